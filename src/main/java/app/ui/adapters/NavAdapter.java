/*
 * Builds the navigation grid: three columns of square tiles, each showing an icon and a title
 * drawn from two lists filled in parallel in the constructor. Tiles alternate between two
 * background colours by position. Icons are loaded with Picasso using a launcher placeholder. The
 * number of tiles comes from the icon list alone, so the title list must stay in the same order
 * and be at least as long.
 */
package app.ui.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.AppData;
import com.zenrafen.utils.DisplayUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} to show navigation items
 */

public class NavAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<String> titles;
    private ArrayList<Integer> icons;
    private DisplayUtils displayUtils;
    /**
     * Width and height in pixels of each square tile.
     */
    private int itemWidth;


    public NavAdapter(Context context) {
        this.context = context;
        displayUtils = new DisplayUtils(context);
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        float marginPixel = TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 4, d);
        // Three columns with four 4dp gaps. At density 3 on a 1080 px screen, marginPixel is 12,
        // so (1080 - 48) / 3 = 344.
        itemWidth = (int) ((displayUtils.getScreenWidth() - marginPixel * 4) / 3);

        // Icons and titles are matched by index, so entry n of one list must belong with entry n
        // of the other; each list currently holds eight entries.
        icons = new ArrayList<>();
        icons.add(R.mipmap.home_nav);
        icons.add(R.mipmap.wallpaper);
        icons.add(R.mipmap.ringtone);
        icons.add(R.mipmap.favnav);
        icons.add(R.mipmap.more);
        icons.add(R.mipmap.rate);
        icons.add(R.mipmap.share);
        icons.add(R.mipmap.settings);

        titles = new ArrayList<>();
        titles.add(context.getResources().getString(R.string.home));
        titles.add(context.getResources().getString(R.string.wallpaper));
        titles.add(context.getResources().getString(R.string.ringtone));
        titles.add(context.getResources().getString(R.string.fav));
        titles.add(context.getResources().getString(R.string.moreapp));
        titles.add(context.getResources().getString(R.string.rateapp));
        titles.add(context.getResources().getString(R.string.shareapp));
        titles.add(context.getResources().getString(R.string.action_settings));

    }


    /**
     * Returns the default type, so every tile uses the single layout inflated below.
     */
    @Override
    public int getItemViewType(int position) {
       return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nav, parent, false);
        return new NavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Even positions (0, 2, 4, 6) get the 30 background and odd positions (1, 3, 5, 7) get the
        // 80 background, giving alternating tiles.
        if (position % 2 == 0) {
            ((NavViewHolder) holder).itemBackground.setBackgroundDrawable(context.getResources().getDrawable(R.color.nav_item_bg_30));
        } else {
            ((NavViewHolder) holder).itemBackground.setBackgroundDrawable(context.getResources().getDrawable(R.color.nav_item_bg_80));
        }
        ((NavViewHolder) holder).itemBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((NavViewHolder) holder).itemBackground.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
        // Position 10 shows the login icon, with log-in or log-out text chosen from
        // AppData.isLoggedIn.
        if (position == 10) {
            if (!AppData.isLoggedIn) {
                RequestCreator loginCreator = Picasso.get().load(R.mipmap.login);
                loginCreator.placeholder(R.mipmap.ic_launcher);
                loginCreator.into(((NavViewHolder) holder).iconView);
                ((NavViewHolder) holder).titleView.setText(context.getResources().getString(R.string.log_in));
            } else {
                RequestCreator loginCreator = Picasso.get().load(R.mipmap.login);
                loginCreator.placeholder(R.mipmap.ic_launcher);
                loginCreator.into(((NavViewHolder) holder).iconView);
                ((NavViewHolder) holder).titleView.setText(context.getResources().getString(R.string.log_out));
            }

        } else {
            ((NavViewHolder) holder).titleView.setText(titles.get(position));
            // Picasso loads a drawable resource id here, not a URL, and the launcher icon stands
            // in until it loads.
            RequestCreator creator = Picasso.get().load(icons.get(position));
            creator.placeholder(R.mipmap.ic_launcher);
            creator.into(((NavViewHolder) holder).iconView);
        }
    }

    @Override
    public int getItemCount() {
        // The tile count follows the icon list only; titles.get(position) throws if titles is ever
        // shorter.
        return icons.size();

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, which holds steady because the lists never change after
        // construction.
        return position;
    }

    /**
     * Caches the background, icon and title views of one tile.
     */
    private class NavViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView, itemBackground;
        private TextView titleView;

        private NavViewHolder(View view) {
            super(view);
            itemBackground = (ImageView) view.findViewById(R.id.item);
            iconView = (ImageView) view.findViewById(R.id.iv_nav_icon);
            titleView = (TextView) view.findViewById(R.id.tv_nav_title);
        }
    }
}

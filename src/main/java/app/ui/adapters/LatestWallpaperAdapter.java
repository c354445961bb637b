/*
 * Shows wallpapers in a two-column grid of square tiles, each with view and download counts and a
 * favorite toggle. Tapping a tile copies the current list into AppData.wallpaperList and opens
 * DetailWallpaper at that index. A title filter swaps the displayed list for a matching subset of
 * allItems and then refreshes the grid. The bind code, the click handlers and the filter all read
 * the same items field, so whatever the last filter published is what positions refer to.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.ringtoneswallpapers.DetailWallpaper;
import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.AppData;
import com.zenrafen.utils.DisplayUtils;
import com.zenrafen.utils.FavoriteStore;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.ui.listeners.ImageLoadListener;
import app.ui.models.WallpaperItem;

import java.util.ArrayList;

public class LatestWallpaperAdapter extends RecyclerView.Adapter<LatestWallpaperAdapter.LatestViewHolder> {

    Context context;
    ArrayList<WallpaperItem> items;
    /**
     * Side length in pixels of each square tile, computed once in the constructor from the screen
     * width.
     */
    private int itemSize;
    DisplayUtils displayUtils;
    /**
     * The unfiltered source list that the filter searches; items may later point to a filtered
     * subset of it.
     */
    private ArrayList<WallpaperItem> allItems;
    private WallpaperFilter filter;
    FavoriteStore favoriteStore;
    /**
     * A single field shared by all rows, so it only holds the state of the row bound or clicked
     * most recently.
     */
    Boolean isFavorite;


    /**
     * A no-op callback, passed to DisplayUtils only because its constructor takes a listener.
     */
    ImageLoadListener imageListener = (path, isSuccess) -> {
    };

    public LatestWallpaperAdapter(Context context, ArrayList<WallpaperItem> items) {
        this.context = context;
        this.items = items;
        displayUtils = new DisplayUtils(context, imageListener);
        // Both fields start as the same list object, so until a filter runs, items and allItems
        // are one list.
        allItems = items;
        favoriteStore = new FavoriteStore(context);
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        float marginPixel = TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 4, d);
        // Two columns with three 4dp gaps (left, middle, right). For example, a 1080 px screen at
        // density 2.625 gives marginPixel 10.5, so (1080 - 31.5) / 2 = 524.25, which truncates to
        // 524.
        itemSize = (int) ((displayUtils.getScreenWidth() - marginPixel * 3) / 2);


    }


    /**
     * Linear search for the first item with this id. It returns 0 both for a match at index 0 and
     * when nothing matches, and a null id throws.
     */
    private int positionOf(String id) {
        int pos = 0;
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids are just positions, so the same item gets a different id after filtering.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(LatestViewHolder holder, int position) {

        isFavorite = favoriteStore.isFavorite(items.get(position).getId(),"wall");
        DisplayUtils.setFavoriteIcon(isFavorite,holder.favIcon);
        //Set height and width of wallpaper
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is a square of itemSize, and the overlay below is anchored to the bottom with
        // half that height (262 px when itemSize is 524).
        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize / 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.overlayView.setLayoutParams(params);

        //Set views and downloads
        String views = items.get(position).getTotalViews();
        holder.viewsView.setText(views);

        String downloads = items.get(position).getTotalDownloads();
        holder.downloadsView.setText(downloads);

        //load image
        RequestCreator creator = Picasso.get().load(items.get(position).getImage());
        // The small placeholder shows until Picasso finishes loading or while a recycled tile
        // waits for its new image.
        creator.placeholder(R.drawable.placeholder_small);
        creator.into(holder.imageView);

        //On favorite icon click listener
        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than captured from position, so
                // the toggle hits the item now in this slot even after the list changes.
                isFavorite = favoriteStore.isFavorite(items.get(holder.getAdapterPosition()).getId(),"wall");
                if(!isFavorite) {
                    favoriteStore.addFavorite(items.get(holder.getAdapterPosition()));
                    isFavorite = true;
                    Toast.makeText(context, context.getResources().getString(R.string.added_fav), Toast.LENGTH_SHORT).show();
                }else {
                    favoriteStore.removeFavorite(items.get(holder.getAdapterPosition()).getId(),"wallpaper");
                    isFavorite = false;
                    Toast.makeText(context, context.getResources().getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
                }
                DisplayUtils.setFavoriteIcon(isFavorite,holder.favIcon);
            }
        });

        //image click listener
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the currently displayed (possibly filtered) list, so the "pos" extra
                // indexes the same list that was just stored.
                AppData.wallpaperList.clear();
                AppData.wallpaperList.addAll(items);
                Intent i = new Intent(context, DetailWallpaper.class);
                i.putExtra("pos",holder.getAdapterPosition());
                context.startActivity(i);
            }
        });
    }

    @Override
    public LatestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_latest_wallpaper, parent, false);
        return new LatestViewHolder(view);
    }

    public String getWallpaperId(int pos) {
        return items.get(pos).getId();
    }

    /**
     * Creates the filter lazily and reuses that one instance for every later call.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new WallpaperFilter();
        }
        return filter;
    }

    private class WallpaperFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercases the constraint so the match ignores case; a null constraint would throw
            // here.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A non-empty constraint keeps the titles containing it, so "sea" matches "Seaside
            // Sunset". An empty one restores the full list.
            if (constraint.toString().length() > 0) {

                ArrayList<WallpaperItem> filteredItems = new ArrayList<>();
                for (int i = 0, l = allItems.size(); i < l; i++) {
                    String title = allItems.get(i).getTitle();
                    if (title.toLowerCase().contains(constraint))
                        filteredItems.add(allItems.get(i));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    // The result is allItems itself, not a copy, so after clearing the filter
                    // items and allItems are again the same list.
                    result.values = allItems;
                    result.count = allItems.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces items with the published list and redraws every row, since the whole
            // content may have changed.
            items = (ArrayList<WallpaperItem>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one tile, looked up once when the row layout is inflated.
     */
    public class LatestViewHolder extends RecyclerView.ViewHolder {

        TextView viewsView, downloadsView;
        RoundedImageView imageView;
        ImageView favIcon;
        View overlayView;

        LatestViewHolder(View view) {
            super(view);
            viewsView = (TextView) view.findViewById(R.id.tv_views_latest_wall);
            downloadsView = (TextView) view.findViewById(R.id.tv_downloads_latest_wall);
            imageView = (RoundedImageView) view.findViewById(R.id.iv_latest_wall);
            favIcon = (ImageView) view.findViewById(R.id.iv_fav_latest_wall);
            overlayView = view.findViewById(R.id.view_latest_wall);
        }
    }

}

/*
 * Binds wallpapers to list rows that show view and download counts, a thumbnail and a favorite
 * icon. It hands clicks off to FavoriteClickListener and WallpaperOpenListener. Both listeners
 * reach back into this adapter's package-visible fields (context, wallpapers, favoriteStore,
 * isFavorite), so those fields are shared state between the three classes. Each listener holds the
 * row's holder and resolves its position only when clicked.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.DisplayUtils;
import com.zenrafen.utils.FavoriteStore;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.ui.models.WallpaperItem;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    Context context;
    ArrayList<WallpaperItem> wallpapers;
    FavoriteStore favoriteStore;
    /**
     * One field shared by every row and by FavoriteClickListener, so it only reflects the row
     * bound or clicked last.
     */
    Boolean isFavorite;


    public WallpaperAdapter(Context context, ArrayList<WallpaperItem> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
        favoriteStore = new FavoriteStore(context);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {

        // The favorite state is read from the store on every bind, so recycled rows show the state
        // of their current item.
        isFavorite = favoriteStore.isFavorite(wallpapers.get(position).getId(), "wall");
        DisplayUtils.setFavoriteIcon(isFavorite, holder.favIcon);
        holder.viewsView.setText(wallpapers.get(position).getTotalViews());
        holder.downloadsView.setText(wallpapers.get(position).getTotalDownloads());

        // No placeholder is set before the thumbnail loads.
        RequestCreator creator = Picasso.get().load(wallpapers.get(position).getImage());
        creator.into(holder.imageView);

        // New listeners are created on each bind. They take the holder rather than the position,
        // so a click acts on the item currently in that slot.
        holder.favIcon.setOnClickListener(new FavoriteClickListener(this,holder));

        holder.imageView.setOnClickListener(new WallpaperOpenListener(this,holder));
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wallpaper, parent, false);
        return new WallpaperViewHolder(view);
    }

    /**
     * Ids are positions, so they shift if wallpapers are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of one wallpaper row; its fields are read by the two click listeners.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {

        TextView viewsView, downloadsView;
        RoundedImageView imageView;
        ImageView favIcon;

        WallpaperViewHolder(View view) {
            super(view);
            viewsView = (TextView) view.findViewById(R.id.tv_views_wall_list);
            downloadsView = (TextView) view.findViewById(R.id.tv_downloads_wall_list);
            imageView = (RoundedImageView) view.findViewById(R.id.iv_home_wall);
            favIcon = (ImageView) view.findViewById(R.id.iv_fav_wall_list);
        }
    }


}

/*
 * Toggles a wallpaper's favorite state when the favorite icon in a WallpaperAdapter row is tapped.
 * It reads and writes the owning adapter's FavoriteStore and its shared isFavorite field, shows a
 * short toast, and then redraws the row's icon to match.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.Toast;

import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.DisplayUtils;

class FavoriteClickListener implements View.OnClickListener {
    final WallpaperAdapter owner;
    final WallpaperAdapter.WallpaperViewHolder holder;

    FavoriteClickListener(WallpaperAdapter owner, WallpaperAdapter.WallpaperViewHolder viewHolder) {
        this.owner = owner;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The stored state is read again at click time instead of reusing the bound value, because
        // owner.isFavorite is one field shared by every row and holds whichever row was bound or
        // tapped last.
        owner.isFavorite = owner.favoriteStore.isFavorite(owner.wallpapers.get(holder.getAdapterPosition()).getId(), "wall");
        if (!owner.isFavorite) {
            owner.favoriteStore.addFavorite(owner.wallpapers.get(holder.getAdapterPosition()));
            owner.isFavorite = true;
            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.added_fav), Toast.LENGTH_SHORT).show();
        } else {
            owner.favoriteStore.removeFavorite(owner.wallpapers.get(holder.getAdapterPosition()).getId(), "wallpaper");
            owner.isFavorite = false;
            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
        }
        // Runs after either branch, so the icon always shows the state just written.
        DisplayUtils.setFavoriteIcon(owner.isFavorite, holder.favIcon);
    }
}

/*
 * Opens DetailWallpaper for the tapped row of a WallpaperAdapter. Before starting it, the listener
 * fills the shared AppData.wallpaperList with the adapter's current wallpapers, so the "pos"
 * extra, taken from the holder at click time, indexes that copied list.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.zenrafen.ringtoneswallpapers.DetailWallpaper;
import com.zenrafen.utils.AppData;

class WallpaperOpenListener implements View.OnClickListener {
    final WallpaperAdapter owner;
    final WallpaperAdapter.WallpaperViewHolder holder;

    WallpaperOpenListener(WallpaperAdapter owner, WallpaperAdapter.WallpaperViewHolder viewHolder) {
        this.owner = owner;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Clearing first keeps entries from an earlier screen from remaining, so the list matches
        // owner.wallpapers exactly.
        AppData.wallpaperList.clear();
        AppData.wallpaperList.addAll(owner.wallpapers);
        owner.context.startActivity(new Intent(owner.context, DetailWallpaper.class).putExtra("pos", holder.getAdapterPosition()));
    }
}

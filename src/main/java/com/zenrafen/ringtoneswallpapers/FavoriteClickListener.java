/*
 * Toggles whether the wallpaper on the current detail page is a favourite. It uses
 * DetailWallpaper's favourite flag and position to decide, updates the store, shows a toast and
 * refreshes the icon.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;
import android.widget.Toast;

import com.zenrafen.utils.AppData;

class FavoriteClickListener implements View.OnClickListener {

    final DetailWallpaper wallpaper;
    FavoriteClickListener(DetailWallpaper wallpaper){
        this.wallpaper = wallpaper;
    }

       @Override
        public void onClick(View v) {
           // Action to save or remove wallpaper from favorites
            if (!wallpaper.favourite) {
                wallpaper.favoriteStore.addFavorite(AppData.wallpaperList.get(wallpaper.position));
                // The flag is flipped here after each store call, so the next click takes the
                // other branch without asking the store again.
                wallpaper.favourite = true;
                Toast.makeText(wallpaper, wallpaper.getString(R.string.added_fav), Toast.LENGTH_SHORT).show();
            } else {
                wallpaper.favoriteStore.removeFavorite(AppData.wallpaperList.get(wallpaper.position).getId(),
                        "wallpaper");
                wallpaper.favourite = false;
                Toast.makeText(wallpaper, wallpaper.getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
            }
            wallpaper.updateFavouriteIcon();

        }
}

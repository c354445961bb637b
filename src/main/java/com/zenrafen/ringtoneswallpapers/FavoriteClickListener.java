package com.zenrafen.ringtoneswallpapers;

import android.view.View;
import android.widget.Toast;

import com.zenrafen.utils.AppData;

/**
 * Toggles the favourite state of the wallpaper at the current pager position, then refreshes the
 * icon.
 */
class FavoriteClickListener implements View.OnClickListener {

    final DetailWallpaper wallpaper;
    FavoriteClickListener(DetailWallpaper wallpaper){
        this.wallpaper = wallpaper;
    }

       @Override
        public void onClick(View v) {
           // Action to save or remove wallpaper from favorites
            if (!wallpaper.isFavourite) {
                wallpaper.dbHelper.addToFav(AppData.wallpaperList.get(wallpaper.position));
                wallpaper.isFavourite = true;
                Toast.makeText(wallpaper, wallpaper.getString(R.string.added_fav), Toast.LENGTH_SHORT).show();
            } else {
                wallpaper.dbHelper.removeFromFav(AppData.wallpaperList.get(wallpaper.position).getId(),
                        "wallpaper");
                wallpaper.isFavourite = false;
                Toast.makeText(wallpaper, wallpaper.getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
            }
            wallpaper.updateFavIcon();

        }
}

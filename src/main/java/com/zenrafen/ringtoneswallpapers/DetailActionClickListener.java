/*
 * Click handler for the detail screen's action button that opens the wallpaper rating dialog
 * through DetailWallpaper.showRatingDialog on each click.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;

class DetailActionClickListener implements View.OnClickListener {
    final DetailWallpaper wallpaper;

    DetailActionClickListener(DetailWallpaper wallpaper){
        this.wallpaper = wallpaper;
    }

    @Override
        public void onClick(View v) {
            // Action to perform when action button is clicked
            wallpaper.showRatingDialog();
        }

}

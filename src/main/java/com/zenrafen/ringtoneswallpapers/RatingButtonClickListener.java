package com.zenrafen.ringtoneswallpapers;

import android.view.View;
import android.widget.RatingBar;

/**
 * Submits the star value of bar for the wallpaper at the activity's current position.
 */
class RatingButtonClickListener implements View.OnClickListener {
    final DetailWallpaper wallpaper;
    final RatingBar bar;

    RatingButtonClickListener(DetailWallpaper wallpaper, RatingBar bar) {
        this.wallpaper = wallpaper;
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        DetailWallpaper.submitRating(wallpaper, wallpaper.position, bar.getRating());
    }
}

package com.zenrafen.ringtoneswallpapers;

import android.view.View;

/**
 * Sets the cropped image as the wallpaper once it has been downloaded.
 */
class SetWallpaperClickListener implements View.OnClickListener {
    final SetAsWallpaperActivity activity;

    SetWallpaperClickListener(SetAsWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loaded) {
            activity.setAsWallpaper(view);
        }
    }
}

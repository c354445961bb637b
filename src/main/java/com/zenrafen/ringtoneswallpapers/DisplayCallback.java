package com.zenrafen.ringtoneswallpapers;

import app.ui.listeners.ImageLoadListener;

/**
 * Goes on with the download or share action once DisplayUtils.performAction allows it.
 */
class DisplayCallback implements ImageLoadListener {
    final DetailWallpaper wallpaper;

    DisplayCallback(DetailWallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public void onComplete(int position, String action) {
        DetailWallpaper.startAction(wallpaper, action);
    }
}

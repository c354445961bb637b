package com.zenrafen.ringtoneswallpapers;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Told when the media scanner has listed a downloaded wallpaper; nothing more is needed.
 */
class WallpaperScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final DetailWallpaper.DownloadImageTask task;

    WallpaperScanListener(DetailWallpaper.DownloadImageTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}

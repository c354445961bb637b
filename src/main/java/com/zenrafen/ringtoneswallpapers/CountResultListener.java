package com.zenrafen.ringtoneswallpapers;

import com.zenrafen.utils.AppData;

import app.ui.models.WallpaperItem;
import library.core.listeners.AboutCallback;

/**
 * Handles the server's reply to a counted view or download of the wallpaper at position: when the
 * server counted it, the local counter goes up by one and the favourites store follows.
 */
class CountResultListener implements AboutCallback {
    final DetailWallpaper wallpaper;
    final String type;
    final int position;

    CountResultListener(DetailWallpaper wallpaper, String type, int position) {
        this.wallpaper = wallpaper;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd(String result, String resultCode, String resultMsg) {
        if (result.equals("1") && resultCode.equals("1")) {
            WallpaperItem item = AppData.wallpaperList.get(position);
            switch (type) {
                case "downloads":
                    item.setTotalDownloads(Integer.parseInt(item.getTotalDownloads()) + 1 + "");
                    wallpaper.favoriteStore.updateCount(item.getId(), item.getTotalDownloads(), "downloads");
                    wallpaper.downloadsText.setText(item.getTotalDownloads());
                    break;
                case "views":
                    item.setTotalViews(Integer.parseInt(item.getTotalViews()) + 1 + "");
                    wallpaper.favoriteStore.updateCount(item.getId(), item.getTotalViews(), "views");
                    break;
            }
        }
    }
}

package com.zenrafen.ringtoneswallpapers;

import com.squareup.picasso.Callback;

/**
 * Picasso callback of a wallpaper page; the placeholder stays when the image fails.
 */
class WallpaperLoadCallback implements Callback {

    final DetailWallpaper.WallpaperPagerAdapter adapter;

    WallpaperLoadCallback(DetailWallpaper.WallpaperPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {

    }
}

/*
 * Keeps DetailWallpaper in step with the pager; only page selection does any work, and the scroll
 * callbacks are left empty.
 */
package com.zenrafen.ringtoneswallpapers;

import androidx.viewpager.widget.ViewPager;

import com.zenrafen.utils.AppData;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final DetailWallpaper wallpaper;
    DetailPageChangeListener(DetailWallpaper wallpaper){
        this.wallpaper = wallpaper;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The position is stored first because the favourite lookup below and
        // FavoriteClickListener read it from the activity as an index into AppData.wallpaperList.
        wallpaper.position = position;
        wallpaper.recordView(position);
        wallpaper.showDetails();
        wallpaper.favourite = wallpaper.favoriteStore.isFavorite(AppData.wallpaperList.get(wallpaper.position).getId(), "wall");
        wallpaper.updateFavouriteIcon();
    }

}

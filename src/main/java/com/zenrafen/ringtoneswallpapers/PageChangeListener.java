package com.zenrafen.ringtoneswallpapers;

import androidx.viewpager.widget.ViewPager;

import com.zenrafen.utils.AppData;

/**
 * Keeps the ringtone screen in step with the pager: the new page stops the old preview, counts a
 * view and shows its info, heart and duration.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final DetailRingtone ringtone;

    PageChangeListener(DetailRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // loadRingtone has already shown the page it selects, and a pushed ringtone's load counted its view.
        if (position == ringtone.currentPosition) {
            return;
        }
        ringtone.currentPosition = position;
        if (ringtone.isPlaying) {
            ringtone.pausePlayback();
        }
        ringtone.isReady = true;
        ringtone.recordView(position);
        ringtone.isFavorite = ringtone.favoritesHelper.isFavorite(AppData.ringtones.get(position).getId(), "ring");
        ringtone.updateFavIcon();
        ringtone.bindRingtoneInfo();
        ringtone.durationText.setText(AppData.ringtones.get(position).getDuration());
    }
}

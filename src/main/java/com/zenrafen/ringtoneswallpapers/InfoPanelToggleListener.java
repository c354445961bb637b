/*
 * Slides the detail screen's info panel open or shut on each click. It treats hideLayout being
 * GONE as closed, and uses hideLayout's height, read again on every click, as the slide distance.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Opens or closes the info panel by sliding hideShowLayout vertically by the panel's height.
 */
class InfoPanelToggleListener implements View.OnClickListener {

    final DetailWallpaper wallpaper;
    InfoPanelToggleListener(DetailWallpaper wallpaper){
        this.wallpaper = wallpaper;
    }
    @Override
        public void onClick(View v) {
            // Action to open or close information panel
            wallpaper.panelHeight=wallpaper.hideLayout.getHeight();
            if (wallpaper.hideLayout.getVisibility()== View.GONE) {



                // Opening: hideShowLayout starts one panel height lower and rises into place. For
                // example, with a 400 px panel it moves from y offset 400 to 0 over 300 ms,
                // overshooting slightly at the end.
                Animation animation = new TranslateAnimation(0, 0, wallpaper.panelHeight, 0);
                animation.setDuration(300);
                animation.setInterpolator(new OvershootInterpolator(1));
                animation.setFillEnabled(true);
                wallpaper.hideShowLayout.startAnimation(animation);

                // hideLayout becomes visible at once, so the panel shows during the rise, and the
                // arrow then points down to offer closing.
                wallpaper.hideLayout.setVisibility(View.VISIBLE);
                wallpaper.hideShowImage.setImageDrawable((wallpaper.getResources().getDrawable(android.R.drawable.arrow_down_float)));
            } else {

                // Closing runs the reverse slide, from 0 down to panelHeight; hideLayout stays
                // visible until InfoPanelAnimationListener hides it when the animation ends.
                Animation animation = new TranslateAnimation(0, 0, 0, wallpaper.panelHeight);
                animation.setDuration(300);
                animation.setInterpolator(new OvershootInterpolator(1));
                animation.setFillEnabled(true);
                wallpaper.hideShowLayout.startAnimation(animation);
                animation.setAnimationListener(new InfoPanelAnimationListener(InfoPanelToggleListener.this));
                wallpaper.hideShowImage.setImageDrawable((wallpaper.getResources().getDrawable(android.R.drawable.arrow_up_float)));
            }
        }
}

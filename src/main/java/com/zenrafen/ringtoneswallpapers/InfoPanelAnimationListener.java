/*
 * Ends the close animation of the info panel. InfoPanelToggleListener attaches it to the
 * slide-down, and when that slide ends it hides hideLayout, so the panel's space goes only after
 * the slide finishes.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;
import android.view.animation.Animation;

class InfoPanelAnimationListener implements Animation.AnimationListener {
    final InfoPanelToggleListener infoPanel;

    InfoPanelAnimationListener(InfoPanelToggleListener infoPanel){
        this.infoPanel =infoPanel;
    }

    @Override
                public void onAnimationEnd(Animation animation) {
                    infoPanel.wallpaper.hideLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            }

/*
 * Opens the rating dialog of its DetailRingtone whenever the view it is attached to is tapped.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;

class RatingClickListener implements View.OnClickListener {
    final DetailRingtone ringtone;

    RatingClickListener(DetailRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void onClick(View v) {
        ringtone.showRatingDialog();
    }
}

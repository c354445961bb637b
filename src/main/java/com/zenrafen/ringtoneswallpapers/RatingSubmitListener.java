package com.zenrafen.ringtoneswallpapers;

import android.view.View;
import android.widget.RatingBar;

/**
 * Submits the star value of bar for the ringtone at the activity's current position.
 */
class RatingSubmitListener implements View.OnClickListener {
    final DetailRingtone ringtone;
    final RatingBar bar;

    RatingSubmitListener(DetailRingtone ringtone, RatingBar bar) {
        this.ringtone = ringtone;
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        DetailRingtone.submitRating(ringtone, ringtone.currentPosition, bar.getRating());
    }
}

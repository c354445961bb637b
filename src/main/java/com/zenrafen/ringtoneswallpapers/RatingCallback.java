/*
 * Reports the outcome of posting a ringtone rating, keeping the progress dialog up while the post
 * runs.
 */
package com.zenrafen.ringtoneswallpapers;

import com.zenrafen.utils.AppData;

/**
 * Callback for posting a ringtone's rating, handled as RatingResultListener does for wallpapers.
 * The position is fixed when the listener is created.
 */
class RatingCallback implements library.core.listeners.RatingCallback {
    final DetailRingtone ringtone;
    final int position;

    RatingCallback(DetailRingtone ringtone, int position) {
        this.ringtone = ringtone;
        this.position = position;
    }

    @Override
    public void onStart() {
        ringtone.progressDialog.show();
    }

    @Override
    public void onEnd(String result, String resultCode, String resultMsg, String rating) {
        ringtone.progressDialog.dismiss();
        if (result.equals("1")) {
            // resultCode "-1" leaves the rating dialog open with no message; for any other code
            // the dialog closes and the server's message shows.
            if (!resultCode.equals("-1")) {
                // Only code "1" carries a new average. It goes into the shared item, the
                // favourites store and the rating bar, in that order, and rating must parse as a
                // float here.
                if (resultCode.equals("1")) {
                    AppData.ringtones.get(position).setAverageRating(rating);
                    ringtone.favoritesHelper.updateCount(AppData.ringtones.get(position).getId(), rating, "rate");
                    ringtone.ratingBar.setRating(Float.parseFloat(rating));
                }
                ringtone.ratingDialog.dismiss();
                ringtone.utils.showToast(resultMsg);
            }
        } else {
            ringtone.utils.showToast(ringtone.getString(R.string.error_server));
        }
    }
}

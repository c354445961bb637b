/*
 * Submits the FeedBackActivity's feedback on a tap only when validateInputs returns true;
 * otherwise the tap does nothing.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;

/**
 * Sends the feedback once every field is filled.
 */
class SubmitClickListener implements View.OnClickListener {
    final FeedBackActivity feedBackActivity;

    SubmitClickListener(FeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override
    public void onClick(View view) {
        if (feedBackActivity.validateInputs()) {
            feedBackActivity.submitFeedback();
        }
    }
}

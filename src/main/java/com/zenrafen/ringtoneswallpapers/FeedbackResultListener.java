/*
 * Brackets the send with the activity's progress dialog: onStart shows it, and onEnd dismisses it
 * before anything else.
 */
package com.zenrafen.ringtoneswallpapers;

import library.core.listeners.AboutCallback;

/**
 * Shows the server's answer to the feedback; the progress dialog shows while it is sent.
 */
class FeedbackResultListener implements AboutCallback {
    final FeedBackActivity feedBackActivity;

    FeedbackResultListener(FeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override
    public void onStart() {
        feedBackActivity.progressDialog.show();
    }

    @Override
    public void onEnd(String result, String resultCode, String resultMsg) {
        feedBackActivity.progressDialog.dismiss();
        // Only result "1" counts as handled, and then the server's own message is shown whatever
        // resultCode is; anything else gives a generic error.
        if (result.equals("1")) {
            feedBackActivity.utils.showToast(resultMsg);
        } else {
            feedBackActivity.utils.showToast(feedBackActivity.getString(R.string.error_server));
        }
    }
}

/*
 * Tracks the about-info request for AboutActivity. The progress bar shows when the request starts
 * and hides when it ends. A successful reply either fills the screen and stores the about info, or
 * shows an unauthorized-access error with the server's message.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;

import library.core.listeners.AboutCallback;

class AboutActivityListener implements AboutCallback {
    final AboutActivity aboutActivity;
    AboutActivityListener(AboutActivity aboutActivity){
        this.aboutActivity=aboutActivity;
    }

    @Override
    public void onEnd(String result,
                                String resultCode, String resultMsg) {
        aboutActivity.progressBar.setVisibility(View.GONE);
        // Any result other than "1" only hides the progress bar and shows no message.
        if (result.equals("1")) {
            // Call was successful
            if (!resultCode.equals("-1")) {
                aboutActivity.setAboutInfo();
                aboutActivity.dbHelper.addToAbout();
            } else {
                // Missing or invalid API key
                aboutActivity.utils.showError(aboutActivity.getString(R.string.error_unauth_access),resultMsg);
            }
        }

    }
    @Override
    public void onStart() {
        aboutActivity.progressBar.setVisibility(View.VISIBLE);
    }
}

/*
 * Asks through a two-button dialog whether ads may be personalised, stores the answer with
 * ConsentInformation, then tells the listener. isConsentNeeded reports whether the request
 * location is in the EEA or unknown.
 */
package com.zenrafen.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.zenrafen.ringtoneswallpapers.R;

/**
 * Asks the user whether ads may be personalised and keeps the answer in ConsentInformation.
 */
public class ConsentForm {

    /**
     * Told after the user has chosen in the form.
     */
    public interface Listener {
        void onConsentChosen();
    }

    private final Activity activity;
    private final Listener listener;

    public ConsentForm(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public Boolean isConsentNeeded() {
        return ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();
    }

    public void showForm() {
        // Only a button press reaches choose; closing the dialog any other way stores nothing and
        // tells no one.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.personalized, (dialog, which) -> choose(ConsentStatus.PERSONALIZED))
                .setNegativeButton(R.string.non_personalized, (dialog, which) -> choose(ConsentStatus.NON_PERSONALIZED))
                .show();
    }

    /**
     * The status is stored before the listener runs, so the listener already sees the new choice.
     */
    private void choose(ConsentStatus status) {
        ConsentInformation.getInstance(activity).setConsentStatus(status);
        listener.onConsentChosen();
    }
}

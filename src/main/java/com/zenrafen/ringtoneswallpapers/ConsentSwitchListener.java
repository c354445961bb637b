/*
 * Writes each change of the settings switch straight into the Consent SDK's stored status for this
 * context. It fires on setChecked calls as well as taps, so updating the switch from code also
 * rewrites the status.
 */
package com.zenrafen.ringtoneswallpapers;

import android.widget.CompoundButton;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * On means personalised ads, off non-personalised ones.
 */
class ConsentSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity settingActivity;

    ConsentSwitchListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        ConsentInformation.getInstance(settingActivity)
                .setConsentStatus(checked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
    }
}

package com.zenrafen.ringtoneswallpapers;

import com.zenrafen.utils.ConsentForm;

/**
 * Shows the choice made in the consent form on the settings screen's switch.
 */
class ConsentFormListener implements ConsentForm.Listener {
    final SettingActivity settingActivity;

    ConsentFormListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onConsentChosen() {
        settingActivity.updateConsentSwitch();
    }
}

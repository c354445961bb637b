/*
 * Hands a tap on the privacy row to the settings screen, which shows the privacy dialog.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;

class PrivacyClickListener implements View.OnClickListener {
    final SettingActivity settingActivity;

    PrivacyClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        settingActivity.showPrivacyDialog();
    }
}

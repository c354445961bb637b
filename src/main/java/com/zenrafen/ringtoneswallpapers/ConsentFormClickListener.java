/*
 * Click handler that shows the consent form held by SettingActivity, which attaches it to its
 * consent row.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;

class ConsentFormClickListener implements View.OnClickListener {
    final SettingActivity settingActivity;
    ConsentFormClickListener(SettingActivity settingActivity){
        this.settingActivity=settingActivity;
    }

    @Override
    public void onClick(View view) {
        settingActivity.consentForm.showForm();
    }
}

/*
 * Opens the about screen from the settings screen; the settings activity is both the intent's
 * context and the one that starts it.
 */
package com.zenrafen.ringtoneswallpapers;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final SettingActivity settingActivity;

    AboutClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        settingActivity.startActivity(new Intent(settingActivity, AboutActivity.class));
    }
}

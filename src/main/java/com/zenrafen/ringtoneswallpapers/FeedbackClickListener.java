/*
 * Opens the feedback screen from the settings screen, using the settings activity as the context.
 */
package com.zenrafen.ringtoneswallpapers;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final SettingActivity settingActivity;

    FeedbackClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        settingActivity.startActivity(new Intent(settingActivity, FeedBackActivity.class));
    }
}

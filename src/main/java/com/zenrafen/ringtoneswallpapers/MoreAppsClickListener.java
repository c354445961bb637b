/*
 * The link comes from the developer_page string resource and is opened with ACTION_VIEW, the same
 * as the home grid's position 4.
 */
package com.zenrafen.ringtoneswallpapers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the developer's page in the app store.
 */
class MoreAppsClickListener implements View.OnClickListener {
    final SettingActivity settingActivity;

    MoreAppsClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        settingActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settingActivity.getString(R.string.developer_page))));
    }
}

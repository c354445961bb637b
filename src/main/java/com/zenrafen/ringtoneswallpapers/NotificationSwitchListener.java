/*
 * On every change it updates the settings screen's notificationsEnabled field first, then writes
 * the same value to PreferenceStore, so the field and the stored setting agree.
 */
package com.zenrafen.ringtoneswallpapers;

import android.widget.CompoundButton;

/**
 * Keeps the notification switch's state in PreferenceStore.
 */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity settingActivity;

    NotificationSwitchListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        settingActivity.notificationsEnabled = checked;
        settingActivity.preferenceStore.setNotification(checked);
    }
}

/*
 * Keeps the notification setting in the private "settings" SharedPreferences; it reads true until
 * set, and writes go through apply, which saves asynchronously.
 */
package com.zenrafen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept on the device.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public Boolean getNotification() {
        return preferences.getBoolean("notification", true);
    }

    public void setNotification(Boolean enabled) {
        preferences.edit().putBoolean("notification", enabled).apply();
    }
}

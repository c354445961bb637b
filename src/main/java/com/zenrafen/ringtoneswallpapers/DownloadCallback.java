/*
 * Drives one ProgressDialog through a DownloadTask's start, progress and end callbacks. On success
 * it looks up the ringtone in AppData.ringtones by the position given at creation. It then hands
 * that ringtone to DetailRingtone's matching setter.
 */
package com.zenrafen.ringtoneswallpapers;

import android.app.ProgressDialog;

import com.zenrafen.utils.AppData;

import common.data.tasks.DownloadTask;

/**
 * Shows a ringtone file's download in the progress dialog, then sets the file as the default
 * ringtone, notification or alarm sound, as type says.
 */
class DownloadCallback implements DownloadTask.Listener {
    final DetailRingtone ringtone;
    final ProgressDialog progressDialog;
    final String type;
    final int position;

    DownloadCallback(DetailRingtone ringtone, ProgressDialog progressDialog, String type, int position) {
        this.ringtone = ringtone;
        this.progressDialog = progressDialog;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onProgress(int percent) {
        progressDialog.setProgress(percent);
    }

    @Override
    public void onEnd(Boolean saved) {
        progressDialog.dismiss();
        // A failed save ends with a server-error toast and sets nothing.
        if (!saved) {
            ringtone.utils.showToast(ringtone.getString(R.string.error_server));
            return;
        }
        // An unknown type falls through every case, so the file is saved but not applied.
        switch (type) {
            case "ringtone":
                // The position is read only now, so AppData.ringtones must still hold the same
                // list as when the download began.
                ringtone.setAsRingtone(AppData.ringtones.get(position));
                break;
            case "notification":
                ringtone.setAsNotification(AppData.ringtones.get(position));
                break;
            case "alarm":
                ringtone.setAsAlarm(AppData.ringtones.get(position));
                break;
        }
    }
}

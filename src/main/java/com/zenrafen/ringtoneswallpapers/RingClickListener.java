package com.zenrafen.ringtoneswallpapers;

import android.view.View;

/**
 * A row of the set-as sheet: with the storage permission, downloads the ringtone at position and
 * sets it as the default sound of its type.
 */
class RingClickListener implements View.OnClickListener {
    final DetailRingtone ringtone;
    final int position;
    final String type;

    RingClickListener(DetailRingtone ringtone, int position) {
        this(ringtone, position, "ringtone");
    }

    RingClickListener(DetailRingtone ringtone, int position, String type) {
        this.ringtone = ringtone;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        ringtone.bottomSheetDialog.dismiss();
        if (ringtone.checkStoragePermission()) {
            ringtone.checkWriteSettingsThenDownload(position, type);
        }
    }
}

/*
 * Reacts to phone-state broadcasts for the ringtone screen it holds.
 */
package com.zenrafen.ringtoneswallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Pauses the preview when a call rings or is answered.
 */
class PhoneStateReceiver extends BroadcastReceiver {
    final DetailRingtone ringtone;

    PhoneStateReceiver(DetailRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Ringing and off-hook both differ from IDLE, so both pause. An absent state extra is
        // null, which is also not IDLE, so it pauses too. Nothing resumes when the call ends.
        if (ringtone.isPlaying && !TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            ringtone.pausePlayback();
        }
    }
}

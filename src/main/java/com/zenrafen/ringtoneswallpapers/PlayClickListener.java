package com.zenrafen.ringtoneswallpapers;

import android.view.View;

/**
 * Pauses a playing preview; otherwise prepares the page's ringtone (isReady: not prepared yet) or
 * resumes the one prepared.
 */
class PlayClickListener implements View.OnClickListener {
    final DetailRingtone ringtone;

    PlayClickListener(DetailRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void onClick(View v) {
        if (ringtone.isPlaying) {
            ringtone.pausePlayback();
        } else if (ringtone.isReady) {
            ringtone.prepareAudio();
        } else {
            ringtone.startPlayback();
        }
    }
}

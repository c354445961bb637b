package com.zenrafen.ringtoneswallpapers;

import android.media.MediaPlayer;

/**
 * Starts the preview once it is prepared, and the duration text's updates with it.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final DetailRingtone ringtone;

    PreparedListener(DetailRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        ringtone.setLoadingVisible(false);
        ringtone.startPlayback();
        ringtone.handler.removeCallbacks(ringtone.progressUpdater);
        ringtone.updateProgress();
    }
}

package com.zenrafen.ringtoneswallpapers;

import android.media.MediaPlayer;

/**
 * Shows the play icon again when the preview ends; the next tap plays it from the start.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final DetailRingtone ringtone;

    CompletionListener(DetailRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ringtone.isPlaying = false;
        ringtone.playIcon.setImageDrawable(ringtone.getResources().getDrawable(R.drawable.play_orange));
    }
}

package com.zenrafen.ringtoneswallpapers;

/**
 * Posted every 500 ms to keep the duration text in step with playback.
 */
class ProgressRunnable implements Runnable {
    final DetailRingtone ringtone;

    ProgressRunnable(DetailRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void run() {
        ringtone.updateProgress();
    }
}

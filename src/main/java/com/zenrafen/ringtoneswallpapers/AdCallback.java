package com.zenrafen.ringtoneswallpapers;

import app.ui.listeners.ImageLoadListener;

/**
 * Goes on with the download or share action once DisplayUtils.performAction allows it.
 */
class AdCallback implements ImageLoadListener {
    final DetailRingtone ringtone;

    AdCallback(DetailRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void onComplete(int position, String action) {
        ringtone.handleAction(action);
    }
}

/*
 * A RingClickListener fixed to the "notification" type for the given position.
 */
package com.zenrafen.ringtoneswallpapers;

class NotiClickListener extends RingClickListener {

    NotiClickListener(DetailRingtone ringtone, int position) {
        super(ringtone, position, "notification");
    }
}

/*
 * A RingClickListener fixed to the "alarm" type for the given ringtone position.
 */
package com.zenrafen.ringtoneswallpapers;

class AlarmClickListener extends RingClickListener {

    AlarmClickListener(DetailRingtone ringtone, int position) {
        super(ringtone, position, "alarm");
    }
}

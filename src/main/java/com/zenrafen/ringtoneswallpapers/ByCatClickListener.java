/*
 * Click handler that calls ByCatRingActivity.loadRingtones on each click of whatever view it is
 * attached to.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;

class ByCatClickListener implements View.OnClickListener {

    final ByCatRingActivity byCatActivity;

    ByCatClickListener(ByCatRingActivity byCatActivity) {
        this.byCatActivity = byCatActivity;
    }

    @Override
    public void onClick(View view) {
        byCatActivity.loadRingtones();
    }
}

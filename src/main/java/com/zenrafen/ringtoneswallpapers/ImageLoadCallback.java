/*
 * Picasso load callback for ringtone pager pages that keeps a reference to the adapter; its
 * success and error handlers take no action.
 */
package com.zenrafen.ringtoneswallpapers;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    final com.zenrafen.ringtoneswallpapers.DetailRingtone.RingtonePagerAdapter adapter;

    ImageLoadCallback(DetailRingtone.RingtonePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {

    }
}

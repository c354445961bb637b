/*
 * Decides the direction from the activity's isFavorite flag rather than asking the store, so that
 * flag must match the store for the current page. Adding stores the whole item; removing needs
 * only the id and the "ring" kind.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;
import android.widget.Toast;

import com.zenrafen.utils.AppData;

import app.ui.models.RingtoneItem;

/**
 * Toggles the favourite state of the ringtone at the current pager position, then refreshes the
 * icon.
 */
class FavClickListener implements View.OnClickListener {
    final DetailRingtone ringtone;

    FavClickListener(DetailRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void onClick(View v) {
        RingtoneItem item = AppData.ringtones.get(ringtone.currentPosition);
        if (!ringtone.isFavorite) {
            ringtone.favoritesHelper.addFavorite(item);
            Toast.makeText(ringtone, ringtone.getString(R.string.added_fav), Toast.LENGTH_SHORT).show();
        } else {
            ringtone.favoritesHelper.removeFavorite(item.getId(), "ring");
            Toast.makeText(ringtone, ringtone.getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
        }
        // Flipped after the store call, so updateFavIcon draws the new state.
        ringtone.isFavorite = !ringtone.isFavorite;
        ringtone.updateFavIcon();
    }
}

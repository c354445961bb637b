/*
 * Click handler that makes the given search activity load its search results.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchVideoActivity activity;

    SearchClickListener(SearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadSearchResults();
    }
}

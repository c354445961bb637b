/*
 * Handles search box input for the video search activity: typing is ignored, while a submitted
 * query becomes the toolbar title and the shared search text, and the old results are cleared
 * before new ones load.
 */
package com.zenrafen.ringtoneswallpapers;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchVideoActivity activity;

    SearchQueryListener(SearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {


        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.getSupportActionBar().setTitle(query);
        com.zenrafen.utils.AppData.searchText = query;
        // The adapter is refreshed only if it already exists; returning true marks the submit as
        // handled.
        activity.videoList.clear();
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }

        activity.loadSearchResults();
        return true;
    }
}

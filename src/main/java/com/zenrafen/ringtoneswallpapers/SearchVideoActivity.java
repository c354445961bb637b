/*
 * Shows server videos matching AppData.searchText in a ViewPager backed by videoList. onCreate
 * sets up the toolbar, the adapter over videoList and the retry text, and hands this activity to
 * SearchClickListener; onCreateOptionsMenu hands it to SearchQueryListener. loadSearchResults
 * reads AppData.searchText at the moment it runs, so the text must be set before it is called.
 */
package com.zenrafen.ringtoneswallpapers;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zenrafen.utils.AppData;
import com.zenrafen.utils.DisplayUtils;

import java.util.ArrayList;

import app.ui.adapters.VideoPagerAdapter;
import app.ui.models.VideoItem;

/**
 * Searches the server's videos by title; the toolbar's search field submits the text.
 */
public class SearchVideoActivity extends AppCompatActivity {

    /**
     * The adapter holds this same list, and loadList clears and refills it in place, so it is
     * never reassigned.
     */
    final ArrayList<VideoItem> videoList = new ArrayList<>();
    VideoPagerAdapter adapter;
    DisplayUtils utils;
    TextView retryText;
    View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        utils = new DisplayUtils(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.search));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        utils.setupToolbar(getWindow(), toolbar);
        utils.setupWindow(getWindow());
        adapter = new VideoPagerAdapter(this, videoList);
        ((ViewPager) findViewById(R.id.vp_list)).setAdapter(adapter);
        retryText = (TextView) findViewById(R.id.tv_retry);
        progressBar = findViewById(R.id.pb_list);
        retryText.setOnClickListener(new SearchClickListener(this));
    }

    final void loadSearchResults() {
        // Asks for page 1 with sort 0, which listRequest sends as "latest", and no category;
        // retryText reappears when there is no network or the list stays empty.
        utils.loadList(utils.listRequest("video", 0, "", AppData.searchText), VideoItem::new, videoList,
                adapter::notifyDataSetChanged, retryText, progressBar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

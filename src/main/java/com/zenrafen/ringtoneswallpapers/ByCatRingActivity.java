/*
 * Lists ringtones in a vertical list. loadRingtones asks the server for the "ringtone" list
 * filtered by the intent's category id. DisplayUtils.loadList then fills the shared ringtones
 * list, notifies the adapter, and drives the retry text and progress bar. A tap hands that same
 * list and the tapped position to openRingtone.
 */
package com.zenrafen.ringtoneswallpapers;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.utils.DisplayUtils;

import java.util.ArrayList;

import app.ui.adapters.RingtoneAdapter;
import app.ui.models.RingtoneItem;

/**
 * The ringtones of the category named by the "cat_id" extra, or all of them without one.
 */
public class ByCatRingActivity extends AppCompatActivity {

    /**
     * Shared by the adapter, the item click handler and loadList; being final, it stays the one
     * instance all three hold.
     */
    final ArrayList<RingtoneItem> ringtones = new ArrayList<>();
    RingtoneAdapter adapter;
    DisplayUtils utils;
    TextView retryText;
    View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_cat_ring);
        utils = new DisplayUtils(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_by_cat);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.ringtone));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        utils.setupToolbar(getWindow(), toolbar);
        utils.setupWindow(getWindow());

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RingtoneAdapter(this, ringtones);
        list.setAdapter(adapter);
        // The position comes from the list view and indexes ringtones directly.
        DisplayUtils.setOnItemClick(list, position -> utils.openRingtone(ringtones, position));
        retryText = (TextView) findViewById(R.id.tv_retry);
        progressBar = findViewById(R.id.pb_list);
        retryText.setOnClickListener(new ByCatClickListener(this));
        loadRingtones();
    }

    final void loadRingtones() {
        // Without the extra this is null, and null is passed on as the category filter.
        String categoryId = getIntent().getStringExtra("cat_id");
        utils.loadList(utils.listRequest("ringtone", 0, categoryId, ""), RingtoneItem::new, ringtones,
                adapter::notifyDataSetChanged, retryText, progressBar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

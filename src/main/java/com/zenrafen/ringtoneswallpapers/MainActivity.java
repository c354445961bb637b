/*
 * Builds the home screen: a three-column navigation grid, a horizontal strip of wallpapers, a
 * ringtone list and a video pager. loadHome fires three list requests through
 * DisplayUtils.loadList. Each request fills one of the three lists this activity owns and notifies
 * that list's adapter, and all three share the one retry text and progress bar. Navigation taps go
 * to openNavItem and ringtone taps to openRingtone. The toolbar menu opens the videos, upload and
 * search screens.
 */
package com.zenrafen.ringtoneswallpapers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrafen.utils.DisplayUtils;

import java.util.ArrayList;

import app.ui.adapters.LatestWallpaperAdapter;
import app.ui.adapters.NavAdapter;
import app.ui.adapters.RingtoneAdapter;
import app.ui.adapters.VideoPagerAdapter;
import app.ui.models.RingtoneItem;
import app.ui.models.VideoItem;
import app.ui.models.WallpaperItem;

/**
 * Home screen: the navigation grid, then the latest wallpapers, ringtones and videos.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each list is handed once to its adapter and to loadList, so it stays the same instance for
     * the activity's life.
     */
    final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    final ArrayList<RingtoneItem> ringtones = new ArrayList<>();
    final ArrayList<VideoItem> videos = new ArrayList<>();
    DisplayUtils utils;
    LatestWallpaperAdapter wallpaperAdapter;
    RingtoneAdapter ringtoneAdapter;
    VideoPagerAdapter videoAdapter;
    TextView retryText;
    View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        utils = new DisplayUtils(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        utils.setupToolbar(getWindow(), toolbar);
        utils.setupWindow(getWindow());

        RecyclerView navList = (RecyclerView) findViewById(R.id.rv_nav);
        // With the eight entries listed at openNavItem, three columns give rows of 3, 3 and 2.
        navList.setLayoutManager(new GridLayoutManager(this, 3));
        navList.setAdapter(new NavAdapter(this));
        // Grid positions go straight to openNavItem, whose switch maps them to screens.
        DisplayUtils.setOnItemClick(navList, this::openNavItem);

        RecyclerView wallpaperList = (RecyclerView) findViewById(R.id.rv_latest_wall);
        wallpaperList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        wallpaperAdapter = new LatestWallpaperAdapter(this, wallpapers);
        wallpaperList.setAdapter(wallpaperAdapter);

        RecyclerView ringtoneList = (RecyclerView) findViewById(R.id.rv_home_ringtone);
        ringtoneList.setLayoutManager(new LinearLayoutManager(this));
        ringtoneAdapter = new RingtoneAdapter(this, ringtones);
        ringtoneList.setAdapter(ringtoneAdapter);
        DisplayUtils.setOnItemClick(ringtoneList, position -> utils.openRingtone(ringtones, position));

        videoAdapter = new VideoPagerAdapter(this, videos);
        ((ViewPager) findViewById(R.id.vp_home_video)).setAdapter(videoAdapter);

        retryText = (TextView) findViewById(R.id.tv_retry);
        progressBar = findViewById(R.id.pb_list);
        // A tap on the retry text re-runs all three requests, including any that already
        // succeeded.
        retryText.setOnClickListener(v -> loadHome());
        loadHome();
    }

    /**
     * Each call pairs a request type with the constructor that wraps its JSON entries, the list to
     * fill and that list's adapter refresh.
     */
    final void loadHome() {
        utils.loadList(utils.listRequest("wallpaper", 0, "", ""), WallpaperItem::new, wallpapers,
                wallpaperAdapter::notifyDataSetChanged, retryText, progressBar);
        utils.loadList(utils.listRequest("ringtone", 0, "", ""), RingtoneItem::new, ringtones,
                ringtoneAdapter::notifyDataSetChanged, retryText, progressBar);
        utils.loadList(utils.listRequest("video", 0, "", ""), VideoItem::new, videos,
                videoAdapter::notifyDataSetChanged, retryText, progressBar);
    }

    /**
     * Positions as NavAdapter lists them: home, wallpaper, ringtone, favourites, more apps, rate,
     * share, settings. Home is this screen.
     */
    final void openNavItem(int position) {
        // Position 0 is home, which is already shown, so it falls through with no action, as does
        // any position past 7.
        switch (position) {
            case 1:
                startActivity(new Intent(this, WallpaperActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, ByCatRingActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, FavouriteActivity.class));
                break;
            case 4:
                // The link comes from a string resource; at position 5 the store link gets the
                // package name appended so it points at this app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_page))));
                break;
            case 5:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_page) + getPackageName())));
                break;
            case 6:
                // Shares a plain-text message made of the app name and its store link.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.app_name) + "\n" + getString(R.string.store_page) + getPackageName());
                // createChooser shows the picker each time rather than a remembered default app.
                startActivity(Intent.createChooser(share, getString(R.string.shareapp)));
                break;
            case 7:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_videos) {
            startActivity(new Intent(this, VideosActivity.class));
        } else if (id == R.id.menu_upload) {
            startActivity(new Intent(this, UploadActivity.class));
        } else if (id == R.id.menu_search) {
            startActivity(new Intent(this, SearchVideoActivity.class));
        }
        // Menu items are not marked handled; the superclass decides the return value after the
        // screen is started.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows videos in three tabs (latest, categories and popular) in a ViewPager tied to a TabLayout,
 * with a banner ad and a toolbar whose Up button acts like Back. VideosPagerAdapter builds each
 * page. The two list tabs share one fragment class and are told apart by the tab index passed to
 * withType.
 */
package com.zenrafen.ringtoneswallpapers;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenrafen.utils.DisplayUtils;
import com.google.android.material.tabs.TabLayout;

import library.core.fragments.VideoCategoryFragment;
import library.core.fragments.VideoListFragment;

public class VideosActivity extends AppCompatActivity {
    Toolbar toolbar;
    ViewPager viewPager;
    TabLayout tabLayout;
    DisplayUtils themeHelper;
    LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        themeHelper = new DisplayUtils(VideosActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_videos);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.videos));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        themeHelper.setupToolbar(getWindow(),toolbar);
        themeHelper.setupWindow(getWindow());
        adLayout = (LinearLayout) findViewById(R.id.ll_adView);
        themeHelper.showBannerAd(adLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_videos);
        tabLayout = (TabLayout) findViewById(R.id.tabs_videos);
        // Tied before the adapter is set; the tabs appear, titled by getPageTitle, once the pager
        // receives VideosPagerAdapter.
        tabLayout.setupWithViewPager(viewPager);

        VideosPagerAdapter videosPagerAdapter = new VideosPagerAdapter(getSupportFragmentManager());
        // Three pages with a limit of 3 keep every fragment attached once created, so revisiting a
        // tab does not recreate it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(videosPagerAdapter);

    }
    class VideosPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        VideosPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {

                case 0:
                    // The tab index itself is the list type: 0 under the latest title here, and 2
                    // under popular below, so moving a case changes which list a tab gets.
                    return new VideoListFragment().withType(index);
                case 1:
                    return new VideoCategoryFragment();
                case 2:
                    return new VideoListFragment().withType(index);
            }

            // Fallback for an index outside 0 to 2: a list fragment with no withType call, which
            // the count of 3 keeps from being reached.
            return new VideoListFragment();
        }

        /**
         * Must match the three cases in getItem and getPageTitle.
         */
        @Override
        public int getCount() {
            // get item count - equal to number of tabs
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same index order as getItem, with latest as the fallback.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.latest);
                case 1:
                    return getResources().getString(R.string.categories);
                case 2:
                    return getResources().getString(R.string.popular);
            }
            return getResources().getString(R.string.latest);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

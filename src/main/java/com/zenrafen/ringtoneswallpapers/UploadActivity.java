/*
 * Hosts three upload tabs (wallpaper, video and ringtone) in a ViewPager linked to a TabLayout,
 * under a toolbar whose Up button acts like Back. UploadPagerAdapter creates each tab's fragment
 * on demand and supplies the tab titles.
 */
package com.zenrafen.ringtoneswallpapers;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenrafen.utils.DisplayUtils;
import com.google.android.material.tabs.TabLayout;

import library.core.fragments.UploadRingtoneFragment;
import library.core.fragments.UploadVideoFragment;
import library.core.fragments.UploadWallpaperFragment;

public class UploadActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager viewPager;
    TabLayout tabLayout;
    DisplayUtils themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        themeHelper = new DisplayUtils(UploadActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_upload);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.upload));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        themeHelper.setupToolbar(getWindow(),toolbar);
        themeHelper.setupWindow(getWindow());

        viewPager = (ViewPager) findViewById(R.id.vp_upload);
        tabLayout = (TabLayout) findViewById(R.id.tabs_upload);

        // Linked before the adapter is set; TabLayout fills in its tabs once the pager gets an
        // adapter, taking their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        UploadPagerAdapter uploadPagerAdapter = new UploadPagerAdapter(getSupportFragmentManager());
        // With only 3 pages, a limit of 3 keeps each fragment attached after it is first created,
        // so switching tabs does not rebuild an upload form.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(uploadPagerAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    class UploadPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        UploadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Indexes 0 to 2 map to the wallpaper, video and ringtone fragments. Any other index
            // falls back to a wallpaper fragment, though getCount keeps the pager within 0 to 2.
            switch (index) {

                case 0:
                    return new UploadWallpaperFragment();
                case 1:
                    return new UploadVideoFragment();
                case 2:
                    return new UploadRingtoneFragment();
            }

            return new UploadWallpaperFragment();
        }

        /**
         * getItem and getPageTitle only cover indexes up to 2, so raising this count needs new
         * cases in both.
         */
        @Override
        public int getCount() {
            // get item count - equal to number of tabs
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same index order as getItem, with the wallpaper title as the
            // fallback.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.wallpaper);
                case 1:
                    return getResources().getString(R.string.videos);
                case 2:
                    return getResources().getString(R.string.ringtone);
            }
            return getResources().getString(R.string.wallpaper);
        }

    }

}

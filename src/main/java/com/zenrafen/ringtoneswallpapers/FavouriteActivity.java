/*
 * Shows a two-tab screen titled with the favourite string, with a wallpaper fragment and a
 * ringtone fragment held by a pager that the tab bar follows. The pager is also stored in a public
 * static field shared across instances, and the toolbar's home button goes back.
 */
package com.zenrafen.ringtoneswallpapers;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import common.app.fragment.RingtoneFragment;
import common.app.fragment.WallpaperFragment;

public class FavouriteActivity extends AppCompatActivity {
    public static ViewPager viewPager;
    Toolbar toolbar;
    com.zenrafen.utils.DisplayUtils utils;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_favourite);

        utils = new com.zenrafen.utils.DisplayUtils(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar_fav);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.favourite));
        utils.setupToolbar(getWindow(), toolbar);
        utils.setupWindow(getWindow());

        viewPager = (ViewPager) findViewById(R.id.viewpager_fav);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager runs before the adapter is set; the tab bar takes its titles from
        // getPageTitle once the adapter is attached.
        tabLayout.setupWithViewPager(viewPager);

        FavouritePagerAdapter favouritePagerAdapter = new FavouritePagerAdapter(getSupportFragmentManager());
        // A limit of 2 keeps both fragments alive while switching tabs, so neither is destroyed
        // when the other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(favouritePagerAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    class FavouritePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        FavouritePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to the two fragments; with getCount at 2 the pager never asks
            // for another, so the fallback after the switch is not reached.
            switch (position) {
                case 0:
                    return new WallpaperFragment();
                case 1:
                    return new RingtoneFragment();
            }
            return new WallpaperFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles match getItem's order: 0 wallpaper, 1 ringtone, anything else wallpaper.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.wallpaper);
                case 1:
                    return getResources().getString(R.string.ringtone);
                default:
                    return getResources().getString(R.string.wallpaper);
            }
        }
    }
}

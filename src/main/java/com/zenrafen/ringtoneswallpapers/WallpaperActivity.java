/*
 * Shows wallpapers in three tabs (latest, categories and popular) through a ViewPager joined to a
 * TabLayout, with a banner ad and a toolbar whose Up button acts like Back. WallpaperPagerAdapter
 * makes each page. The latest and popular tabs both use WallpaperListFragment, set apart only by
 * the tab index given to withType.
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

import library.core.fragments.WallpaperCategoryFragment;
import library.core.fragments.WallpaperListFragment;

public class WallpaperActivity extends AppCompatActivity {
    Toolbar toolbar;
    ViewPager viewPager;
    TabLayout tabLayout;
    DisplayUtils themeHelper;
    LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        themeHelper = new DisplayUtils(WallpaperActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_wallpaper);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.wallpaper));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        themeHelper.setupToolbar(getWindow(),toolbar);
        themeHelper.setupWindow(getWindow());
        adLayout = (LinearLayout) findViewById(R.id.ll_adView);
        themeHelper.showBannerAd(adLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_wall);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Joined before the adapter is set; the tabs are created with getPageTitle's titles when
        // the pager gets WallpaperPagerAdapter.
        tabLayout.setupWithViewPager(viewPager);

        WallpaperPagerAdapter wallpaperPagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager());
        // A limit of 3 over 3 pages keeps all three fragments attached after their first creation,
        // so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(wallpaperPagerAdapter);

    }
    class WallpaperPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        WallpaperPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {

                case 0:
                    // The tab index is handed on as the list type: 0 sits under the latest title,
                    // and 2 below under popular, so moving a case swaps which list a tab shows.
                    return new WallpaperListFragment().withType(index);
                case 1:
                    return new WallpaperCategoryFragment();
                case 2:
                    return new WallpaperListFragment().withType(index);
            }

            // Reached only for an index outside 0 to 2, which the count of 3 rules out; it returns
            // a list fragment with no withType call.
            return new WallpaperListFragment();
        }

        /**
         * Must equal the number of cases handled in getItem and getPageTitle.
         */
        @Override
        public int getCount() {
            // get item count - equal to number of tabs
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow getItem's index order, falling back to latest.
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

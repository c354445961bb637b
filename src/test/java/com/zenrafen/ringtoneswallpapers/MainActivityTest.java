/*
 * Robolectric tests of MainActivity against a server that the TestSupport.Server rule provides.
 * They check that the home lists fill and open their detail screens, that the drawer and menu
 * start their screens, that the wallpaper filter narrows by a query and restores on an empty one,
 * and that a wrong API key or a stopped server shows its error. Loads finish on background
 * threads, so each test polls with TestSupport.await instead of asserting at once.
 */
package com.zenrafen.ringtoneswallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.utils.AppData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity main;

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    MainActivity loaded() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until all three home lists hold what the test server returns: 4 wallpapers, 3
        // ringtones and 2 videos.
        TestSupport.await(() -> main.wallpapers.size() == 4 && main.ringtones.size() == 3 && main.videos.size() == 2);
        return main;
    }

    /**
     * Clicks the view and returns the next intent the activity started, or null if it started
     * none.
     */
    Intent tap(View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeListsFilledAndTapsOpenDetails() throws Exception {
        loaded();
        RecyclerView walls = main.findViewById(R.id.rv_latest_wall);
        // Rows are laid out after the data arrives, so the test waits for a second child before
        // tapping it.
        TestSupport.await(() -> walls.getChildCount() > 1);
        // Child 1 is the second wallpaper, so the detail intent carries pos 1 and
        // AppData.wallpaperList holds it at index 1.
        Intent detail = tap(walls.getChildAt(1).findViewById(R.id.iv_latest_wall));
        assertEquals(DetailWallpaper.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("pos", -1));
        assertEquals("Blue Waves", AppData.wallpaperList.get(1).getTitle());

        RecyclerView rings = main.findViewById(R.id.rv_home_ringtone);
        TestSupport.await(() -> rings.getChildCount() == 3);
        detail = tap(rings.getChildAt(2));
        assertEquals(DetailRingtone.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("pos", -1));
        assertEquals("Low Bell", AppData.ringtones.get(2).getTitle());

        // Child 0 of the video pager is the page of the first video.
        View page = ((ViewGroup) main.findViewById(R.id.vp_home_video)).getChildAt(0);
        assertEquals("Cat Jumps", ((TextView) page.findViewById(R.id.tv_home_video_title)).getText().toString());
        // The share row starts a chooser; the wrapped intent comes from EXTRA_INTENT, and its text
        // is the title, a newline, then the link.
        Intent share = tap(page.findViewById(R.id.ll_home_video_share)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Cat Jumps\nhttps://example.com/videos/cat-jumps", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void navAndMenuOpenTheirScreens() throws Exception {
        loaded();
        RecyclerView nav = main.findViewById(R.id.rv_nav);
        ArrayList<String> opened = new ArrayList<>();
        // Records, for each of the first eight drawer rows, the started screen's short class name,
        // the action when the intent has no component, or null when nothing started.
        for (int i = 0; i < 8; i++) {
            Intent next = tap(nav.getChildAt(i));
            opened.add(next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName());
        }
        for (int id : new int[]{R.id.menu_videos, R.id.menu_upload, R.id.menu_search}) {
            shadowOf(main).clickMenuItem(id);
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        // Row 0 starts nothing, rows 4 and 5 open view intents and row 6 a chooser; the three menu
        // items follow the drawer rows.
        assertEquals(Arrays.asList(null, ".WallpaperActivity", ".ByCatRingActivity", ".FavouriteActivity",
                Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, ".SettingActivity",
                ".VideosActivity", ".UploadActivity", ".SearchVideoActivity"), opened);
    }

    @Test
    public void filterNarrowsByTitleAndEmptyQueryRestores() throws Exception {
        loaded();
        // "RED" leaves only the wallpaper with id "1", and the empty query brings back all 4.
        main.wallpaperAdapter.getFilter().filter("RED");
        TestSupport.await(() -> main.wallpaperAdapter.getItemCount() == 1);
        assertEquals("1", main.wallpaperAdapter.getWallpaperId(0));
        main.wallpaperAdapter.getFilter().filter("");
        TestSupport.await(() -> main.wallpaperAdapter.getItemCount() == 4);
    }

    @Test
    public void wrongKeyShowsUnauthorisedAndServerDownShowsServerError() throws Exception {
        // The key is put back in finally, so a failure here does not leave later tests with the
        // wrong key.
        AppData.apiKey = "wrong";
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            AppData.apiKey = "ringtones-wallpapers-app";
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message is the server's reply text and its title is the app's
        // unauthorised-access string.
        assertEquals("Invalid API key", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(main.getString(R.string.error_unauth_access),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // With the server stopped, a fresh activity toasts the server error and shows the retry
        // text.
        TestSupport.stopServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String error = main.getString(R.string.error_server);
        TestSupport.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_retry).getVisibility());
    }
}

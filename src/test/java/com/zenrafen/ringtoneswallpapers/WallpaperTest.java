/*
 * Robolectric tests drive the wallpaper screens against the test server rule: the tabbed grid with
 * offline retry, categories and favourite hearts; the detail pager with view counting, favourites,
 * rating, download, share and set-as; failure paths for a denied permission, a wrong key, a
 * stopped server and no network; the crop-and-set screen; and gestures on a page image. Helpers
 * find pager pages by fragment tag and open a detail screen by tapping a grid item and launching
 * the intent that tap started. TestSupport.await polls until asynchronous loads land, and
 * AppData.wallpaperList, filled by the list load, is read by the detail assertions.
 */
package com.zenrafen.ringtoneswallpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenrafen.utils.AppData;
import com.zenrafen.utils.FavoriteStore;
import com.zenrafen.utils.TouchImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test runs against this server; the failure test stops it partway through with
     * TestSupport.stopServer.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    static View page(WallpaperActivity a, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id plus the
        // position; requireView throws if that page's view is not created yet.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_wall + ":" + tab).requireView();
    }

    static RecyclerView grid(WallpaperActivity a, int tab) {
        return page(a, tab).findViewById(R.id.rv_list);
    }

    ConnectivityManager network() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The views counts the grid shows, in order. */
    static String views(RecyclerView grid) {
        // Each count is followed by one space, so four items read "210 45 300 120 " and an empty
        // grid gives ""; only children currently laid out are read.
        String shown = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown += ((TextView) grid.getChildAt(i).findViewById(R.id.tv_views_wall_list)).getText() + " ";
        }
        return shown;
    }

    /** Taps the latest grid's wallpaper at pos and opens the detail screen it asks for. */
    static DetailWallpaper openDetail(int pos) throws Exception {
        WallpaperActivity a = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // The latest grid holds four items, so pos must be 0 to 3.
        TestSupport.await(() -> grid(a, 0).getChildCount() == 4);
        grid(a, 0).getChildAt(pos).findViewById(R.id.iv_home_wall).performClick();
        // getNextStartedActivity removes the intent the tap started, so each tap can be opened
        // only once.
        return Robolectric.buildActivity(DetailWallpaper.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tabsRetryOfflineThenListLatestPopularAndCategoryWithFavouriteHeart() throws Exception {
        // Kept so the network can be restored after the offline start.
        NetworkInfo online = network().getActiveNetworkInfo();
        // A null active network makes the screen treat itself as offline and toast about it.
        shadowOf(network()).setActiveNetworkInfo(null);
        ActivityController<WallpaperActivity> screen = Robolectric.buildActivity(WallpaperActivity.class).setup();
        WallpaperActivity a = screen.get();
        assertEquals("No internet connection", toast());
        shadowOf(network()).setActiveNetworkInfo(online);
        // Tabs 0 to 2 each show a retry view while offline; tapping all three reloads every tab.
        for (int tab = 0; tab < 3; tab++) {
            View retry = page(a, tab).findViewById(R.id.tv_retry);
            assertEquals(View.VISIBLE, retry.getVisibility());
            retry.performClick();
        }
        // The latest tab keeps server order, while the popular tab sorts by views, highest first:
        // 300 210 120 45.
        TestSupport.await(() -> views(grid(a, 0)).equals("210 45 300 120 ") && views(grid(a, 2)).equals("300 210 120 45 "));
        assertEquals("Popular", ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).getText().toString());
        // The first latest item is wallpaper "4"; two taps on its heart add it and then remove it.
        View heart = grid(a, 0).getChildAt(0).findViewById(R.id.iv_fav_wall_list);
        FavoriteStore store = new FavoriteStore(a);
        heart.performClick();
        assertTrue(store.isFavorite("4", "wall"));
        heart.performClick();
        assertFalse(store.isFavorite("4", "wall"));
        assertEquals("Removed from favourites", toast());

        ListView categories = a.findViewById(R.id.lv_category);
        TestSupport.await(() -> categories.getCount() == 2);
        assertEquals("Nature", categories.getItemAtPosition(0));
        // Tapping position 0 opens the Nature category inside tab 1, whose grid then shows only
        // its two wallpapers.
        categories.performItemClick(null, 0, 0);
        TestSupport.await(() -> views(grid(a, 1)).equals("300 120 "));

        // a rebuilt screen keeps each tab's list and the open category, which Back closes
        WallpaperActivity b = screen.recreate().get();
        TestSupport.await(() -> views(grid(b, 2)).equals("300 210 120 45 ") && views(grid(b, 1)).equals("300 120 "));
        // Back closes the open category and does not finish the screen; tab 1 no longer holds a
        // grid.
        b.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(b.isFinishing());
        assertEquals(null, page(b, 1).findViewById(R.id.rv_list));
    }

    @Test
    public void detailCountsPagesFavouritesRatesDownloadsSharesAndSetsAs() throws Exception {
        // Granted up front so the download runs without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Any code that reads ANDROID_ID gets this fixed value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device");
        // Position 1 opens the pager on that page, which belongs to the Abstract category.
        DetailWallpaper d = openDetail(1);
        assertEquals(1, d.viewPager.getCurrentItem());
        assertEquals("Abstract", d.categoryText.getText().toString());
        d.favLayout.performClick();
        // Showing a page counts a view: page 1 had 45 in the grid, so it becomes 46; page 2 goes
        // from 300 to 301.
        TestSupport.await(() -> AppData.wallpaperList.get(1).getTotalViews().equals("46"));
        // the next page is no favourite: the heart follows the page
        d.viewPager.setCurrentItem(2);
        assertEquals(6, d.viewPager.getChildCount()); // pages 1 to 3, each image and layout
        assertEquals("Ben", d.uploadByText.getText().toString());
        assertEquals(R.mipmap.heart_red_round, shadowOf(d.favImage.getDrawable()).getCreatedFromResId());
        TestSupport.await(() -> AppData.wallpaperList.get(2).getTotalViews().equals("301"));

        d.hideShowImage.performClick();
        // Idling for a second lets the hide animation end before the visibility is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, d.hideLayout.getVisibility());
        d.hideShowImage.performClick();
        assertEquals(View.VISIBLE, d.hideLayout.getVisibility());

        FavoriteStore store = new FavoriteStore(d);
        // This favourites page 2 after page 1, so page 2's copy sits at index 1 of the store.
        d.favLayout.performClick();
        d.ratingLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_wall)).setRating(4);
        dialog.findViewById(R.id.button_submit_rating_wall).performClick();
        TestSupport.await(() -> !dialog.isShowing());
        // Both the bar and the stored favourite show 3.5, not the 4 picked in the dialog.
        assertEquals(3.5f, d.ratingBar.getRating(), 0);
        assertEquals("3.5", store.getWallpapers().get(1).getAverageRating());
        // A second tap removes page 2, wallpaper "2", from favourites.
        d.favLayout.performClick();
        assertFalse(store.isFavorite("2", "wall"));

        d.downloadLayout.performClick();
        // A finished download raises the count from 75 to 76.
        TestSupport.await(() -> d.downloadsText.getText().toString().equals("76"));
        assertEquals("Image saved", toast());
        // The saved file is named after the page's media file, w2.png.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FunDrive/Wallpaper/w2.png").exists());
        d.downloadLayout.performClick();
        TestSupport.await(() -> "Already downloaded".equals(toast()));

        d.shareLayout.performClick();
        TestSupport.await(() -> shadowOf(d).peekNextStartedActivity() != null);
        // Sharing starts a chooser; the send intent inside it carries the stream Uri, whose file
        // must exist.
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());

        // The menu action starts the set-as screen with the full media url of the current page.
        d.toolbar.getMenu().performIdentifierAction(R.id.menu_setwallpaper, 0);
        Intent setAs = shadowOf(d).getNextStartedActivity();
        assertEquals(SetAsWallpaperActivity.class.getName(), setAs.getComponent().getClassName());
        assertEquals(AppData.serverUrl + "media/w2.png", setAs.getStringExtra("url"));
    }

    @Test
    public void detailDeniedPermissionOfflineAndFailedRatings() throws Exception {
        DetailWallpaper d = openDetail(0);
        d.downloadLayout.performClick();
        // Without the storage permission, the download asks for it with request code 101.
        assertEquals(101, shadowOf(d).getLastRequestedPermission().requestCode);
        // The result is passed in directly, as if the user had denied it.
        d.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cannot save without the storage permission", toast());

        d.ratingLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.button_submit_rating_wall);
        AppData.apiKey = "wrong"; // the server answers code "-1": the dialog stays, nothing stored
        submit.performClick();
        TestSupport.await(() -> !d.progressDialog.isShowing());
        assertTrue(dialog.isShowing());
        assertEquals("4.7", AppData.wallpaperList.get(0).getAverageRating());
        // With the server gone, the next submit fails in transport rather than by answer code.
        TestSupport.stopServer();
        submit.performClick();
        TestSupport.await(() -> !d.progressDialog.isShowing());
        assertEquals("Server error, please try again", toast());
        // a failed fetch saves and shares nothing, and says so
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing toasts and started intents makes a count of two mean one toast each from
        // download and share.
        ShadowToast.reset();
        shadowOf(d).clearNextStartedActivities();
        d.downloadLayout.performClick();
        d.shareLayout.performClick();
        TestSupport.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Server error, please try again", toast());
        // Page 0's media file is w4.png; the failed fetch must leave no such file.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "FunDrive/Wallpaper/w4.png").exists());
        assertEquals(null, shadowOf(d).getNextStartedActivity());
        shadowOf(network()).setActiveNetworkInfo(null);
        // The offline check runs before any request, so the toast is there without waiting.
        submit.performClick();
        assertEquals("No internet connection", toast());
    }

    @Test
    public void setAsWallpaperSetsTheCroppedImage() throws Exception {
        Intent open = new Intent(app, SetAsWallpaperActivity.class).putExtra("url", AppData.serverUrl + "media/w1.png");
        SetAsWallpaperActivity s = Robolectric.buildActivity(SetAsWallpaperActivity.class, open).setup().get();
        // loaded turns true once the image has arrived in the crop view.
        TestSupport.await(() -> s.loaded);
        s.setButton.performClick();
        TestSupport.await(s::isFinishing);
        assertEquals("Wallpaper set", toast());
        // The shadow WallpaperManager records the bitmap set for the system flag; it must match
        // the crop exactly.
        assertTrue(s.cropView.getCroppedImage().sameAs(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
    }

    /** A touch event with one pointer per (x, y) pair. */
    static MotionEvent touch(int action, float... xy) {
        // One pointer per pair, so the count is xy.length / 2 and an odd trailing value is
        // ignored.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Pointers are 0, 1 and so on in order; meta state, buttons, device, edge flags, source
        // and flags are all 0, and both precisions are 1.
        return MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsTheWallpaperPageAndADragPansIt() throws Exception {
        TouchImageView image = (TouchImageView) openDetail(0).viewPager.findViewWithTag(0);
        // The pointer index is shifted into the action bits so the down and up events name pointer
        // 1.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        image.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // The second finger lands 300 px from the first, then spreads to 600 and 900 px.
        image.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 0, 0, 300, 0));
        image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 600, 0));
        image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 900, 0));
        image.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 0, 0, 900, 0));
        // The image ends scaled by 1.5 on the x axis.
        assertEquals(1.5f, image.getScaleX(), 0.01f);
        // After the second finger lifts, the first alone moves 40 px, which pans the image by 40.
        image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 0));
        assertEquals(40f, image.getTranslationX(), 0.01f);
    }
}

/*
 * Robolectric tests of the ringtone screens against a server that the TestSupport.Server rule
 * provides. They cover the category list offline and after retry, the DetailRingtone pager and its
 * view counts, the preview player, favourites and rating, sharing and downloading, setting default
 * sounds and the permissions this needs, opening offline or from a push, and formatDuration. Most
 * tests reach DetailRingtone through tap, which opens the list of all ringtones, so
 * AppData.ringtones is filled first. Background work is awaited by polling with TestSupport.await
 * or by idling the main looper.
 */
package com.zenrafen.ringtoneswallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.utils.AppData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** What a tap on row of the list of all ringtones (ids 7, 6, 5) starts. */
    private Intent tap(int row) throws Exception {
        // Waits for all three rows to be laid out, since the list loads in the background.
        ByCatRingActivity list = Robolectric.buildActivity(ByCatRingActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        TestSupport.await(() -> rv.getChildCount() == 3);
        rv.getChildAt(row).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private DetailRingtone open(int row) throws Exception {
        // Builds the detail screen from the tapped row's intent, so it opens at that row's
        // position.
        return Robolectric.buildActivity(DetailRingtone.class, tap(row)).setup().get();
    }

    private static String text(DetailRingtone d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource the heart image was created from, which tells the filled heart from the
     * empty one.
     */
    private static int heart(DetailRingtone d) {
        return shadowOf(((ImageView) d.findViewById(R.id.iv_ring_fav)).getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void categoryListOfflineShowsRetryWhichLoadsItAndATapOpensTheRingtone() throws Exception {
        // The current network info is kept so it can be put back after the loss of connection is
        // simulated.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Category "4" holds two ringtones on the test server.
        ByCatRingActivity a = Robolectric.buildActivity(ByCatRingActivity.class, new Intent().putExtra("cat_id", "4")).setup().get();
        // With no network, the activity toasts the error and shows the retry text instead of
        // loading.
        assertEquals(a.getString(R.string.error_net_not_conn), toast());
        View retry = a.findViewById(R.id.tv_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(net);
        retry.performClick();
        RecyclerView list = a.findViewById(R.id.rv_list);
        TestSupport.await(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("High Chime", ((TextView) list.getChildAt(0).findViewById(R.id.tv_home_ringtone)).getText().toString());
        list.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailRingtone.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("pos", -1));
        assertEquals("Mid Beep", AppData.ringtones.get(1).getTitle());
    }

    @Test
    public void openingAndEachPageCountAViewAndShowTheRingtone() throws Exception {
        // Row 1 is ringtone id 6; opening it counts one view, read back as 151 once the request
        // returns.
        DetailRingtone d = open(1);
        assertEquals("Mid Beep", text(d, R.id.tv_title));
        TestSupport.await(() -> AppData.ringtones.get(1).getTotalViews().equals("151"));
        // Marking ringtone 2 as a favourite before paging there checks that its page shows the
        // filled heart.
        d.favoritesHelper.addFavorite(AppData.ringtones.get(2));
        d.viewPager.setCurrentItem(2);
        assertEquals(4, d.viewPager.getChildCount()); // pages 1 and 2, each image and layout
        assertEquals("Low Bell", text(d, R.id.tv_title));
        assertEquals(R.mipmap.heart_red_round_hover, heart(d));
        assertEquals("Classic", text(d, R.id.tv_ring_details_cat));
        TestSupport.await(() -> AppData.ringtones.get(2).getTotalViews().equals("81"));
    }

    @Test
    public void playPreparesPausesResumesFollowsAndEndsThePreviewAndLeavingFreesThePlayer() throws Exception {
        // The controller is kept so the screen can later be paused, stopped and destroyed.
        ActivityController<DetailRingtone> screen = Robolectric.buildActivity(DetailRingtone.class, tap(0)).setup();
        DetailRingtone d = screen.get();
        // Registers the first ringtone's URL as a 5000 ms source with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppData.ringtones.get(0).getUrl()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ImageView play = d.findViewById(R.id.iv_play_ring);
        play.performClick();
        // The loading overlay shows while the player prepares.
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_loading).getVisibility());
        TestSupport.await(() -> d.isPlaying);
        assertEquals(View.VISIBLE, play.getVisibility());
        // After 1.5 s of looper time the elapsed label reads 0:01, since formatDuration drops the
        // half second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("0:01", text(d, R.id.tv_duration_ring));
        play.performClick();
        assertFalse(d.mediaPlayer.isPlaying());
        play.performClick();
        assertTrue(d.mediaPlayer.isPlaying());
        // A ringing phone-state broadcast pauses playback.
        d.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(getMainLooper()).idle();
        assertFalse(d.mediaPlayer.isPlaying());
        // Resuming and running 4 s more passes the 5 s end, which sets the button back to the play
        // icon.
        play.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(R.drawable.play_orange, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Leaving the screen must remove the progress updater from the handler and release the
        // player, which leaves it in END.
        screen.pause().stop().destroy();
        assertFalse(d.handler.hasCallbacks(d.progressUpdater));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(d.mediaPlayer).getState());
    }

    @Test
    public void heartTogglesTheFavouriteAndRatingPostsTheStars() throws Exception {
        // Fixes ANDROID_ID to a known value before the screen opens.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        DetailRingtone d = open(0);
        d.findViewById(R.id.ll_fav).performClick();
        // Row 0 is ringtone id 7, stored as a favourite under the kind "ring".
        assertTrue(d.favoritesHelper.isFavorite("7", "ring"));
        assertEquals(R.mipmap.heart_red_round_hover, heart(d));
        d.findViewById(R.id.ll_fav).performClick();
        assertFalse(d.favoritesHelper.isFavorite("7", "ring"));
        assertEquals(R.mipmap.heart_red_round, heart(d));

        // Submitting 4 stars posts the rating; the bar then shows the average the server returns,
        // 3, not the stars given, and the dialog closes.
        d.findViewById(R.id.ll_rating).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_wall)).setRating(4);
        dialog.findViewById(R.id.button_submit_rating_wall).performClick();
        TestSupport.await(() -> "Thank you for rating".equals(toast()));
        assertEquals(3f, d.ratingBar.getRating(), 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOffersCoverAndTextAndDownloadEnqueuesOncePerFile() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        DetailRingtone d = open(0);
        d.findViewById(R.id.ll_share).performClick();
        // The chooser starts only after the share work finishes in the background, so the test
        // waits for it.
        TestSupport.await(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("High Chime - "));
        assertTrue(new File(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().substring(7)).length() > 0);

        View download = d.findViewById(R.id.ll_download);
        download.performClick();
        DownloadManager dm = (DownloadManager) d.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first tap queues one DownloadManager request for the ringtone's own URL.
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals(AppData.ringtones.get(0).getUrl(), shadowOf(request).getUri().toString());
        // The downloads count on the screen becomes 3 once the server's reply arrives.
        TestSupport.await(() -> text(d, R.id.tv_ring_details_downloads).equals("3"));
        // Creating the destination file makes the second tap find it already downloaded, so no
        // second request is queued and a toast says so.
        assertTrue(new File(shadowOf(request).getDestination().getPath()).createNewFile());
        download.performClick();
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(d.getString(R.string.already_downloaded), toast());

        TestSupport.stopServer(); // a failed fetch shares nothing, and says so
        d.findViewById(R.id.ll_share).performClick();
        TestSupport.await(() -> d.getString(R.string.error_server).equals(toast()));
        assertEquals(null, shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void setAsSheetDownloadsAndSetsEachDefaultSound() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal("media", null);
        DetailRingtone d = open(0);
        // The FunDrive/Ringtone folder that DownloadTask writes to, with r3.wav as the first
        // ringtone's file name.
        String path = Environment.getExternalStorageDirectory() + "/FunDrive/Ringtone/r3.wav";
        // Key 9 is MediaMetadataRetriever's METADATA_KEY_DURATION, so the saved file reads as 1000
        // ms long.
        ShadowMediaMetadataRetriever.addMetadata(path, 9, "1000");
        int[] rows = {R.id.ll_set_ring, R.id.ll_set_noti, R.id.ll_set_alarm};
        int[] said = {R.string.ringtone_set, R.string.noti_set, R.string.alarm_set};
        String[] settings = {"ringtone", "notification_sound", "alarm_alert"};
        for (int i = 0; i < 3; i++) {
            shadowOf(d).clickMenuItem(R.id.menu_setringtone);
            ShadowDialog.getLatestDialog().findViewById(rows[i]).performClick();
            String message = d.getString(said[i]);
            TestSupport.await(() -> message.equals(toast()));
            assertTrue(Settings.System.getString(d.getContentResolver(), settings[i]).startsWith("content://media/"));
        }
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void setAsAsksForStorageThenForWriteSettings() throws Exception {
        DetailRingtone d = open(0);
        shadowOf(d).clickMenuItem(R.id.menu_setringtone);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_set_ring).performClick();
        // Without storage permission, the first tap requests WRITE_EXTERNAL_STORAGE.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With storage granted but write-settings denied through app ops, the tap sends the user
        // to the manage-write-settings screen and closes the sheet.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        shadowOf(d).clickMenuItem(R.id.menu_setringtone);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_set_ring).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(d).getNextStartedActivity().getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailOpenedOfflineSaysSo() throws Exception {
        // tap runs while online so AppData.ringtones is filled; only then is the network cut.
        Intent intent = tap(0);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(DetailRingtone.class, intent).setup();
        assertEquals(app.getString(R.string.error_net_not_conn), toast());
    }

    @Test
    public void fromAPushLoadsAppendsAndShowsThatRingtone() throws Exception {
        tap(0);
        // With the push flag, the screen loads ringtone 6 by id and appends it as a fourth entry,
        // although the list already holds it at index 1.
        AppData.pushId = "6";
        DetailRingtone d = Robolectric.buildActivity(DetailRingtone.class, new Intent().putExtra("push", true)).setup().get();
        TestSupport.await(() -> AppData.ringtones.size() == 4);
        assertEquals("Mid Beep", text(d, R.id.tv_title));
        // The sleep and idle give any second view-count request time to land before the count is
        // checked.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals("151", AppData.ringtones.get(3).getTotalViews()); // counted once, by the load
    }

    @Test
    public void formatDurationKeepsWholeMinutesAndPadsTheSeconds() {
        // Minutes stay whole and seconds are cut and padded to two digits: 9999 ms gives 0:09,
        // 65000 gives 1:05, and 3725000 gives 62:05, so hours stay counted as minutes.
        assertEquals("0:09", DetailRingtone.formatDuration(9999));
        assertEquals("0:45", DetailRingtone.formatDuration(45000));
        assertEquals("1:05", DetailRingtone.formatDuration(65000));
        assertEquals("10:00", DetailRingtone.formatDuration(600000));
        assertEquals("62:05", DetailRingtone.formatDuration(3725000));
    }
}

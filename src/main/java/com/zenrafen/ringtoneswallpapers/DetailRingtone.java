/*
 * Shows one ringtone from the shared AppData.ringtones list, picked by the "pos" intent extra: its
 * info, a pager of cover images, a streamed audio preview, and actions for download, share,
 * rating, favorite and setting the file as ringtone, notification or alarm. currentPosition is the
 * index that info binding, preview, share and the direct download all read. Server calls run as
 * tasks given callback objects that hold this activity and a position. One MediaPlayer is built in
 * onCreate, reset for each preview and released in onDestroy. A push launch skips loadRingtone and
 * only sends a request with AppData.pushId.
 */
package com.zenrafen.ringtoneswallpapers;

import android.Manifest.permission;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.zenrafen.utils.ExtendedViewPager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import common.app.asynctask.RatingTask;
import common.data.tasks.DownloadTask;
import common.data.tasks.RingtoneLoadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DetailRingtone extends AppCompatActivity {

    ProgressDialog progressDialog;
    com.zenrafen.utils.FavoriteStore favoritesHelper;
    int currentPosition;
    RingtonePagerAdapter pagerAdapter;
    Toolbar toolbar;
    com.zenrafen.utils.DisplayUtils utils;
    ExtendedViewPager viewPager;
    TextView uploaderText;
    TextView categoryText;
    TextView downloadsText;
    TextView tagsText;
    TextView titleText;
    TextView durationText;
    ImageView favIcon;
    ImageView playIcon;
    ImageView downloadIcon;
    LinearLayout shareLayout;
    LinearLayout ratingLayout;
    LinearLayout favLayout;
    LinearLayout downloadLayout;
    RelativeLayout loadingLayout;
    Dialog ratingDialog;
    RatingBar ratingBar;
    /**
     * Set by loadRingtone from the favorite store and read by updateFavIcon to pick the heart
     * image.
     */
    Boolean isFavorite = false;
    /**
     * True once playback has been started. onPause and onResume read it but never change it, so a
     * ringtone that was playing starts again when the screen returns.
     */
    Boolean isPlaying = false;
    /**
     * Becomes false as soon as PreviewTask has called prepareAsync.
     */
    Boolean isReady = true;
    BottomSheetDialog bottomSheetDialog;
    MediaPlayer mediaPlayer;
    Boolean fromPush = false;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on
     * that thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Checked in onRequestPermissionsResult so that only this activity's own request is handled
     * there.
     */
    final int permissionRequestCode = 101;
    Runnable progressUpdater = new ProgressRunnable(this);
    BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);

    /**
     * Turns milliseconds into m:ss. Partial seconds are dropped and minutes never roll over into
     * hours, so 3,700,000 ms gives "61:40".
     */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        StringBuilder sb;
        int minutes;
        if (seconds < 60) {
            // Below ten seconds the second digit is padded: 9,000 ms gives "0:09", while 45,000 ms
            // falls through and gives "0:45".
            if (seconds < 10) {
                sb = new StringBuilder();
                sb.append("0:0");
                sb.append(seconds);
                return sb.toString();
            }
            sb = new StringBuilder();
            minutes = 0;
        } else {
            // 75,000 ms is 75 s, which gives 1 minute and 15 seconds and so "1:15". 65,000 ms
            // leaves 5 seconds and returns "1:05" from the padded branch.
            int wholeMinutes = seconds / 60;
            seconds %= 60;
            if (seconds < 10) {
                return wholeMinutes + ":0" + seconds;
            }
            sb = new StringBuilder();
            minutes = wholeMinutes;
        }
        sb.append(minutes);
        sb.append(":");
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * The float is sent in its string form, so a 4-star tap is sent as "4.0". The id comes from
     * the list entry at position.
     */
    private void rateRingtone(int position, float rating) {
        sendRating(com.zenrafen.utils.AppData.ringtones.get(position).getId(), String.valueOf(rating), position);
    }

    // Lets RatingSubmitListener reach the private rating method.
    static void submitRating(DetailRingtone ringtone, int position, float rating) {
        ringtone.rateRingtone(position, rating);
    }

    /**
     * The dialog is configured here but not shown. It is handed with the type and position to
     * DownloadCallback, and DownloadTask fetches the ringtone's URL for it. This path runs only
     * through checkWriteSettingsThenDownload.
     */
    private void downloadRingtone(int position, String type) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        new DownloadTask(new DownloadCallback(this, progressDialog, type, position)).execute(com.zenrafen.utils.AppData.ringtones.get(position).getUrl());
    }

    void setAsAlarm(app.ui.models.RingtoneItem ringtone) {
        // The file is expected under external storage at FunDrive/Ringtone/ plus the last URL
        // segment, so a URL ending in "/tones/bell.mp3" maps to ".../FunDrive/Ringtone/bell.mp3".
        String path = Environment.getExternalStorageDirectory() + "/FunDrive/Ringtone/" + ringtone.getUrl().substring(ringtone.getUrl().lastIndexOf('/') + 1);
        File file = new File(path);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // setDataSource fails with an exception if the file is not at that path, so the row is
        // never written.
        mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
        String name = file.getName();
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", path);
        contentValues.put("title", name);
        contentValues.put("_size", file.length());
        contentValues.put("mime_type", "audio/*");
        contentValues.put("artist", artist);
        // Only this method parses the duration to an int. If the file has no duration metadata,
        // parseInt receives null and throws.
        contentValues.put("duration", Integer.parseInt(duration));
        contentValues.put("is_ringtone", true);
        contentValues.put("is_notification", true);
        contentValues.put("is_alarm", true);
        contentValues.put("is_music", true);
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Any earlier media row for the same path is removed first, so repeated calls leave one
        // row per file instead of adding duplicates.
        getContentResolver().delete(contentUriForPath, "_data=?", new String[]{file.getAbsolutePath()});
        // The row inserted just above becomes the default alarm sound.
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, getContentResolver().insert(contentUriForPath, contentValues));
        Toast.makeText(this, getString(R.string.alarm_set), Toast.LENGTH_SHORT).show();
    }

    /**
     * Swaps the spinner and the play icon so only one of them shows at a time.
     */
    void setLoadingVisible(Boolean bool) {
        if (bool) {
            loadingLayout.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            return;
        }
        playIcon.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    void handleAction(String action) {
        char c;
        // A switch on a string: the hash narrows the choice and equals confirms it. "download"
        // maps to 0, "share" maps to 1, and anything else maps to 65535.
        int hashCode = action.hashCode();
        if (hashCode != 109400031) {
            if (hashCode == 1427818632 && action.equals("download")) {
                c = 0;
            } else {
                c = 65535;
            }
        } else if (action.equals("share")) {
            c = 1;
        } else {
            c = 65535;
        }
        // Any action other than the two matched ones does nothing.
        if (c != 0) {
            if (c == 1) {
                // Spaces are encoded so the URL that ShareTask opens has none left raw.
                new ShareTask(this).execute(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getImage().replace(" ", "%20"));
                return;
            }
            return;
        }
        downloadFile();
    }

    private void sendRating(String id, String rating, int position) {
        // Without a network only a toast is shown and nothing is queued.
        if (utils.isNetworkAvailable()) {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // The request carries the action "get_rating", the device's ANDROID_ID, the ringtone
            // id, the content kind "ringtone" and the rating. Every other slot is empty or null.
            new RatingTask(new RatingCallback(this, position), utils.buildRequest("get_rating", 0, androidId, id, "", "", "ringtone", rating, "", "", "", "", "", "", "", "", "", "", "", null, null)).execute();
            return;
        }
        utils.showToast(getString(R.string.error_net_not_conn));
    }

    /**
     * Reaches the server through recordAction with the "downloads" type, which picks the
     * download-id request.
     */
    private void recordDownload(int position) {
        recordAction("downloads", com.zenrafen.utils.AppData.ringtones.get(position).getId(), position);
    }

    final void checkWriteSettingsThenDownload(int position, String type) {
        // Before Android 6.0 there is no runtime grant for changing system settings, so the
        // download starts at once. Later versions without the grant only open the settings screen,
        // and the user must start the action again after allowing it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
            downloadRingtone(position, type);
        } else {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
        }
    }

    /**
     * Follows the same steps as setAsAlarm, except that the duration is stored as the raw metadata
     * string and the row becomes the default phone ringtone.
     */
    void setAsRingtone(app.ui.models.RingtoneItem ringtone) {
        String path = Environment.getExternalStorageDirectory() + "/FunDrive/Ringtone/" + ringtone.getUrl().substring(ringtone.getUrl().lastIndexOf('/') + 1);
        File file = new File(path);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
        String name = file.getName();
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", path);
        contentValues.put("title", name);
        contentValues.put("_size", file.length());
        contentValues.put("mime_type", "audio/*");
        contentValues.put("artist", artist);
        contentValues.put("duration", duration);
        contentValues.put("is_ringtone", true);
        contentValues.put("is_notification", true);
        contentValues.put("is_alarm", true);
        contentValues.put("is_music", true);
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        getContentResolver().delete(contentUriForPath, "_data=?", new String[]{file.getAbsolutePath()});
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, getContentResolver().insert(contentUriForPath, contentValues));
        Toast.makeText(this, getString(R.string.ringtone_set), Toast.LENGTH_SHORT).show();
    }

    private void recordAction(String type, String id, int position) {
        // c stays 65535 unless the type is "downloads" by both hash and equals, in which case it
        // becomes 0.
        char c = 65535;
        if (utils.isNetworkAvailable()) {
            int hashCode = type.hashCode();
            if (hashCode == 1312704747 && type.equals("downloads")) {
                c = 0;
            }
            // The callback gets the type and position, so one callback class can handle download,
            // view and push replies.
            RingtoneInfoCallback ringtoneInfoCallback = new RingtoneInfoCallback(this, type, position);
            // "downloads" sends "get_ringtone_download_id". "views" and "push" both send
            // "get_single_ringtone" with the given id.
            new RingtoneLoadTask(ringtoneInfoCallback, utils.buildRequest(c != 0 ? "get_single_ringtone" : "get_ringtone_download_id", 0, "", id, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, null)).execute();
            return;
        }
        utils.showToast(getString(R.string.error_net_not_conn));
    }

    private void downloadFile() {
        // Downloads go to the shared public Ringtones folder, which is created if it is missing.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = ringtoneFileName(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getTitle());
        // The check goes by file name only. Two ringtones whose titles map to the same name count
        // as already downloaded.
        if (!new File(file, fileName).exists()) {
            String url = com.zenrafen.utils.AppData.ringtones.get(currentPosition).getUrl();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDescription(getResources().getString(R.string.downloading) + " - " + com.zenrafen.utils.AppData.ringtones.get(currentPosition).getTitle());
            request.setTitle(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getTitle());
            // The media scan registers the finished file with the media store without further
            // steps here.
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_RINGTONES, fileName);
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            // The download count is reported as soon as the request is queued, not when the file
            // arrives.
            recordDownload(currentPosition);
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.already_downloaded), Toast.LENGTH_SHORT).show();
    }

    void recordView(int position) {
        recordAction("views", com.zenrafen.utils.AppData.ringtones.get(position).getId(), position);
    }

    /**
     * Slashes and backslashes become underscores so a title cannot create subfolders: "AC/DC Live"
     * gives "AC_DC Live.mp3". A null title gives "null.mp3".
     */
    private static String ringtoneFileName(String title) {
        return String.valueOf(title).replace('/', '_').replace('\\', '_') + ".mp3";
    }

    void setAsNotification(app.ui.models.RingtoneItem ringtone) {
        String path = Environment.getExternalStorageDirectory() + "/FunDrive/Ringtone/" + ringtone.getUrl().substring(ringtone.getUrl().lastIndexOf('/') + 1);
        File file = new File(path);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
        String name = file.getName();
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", path);
        contentValues.put("title", name);
        contentValues.put("_size", file.length());
        contentValues.put("mime_type", "audio/*");
        contentValues.put("artist", artist);
        contentValues.put("duration", duration);
        contentValues.put("is_ringtone", true);
        contentValues.put("is_notification", true);
        contentValues.put("is_alarm", true);
        contentValues.put("is_music", true);
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        getContentResolver().delete(contentUriForPath, "_data=?", new String[]{file.getAbsolutePath()});
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, getContentResolver().insert(contentUriForPath, contentValues));
        Toast.makeText(this, getString(R.string.noti_set), Toast.LENGTH_SHORT).show();
    }

    final void loadRingtone() {
        try {
            // The favorite store is asked under the kind "ring".
            isFavorite = favoritesHelper.isFavorite(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getId(), "ring");
            // The adapter is set before the current item, so the pager opens on the chosen
            // ringtone and not on page 0.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition);
            durationText.setText(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getDuration());
            updateFavIcon();
            bindRingtoneInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSetAsDialog(int position) {
        View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_ringtone_setas, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        // The sheet's own container is given a transparent background so only the inflated
        // layout's shape shows.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();
        LinearLayout ringLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_set_ring);
        LinearLayout notificationLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_set_noti);
        LinearLayout alarmLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_set_alarm);
        // Each of the three choices gets the same position. The listeners decide which kind of
        // default sound to set.
        ringLayout.setOnClickListener(new RingClickListener(this, position));
        notificationLayout.setOnClickListener(new NotiClickListener(this, position));
        alarmLayout.setOnClickListener(new AlarmClickListener(this, position));
    }

    private void initMediaPlayer() {
        // Built once. PreviewTask resets this same player for every preview rather than creating
        // new ones.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
    }

    private void loadPushRingtone() {
        // Unlike the normal launch, loadRingtone and recordView are not called here. This request,
        // with the push id, is the only step.
        recordAction("push", com.zenrafen.utils.AppData.pushId, currentPosition);
    }

    final void showRatingDialog() {
        // From Android 5.0 the dialog uses the light Material alert theme. Older versions use the
        // default dialog.
        ratingDialog = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new Dialog(this, android.R.style.Theme_Material_Light_Dialog_Alert) : new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.layout_rating);
        RatingBar ratingBar = (RatingBar) ratingDialog.findViewById(R.id.rating_wall);
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);
        ((AppCompatButton) ratingDialog.findViewById(R.id.button_submit_rating_wall)).setOnClickListener(new RatingSubmitListener(this, ratingBar));
        ratingDialog.show();
        // The width is set after show() so the window fills the screen width.
        ratingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Keeps the flag, the player and the icon in step: pausing shows the play icon again.
     */
    final void pausePlayback() {
        isPlaying = false;
        mediaPlayer.pause();
        playIcon.setImageDrawable(getResources().getDrawable(R.drawable.play_orange));
    }

    /**
     * Starting playback shows the pause icon, so the same button toggles between the two.
     */
    final void startPlayback() {
        isPlaying = true;
        mediaPlayer.start();
        playIcon.setImageDrawable(getResources().getDrawable(R.drawable.pause_orange));
    }

    final void prepareAudio() {
        new PreviewTask().execute();
    }

    /**
     * While playing, the elapsed time replaces the duration text: at 75,300 ms it shows "1:15".
     */
    final void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            durationText.setText(formatDuration(mediaPlayer.getCurrentPosition()));
        }
        // The runnable is posted again even when paused. Only onDestroy removes it.
        handler.postDelayed(progressUpdater, 500L);
    }

    final void bindRingtoneInfo() {
        categoryText.setText(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getCategoryName());
        downloadsText.setText(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getTotalDownloads());
        uploaderText.setText(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getUploader());
        tagsText.setText(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getTags());
        // The average rating arrives as a string. Text that is not a number throws, which
        // loadRingtone catches.
        ratingBar.setRating(Float.parseFloat(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getAverageRating()));
        titleText.setText(com.zenrafen.utils.AppData.ringtones.get(currentPosition).getTitle());
    }

    public Boolean checkStoragePermission() {
        // On versions before 6.0 storage access is granted at install time, so this always returns
        // true there. READ_PHONE_STATE is requested together with storage access.
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_PHONE_STATE}, permissionRequestCode);
            // The caller drops the action when this is false, so the user must tap again after
            // granting.
            return false;
        }
        return true;
    }

    public void updateFavIcon() {
        if (isFavorite) {
            favIcon.setImageResource(R.mipmap.heart_red_round_hover);
        } else {
            favIcon.setImageResource(R.mipmap.heart_red_round);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail_ringtone);
        // Paired with the unregister call in onDestroy.
        registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        favoritesHelper = new com.zenrafen.utils.FavoriteStore(this);
        utils = new com.zenrafen.utils.DisplayUtils(this, new AdCallback(this));
        utils.setupWindow(getWindow());
        // Without the extra, position 0 is shown.
        currentPosition = getIntent().getIntExtra("pos", 0);
        fromPush = getIntent().getBooleanExtra("push", false);
        toolbar = (Toolbar) findViewById(R.id.toolbar_ring_detail);
        utils.setupToolbar(getWindow(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.ringtone));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        viewPager = (ExtendedViewPager) findViewById(R.id.viewPager_ring_details);
        // The player must exist before any preview or pause call can reach it.
        initMediaPlayer();
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        ratingLayout = (LinearLayout) findViewById(R.id.ll_rating);
        favLayout = (LinearLayout) findViewById(R.id.ll_fav);
        categoryText = (TextView) findViewById(R.id.tv_ring_details_cat);
        uploaderText = (TextView) findViewById(R.id.tv_ring_details_uploadby);
        downloadsText = (TextView) findViewById(R.id.tv_ring_details_downloads);
        tagsText = (TextView) findViewById(R.id.tv_ring_details_tags);
        titleText = (TextView) findViewById(R.id.tv_title);
        durationText = (TextView) findViewById(R.id.tv_duration_ring);
        favIcon = (ImageView) findViewById(R.id.iv_ring_fav);
        playIcon = (ImageView) findViewById(R.id.iv_play_ring);
        downloadIcon = (ImageView) findViewById(R.id.iv_download_line);
        ratingBar = (RatingBar) findViewById(R.id.rating_ring_details);
        // Created before loadRingtone, which hands it to the pager.
        pagerAdapter = new RingtonePagerAdapter(this);
        // The views are looked up above because loadRingtone and bindRingtoneInfo write to them.
        if (!fromPush) {
            loadRingtone();
            recordView(currentPosition);
        } else {
            loadPushRingtone();
        }
        int visibility = View.VISIBLE;
        // Both download controls hide together.
        if (!com.zenrafen.utils.AppData.isDownloadEnabled) {
            visibility = View.GONE;
        }
        downloadLayout.setVisibility(visibility);
        downloadIcon.setVisibility(visibility);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // Both actions go through utils.performAction only after the storage check passes.
        downloadLayout.setOnClickListener(v -> { if (checkStoragePermission()) utils.performAction(currentPosition, "download"); });
        shareLayout.setOnClickListener(v -> { if (checkStoragePermission()) utils.performAction(currentPosition, "share"); });
        ratingLayout.setOnClickListener(new RatingClickListener(this));
        favLayout.setOnClickListener(new FavClickListener(this));
        playIcon.setOnClickListener(new PlayClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setring, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(phoneStateReceiver);
        // The duration updates stop and the preview's player is freed with the screen.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The Up arrow behaves like the back button. The set-as item opens the bottom sheet for
        // the current ringtone.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_setringtone) {
            showSetAsDialog(currentPosition);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        // isPlaying is left true so onResume can start the same preview again.
        if (isPlaying) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Only the first result is checked, which is storage access given the order of the
            // request. A cancelled request with no results counts as denied.
            Boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                Toast.makeText(this, getResources().getString(R.string.cannot_use_save_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        if (isPlaying) {
            mediaPlayer.start();
        }
        super.onResume();
    }

    /**
     * Fetches the ringtone's image, decodes it to a bitmap and writes it as a JPEG at quality 100
     * into the external cache under FunDrive/Ringtone/. It then offers it through the share
     * chooser with the title, app name and a store link built from the package name.
     */
    public class ShareTask extends AsyncTask<String, String, String> {
        Bitmap bitmap = null;
        URL imageUrl;
        File imageFile;
        private Context context;
        private ProgressDialog progressDialog;

        ShareTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... args) {
            File file;
            try {
                imageUrl = new URL(args[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) imageUrl.openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                bitmap = BitmapFactory.decodeStream(httpURLConnection.getInputStream());
                httpURLConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed fetch leaves nothing to share; onPostExecute says so.
            if (bitmap == null) {
                return null;
            }
            try {
                String path = imageUrl.getPath();
                // The file keeps the URL's last path segment, so ".../covers/a.png" is saved as
                // "a.png" even though it holds JPEG data.
                String name = path.substring(path.lastIndexOf('/') + 1);
                File externalCacheDir = getExternalCacheDir();
                if (externalCacheDir != null) {
                    file = new File(externalCacheDir.getAbsolutePath() + "/FunDrive/Ringtone/");
                } else {
                    file = null;
                }
                file.mkdirs();
                imageFile = new File(file, name);
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            // A failed fetch, or no cache folder, leaves no file to share.
            if (imageFile == null) {
                progressDialog.dismiss();
                utils.showToast(getString(R.string.error_server));
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            // The share text is the title, a fixed phrase, then the app name followed by the store
            // page address for this package.
            intent.putExtra(Intent.EXTRA_TEXT, com.zenrafen.utils.AppData.ringtones.get(currentPosition).getTitle() + " - " + context.getResources().getString(R.string.get_ringtones) + "\n\n" + context.getString(R.string.app_name) + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imageFile.getAbsolutePath()));
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_ringtone)));
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            // The dialog cannot be cancelled. onPostExecute dismisses it on both outcomes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Streams the current ringtone's URL into the shared player. prepareAsync returns at once, and
     * the prepared listener set in initMediaPlayer receives the result. The return value is null
     * on success or the exception text on failure.
     */
    class PreviewTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                // reset returns the player to idle from any state, so a new data source can be set
                // even while an earlier preview is loaded.
                mediaPlayer.reset();
                // Spaces are encoded so Uri.parse sees a usable URL.
                String url = com.zenrafen.utils.AppData.ringtones.get(currentPosition).getUrl().replace(" ", "%20");
                mediaPlayer.setDataSource(DetailRingtone.this, Uri.parse(url));
                Log.e("url::", url);
                mediaPlayer.prepareAsync();
                isReady = false;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            // A preview that could not be set up shows the play icon again.
            if (error != null) {
                setLoadingVisible(false);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so the spinner is already up
            // while the source is set.
            setLoadingVisible(true);
            super.onPreExecute();
        }
    }

    /**
     * Each page adds two children to the container: the image view, then the inflated layout right
     * after it. destroyItem relies on that order.
     */
    class RingtonePagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;

        private RingtonePagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's layout was added right after its image view, and goes with it.
            container.removeViewAt(container.indexOfChild((View) object) + 1);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it always equals the number of ringtones
            // there.
            return com.zenrafen.utils.AppData.ringtones.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.layout_viewpager_video, container, false);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The position is stored as the tag on each image view.
            imageView.setTag(position);
            RequestCreator requestCreator = Picasso.get().load(com.zenrafen.utils.AppData.ringtones.get(position).getImage());
            requestCreator.placeholder(R.drawable.placeholder_long);
            // Picasso shows the placeholder until the image arrives, then calls ImageLoadCallback.
            requestCreator.into(imageView, new ImageLoadCallback(this));
            // The image view is added first so the inflated layout sits at the next index.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view);
            // The image view is the page key, so isViewFromObject works on it rather than on the
            // inflated layout, which destroyItem removes beside it.
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

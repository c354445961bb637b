/*
 * Shows the wallpapers of the shared AppData.wallpaperList in a swipeable pager, opened at the
 * index passed as the "pos" extra, with a details panel and buttons to download, share, rate and
 * favourite the item at position. Click listeners in this package call back through the static
 * startAction and submitRating bridges into handleAction and rateWallpaper, which start background
 * tasks. DownloadImageTask and ShareImageTask fetch the image and write a JPEG, while CountTask
 * and RatingTask send requests built by DisplayUtils.buildRequest and report to result listeners.
 * onCreate must bind the views before showDetails and updateFavouriteIcon fill them, and download
 * and share read the list entry at the position field.
 */
package com.zenrafen.ringtoneswallpapers;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.zenrafen.utils.ExtendedViewPager;
import com.zenrafen.utils.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import common.app.asynctask.CountTask;
import common.app.asynctask.RatingTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.RequestBody;

public class DetailWallpaper extends AppCompatActivity {

    ExtendedViewPager viewPager;

    LinearLayout downloadLayout, shareLayout, ratingLayout, favLayout, hideShowLayout, hideLayout, playOptionLayout;

    ImageView hideShowImage, downloadLineImage;
    TextView categoryText, uploadByText, downloadsText, tagsText;
    Dialog ratingDialog;
    RatingBar ratingBar;
    ProgressDialog progressDialog;

    /**
     * Index into AppData.wallpaperList of the wallpaper shown, read from the "pos" extra with 0 as
     * default; download and share take their image from this entry, and showDetails fills the
     * panel from it.
     */
    int position;

    /**
     * Whether the current wallpaper is stored as a favourite under the "wall" type; read in
     * onCreate, and updateFavouriteIcon picks the heart image from it.
     */
    Boolean favourite = false;
    ImageView favImage;
    com.zenrafen.utils.FavoriteStore favoriteStore;

    int selectedIndex = 0;
    /**
     * Height of the info panel, read when the arrow is tapped; the panel slides by it.
     */
    int panelHeight;
    Toolbar toolbar;
    com.zenrafen.utils.DisplayUtils utils;
    /**
     * Request code sent with the permission request in checkStoragePermission;
     * onRequestPermissionsResult acts only on results carrying it.
     */
    final int permissionRequestCode = 101;

    /**
     * Fetches one image URL off the main thread, saves it as a JPEG in a FunDrive/Wallpaper folder
     * on external storage and reports the outcome by toast; a file that already exists is left
     * untouched and the download is not counted.
     */
    class DownloadImageTask extends AsyncTask<String, String, String> {
        URL url;
        File file;
        Bitmap bitmap = null;
        Boolean downloaded = false;
        private Context context;
        private ProgressDialog progressDialog;

        private DownloadImageTask(Context context) {
            this.context = context;
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                url = new URL(args[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream also returns null when the bytes are not a decodable image, which
                // takes the same null path below as a network error.
                bitmap = BitmapFactory.decodeStream(input);
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed fetch leaves bitmap null: nothing is written and onPostExecute says so.
            if (bitmap == null) {
                return null;
            }

            try {
                String path = url.getPath();
                // The file name is the last path segment, kept encoded: an image path "/up/sea
                // view.jpg" arrives as "/up/sea%20view.jpg" and is saved as "sea%20view.jpg".
                String name = path.substring(path.lastIndexOf('/') + 1);
                File extmem = Environment.getExternalStorageDirectory();
                File dir = new File(extmem.getAbsolutePath() + "/FunDrive/Wallpaper");
                dir.mkdirs();
                file = new File(dir, name);
                // Only a new file is written, scanned and counted; when a file of that name
                // exists, downloaded is set false and onPostExecute shows the already-downloaded
                // toast instead.
                if (!file.exists()) {
                    downloaded = true;
                    FileOutputStream out = new FileOutputStream(file);
                    // Re-encodes the decoded bitmap at JPEG quality 75, so the saved file is not
                    // the server's original bytes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    out.flush();
                    out.close();
                    // Asks the media scanner to index the new file so gallery apps can list it;
                    // WallpaperScanListener receives the scan callback.
                    MediaScannerConnection.scanFile(DetailWallpaper.this,
                            new String[]{file.getAbsolutePath()}, null,
                            new WallpaperScanListener(this));
                    // The download count request is sent only after the file was written; an
                    // exception earlier in this block skips it.
                    recordDownload(position);
                } else {
                    downloaded = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String unused) {
            // A failed fetch shows an error, else downloaded picks the toast; the dialog from
            // onPreExecute is dismissed in every case.
            if (bitmap == null) {
                utils.showToast(getString(R.string.error_server));
            } else if (downloaded) {
                Toast.makeText(DetailWallpaper.this, getResources().getString(R.string.image_save_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DetailWallpaper.this, getResources().getString(R.string.already_downloaded), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the context given to the constructor and cannot be cancelled by the
            // user, so it stays until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getResources().getString(R.string.download_image));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Counts a download on the server through recordAction with type "downloads", and does nothing
     * without a network connection.
     */
    private void recordDownload(int position) {
        if (utils.isNetworkAvailable()) {
            recordAction("downloads", position);
        }

    }

    /**
     * Passes the star value to sendRating as text, e.g. 3.5f becomes "3.5".
     */
    private void rateWallpaper(int position, float rating) {
        sendRating(String.valueOf(rating), position);
    }

    // Lets the listener classes of this package reach the private rating and action methods.
    static void submitRating(DetailWallpaper wallpaper, int position, float rating) {
        wallpaper.rateWallpaper(position, rating);
    }

    /**
     * Static bridge into handleAction for the click listeners; action must be "download" or
     * "share", and any other string does nothing.
     */
    static void startAction(DetailWallpaper wallpaper, String action) {
        wallpaper.handleAction(action);
    }

    private void handleAction(String action) {
        int i = -1;
        // The hash case only narrows the choice; the equals check confirms the exact string, so a
        // different string with the same hash still leaves i at -1 and falls to the default, which
        // does nothing.
        switch (action.hashCode()) {
            case 109400031:
                if (action.equals("share")) {
                    i = 1;
                    break;
                }
                break;
            case 1427818632:
                if (action.equals("download")) {
                    i = 0;
                    break;
                }
                break;
        }
        switch (i) {
            case 0:
                // Spaces in the stored image address are replaced by %20 before the task builds a
                // URL from it; other characters pass through unchanged.
                new DownloadImageTask(DetailWallpaper.this).execute(com.zenrafen.utils.AppData.wallpaperList.get(position).getImage().replace(" ", "%20"));
                return;
            case 1:
                new ShareImageTask(DetailWallpaper.this).execute(com.zenrafen.utils.AppData.wallpaperList.get(position).getImage().replace(" ", "%20"));
                return;
            default:
        }
    }

    /**
     * Sends the rating as a "get_rating" request of type "wallpaper", identified by the device's
     * ANDROID_ID and the item id; RatingResultListener gets the reply for this position, and
     * without a network only a toast is shown.
     */
    private void sendRating(String rating, int position) {
        if (utils.isNetworkAvailable()) {
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            RatingTask ratingTask = new RatingTask(new RatingResultListener(this, position),
                    utils.buildRequest("get_rating", 0, android_id, com.zenrafen.utils.AppData.wallpaperList.get(position).getId(), "", "", "wallpaper", rating, "", "", "", "", "", "", "", "", "", "", "", null, null));
            ratingTask.execute();
        } else {
            utils.showToast(getString(R.string.error_net_not_conn));
        }
    }

    /**
     * Counts a view of the item at position, skipped without a toast when offline; onCreate calls
     * it once for the wallpaper first shown.
     */
    final void recordView(int position) {
        if (utils.isNetworkAvailable()) {
            recordAction("views", position);
        }
    }

    /**
     * Builds a count request for the item at position and runs it in a CountTask whose
     * CountResultListener is told the type and position. Type "downloads" picks the
     * "get_download_wall" request and any other type, such as "views", picks "get_single_wall".
     */
    private void recordAction(String type, int position) {
        RequestBody requestParams;
        if (utils.isNetworkAvailable()) {
            boolean notDownloads = true;
            // Same hash-then-equals check as in handleAction: notDownloads turns false only for
            // the exact string "downloads".
            switch (type.hashCode()) {
                case 1312704747:
                    if (type.equals("downloads")) {
                        notDownloads = false;
                        break;
                    }
                    break;
                default:

            }
            if (!notDownloads) {
                requestParams = utils.buildRequest("get_download_wall", 0, "",
                        com.zenrafen.utils.AppData.wallpaperList.get(position).getId(),
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, null);
            } else {
                requestParams = utils.buildRequest("get_single_wall", 0, "",
                        com.zenrafen.utils.AppData.wallpaperList.get(position).getId(),
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, null);
            }
            CountTask countTask = new CountTask(new CountResultListener(this, type, position), requestParams);
            countTask.execute();
        } else {
            utils.showToast(getString(R.string.error_net_not_conn));
        }
    }

    /**
     * Builds a fresh dialog with a five-star bar on each call; its submit button hands the
     * dialog's own bar to RatingButtonClickListener, not the ratingBar field shown in the panel.
     */
    final void showRatingDialog() {

        // The Material alert theme exists only from Lollipop (API 21); older devices get the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ratingDialog = new Dialog(DetailWallpaper.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            ratingDialog = new Dialog(DetailWallpaper.this);
        }
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.layout_rating);

        RatingBar ratingBar = (RatingBar) ratingDialog.findViewById(R.id.rating_wall);
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);

        AppCompatButton button = (AppCompatButton) ratingDialog.findViewById(R.id.button_submit_rating_wall);
        button.setOnClickListener(new RatingButtonClickListener(this, ratingBar));

        ratingDialog.show();
        // Widens the shown dialog to the full screen width while its height wraps the content.
        ratingDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Copies category, downloads, uploader and tags of the entry at position into the panel; it
     * needs the views bound in onCreate first.
     */
    final void showDetails() {
        categoryText.setText(com.zenrafen.utils.AppData.wallpaperList.get(position).getCategoryName());
        downloadsText.setText(com.zenrafen.utils.AppData.wallpaperList.get(position).getTotalDownloads());
        uploadByText.setText(com.zenrafen.utils.AppData.wallpaperList.get(position).getUploader());
        tagsText.setText(com.zenrafen.utils.AppData.wallpaperList.get(position).getTags());
        // The average rating is stored as text: a value like "4.5" gives 4.5 stars, while
        // non-numeric text makes Float.parseFloat throw NumberFormatException.
        ratingBar.setRating(Float.parseFloat(com.zenrafen.utils.AppData.wallpaperList.get(position).getAverageRating()));
    }

    /**
     * Pager adapter whose pages are zoomable image views loaded by Picasso, one per entry of the
     * shared wallpaper list, each followed by an inflated layout.
     */
    class WallpaperPagerAdapter extends PagerAdapter {

        LayoutInflater inflater;
        Context context;

        private WallpaperPagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Follows the shared list's current size, so items added to AppData.wallpaperList
            // appear once the adapter is notified of the change.
            return com.zenrafen.utils.AppData.wallpaperList.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The key object returned by instantiateItem is the page's image view itself, so an
            // identity comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = inflater.inflate(R.layout.layout_viewpager_wall, container, false);
            TouchImageView touchImageView = new TouchImageView(container.getContext());
            touchImageView.setTag(position);
            RequestCreator request = Picasso.get().load(com.zenrafen.utils.AppData.wallpaperList.get(position).getImage());
            request.placeholder(R.drawable.placeholder_long);
            // Picasso shows the placeholder while loading and reports to WallpaperLoadCallback
            // when done.
            request.into(touchImageView, new WallpaperLoadCallback(this));
            // Each page adds two children to the container, the image view and then its layout;
            // destroyItem depends on this order.
            container.addView(touchImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            container.addView(view);

            return touchImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's layout was added right after its image view, and goes with it.
            container.removeViewAt(container.indexOfChild((View) object) + 1);
            container.removeView((View) object);
        }

    }

    /**
     * Returns true when write access to external storage is granted or the device is below API 23;
     * otherwise it requests write storage and phone state access and returns false, and the answer
     * arrives later in onRequestPermissionsResult.
     */
    public Boolean checkStoragePermission() {
        int permissionResult = ContextCompat.checkSelfPermission(DetailWallpaper.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionResult != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            requestPermissions(perm, permissionRequestCode);
            return false;
        }
        return true;
    }

    public void updateFavouriteIcon() {
        if (favourite) {
            favImage.setImageResource(R.mipmap.heart_red_round_hover);
        } else {
            favImage.setImageResource(R.mipmap.heart_red_round);
        }
    }

    /**
     * Order matters here: position must be read before recordView, the favourite lookup and
     * setCurrentItem, utils must exist before the network checks, and the views must be bound
     * before updateFavouriteIcon and showDetails write to them.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail_wallpaper);
        position = getIntent().getIntExtra("pos", 0);
        favoriteStore = new com.zenrafen.utils.FavoriteStore(this);
        // DisplayUtils gets a DisplayCallback bound to this activity; each network check in this
        // class goes through utils.
        utils = new com.zenrafen.utils.DisplayUtils(this, new DisplayCallback(DetailWallpaper.this));
        utils.setupWindow(getWindow());
        toolbar = (Toolbar) findViewById(R.id.toolbar_wall_detail);
        utils.setupToolbar(getWindow(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.wallpaper));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        viewPager = (ExtendedViewPager) findViewById(R.id.viewPager_wall_details);
        recordView(position);
        // The favourite flag is read for the starting item only; updateFavouriteIcon below draws
        // it.
        favourite = favoriteStore.isFavorite(com.zenrafen.utils.AppData.wallpaperList.get(position).getId(), "wall");

        WallpaperPagerAdapter wallPaperAdapter = new WallpaperPagerAdapter(this);
        viewPager.setAdapter(wallPaperAdapter);
        // The adapter is set first because ViewPager ignores setCurrentItem while it has no
        // adapter; then the pager opens at the passed index.
        viewPager.setCurrentItem(position);

        hideShowLayout = (LinearLayout) findViewById(R.id.ll_hideshow);
        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        ratingLayout = (LinearLayout) findViewById(R.id.ll_rating);
        favLayout = (LinearLayout) findViewById(R.id.ll_fav);
        playOptionLayout = (LinearLayout) findViewById(R.id.ll_play_option);
        categoryText = (TextView) findViewById(R.id.tv_wall_details_cat);
        uploadByText = (TextView) findViewById(R.id.tv_wall_details_uploadby);
        downloadsText = (TextView) findViewById(R.id.tv_wall_details_downloads);
        tagsText = (TextView) findViewById(R.id.tv_wall_details_tags);
        favImage = (ImageView) findViewById(R.id.iv_wall_fav);
        hideShowImage = (ImageView) findViewById(R.id.iv_hidesho_wall);
        downloadLineImage = (ImageView) findViewById(R.id.iv_download_line);
        ratingBar = (RatingBar) findViewById(R.id.rating_wall_details);

        // The download button and its divider line are shown or hidden together by the shared
        // isDownloadEnabled flag.
        if (com.zenrafen.utils.AppData.isDownloadEnabled) {
            downloadLayout.setVisibility(View.VISIBLE);
            downloadLineImage.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.GONE);
            downloadLineImage.setVisibility(View.GONE);
        }

        playOptionLayout.setVisibility(View.GONE);
        updateFavouriteIcon();
        showDetails();

        // Listener
        viewPager.addOnPageChangeListener(new DetailPageChangeListener(DetailWallpaper.this));
        downloadLayout.setOnClickListener(new DownloadClickListener(DetailWallpaper.this));
        shareLayout.setOnClickListener(new ShareClickListener(DetailWallpaper.this));
        ratingLayout.setOnClickListener(new DetailActionClickListener(DetailWallpaper.this));
        favLayout.setOnClickListener(new FavoriteClickListener(DetailWallpaper.this));
        hideShowImage.setOnClickListener(new InfoPanelToggleListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setwall, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_setwallpaper:
                Intent intent = new Intent(DetailWallpaper.this, SetAsWallpaperActivity.class);
                intent.putExtra("url", com.zenrafen.utils.AppData.wallpaperList.get(viewPager.getCurrentItem()).getImage());
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = false;
        switch (requestCode) {
            case permissionRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
                if (!granted) {
                    Toast.makeText(DetailWallpaper.this, getResources().getString(R.string.cannot_use_save_permission), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public class ShareImageTask extends AsyncTask<String, String, String> {
        Bitmap bitmap = null;
        File file;
        URL url;
        private Context context;
        private ProgressDialog progressDialog;

        public ShareImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                url = new URL(args[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed fetch leaves bitmap null: nothing is written and onPostExecute says so.
            if (bitmap == null) {
                return null;
            }
            try {
                String path = url.getPath();
                String name = path.substring(path.lastIndexOf('/') + 1);

                File extStore = getExternalCacheDir();
                File dir = new File(extStore.getAbsolutePath() + "/FunDrive/Wallpaper");
                dir.mkdirs();
                file = new File(dir, name);
                FileOutputStream outStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            // A failed fetch, or no cache folder, leaves no file to share.
            if (file == null) {
                progressDialog.dismiss();
                utils.showToast(getString(R.string.error_server));
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_image)));
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}

/*
 * Shows the image at the "url" intent extra in a crop view and sets the cropped part as the device
 * wallpaper. onCreate starts an ImageDownloadTask for the image and wires the set button to
 * SetWallpaperClickListener. WallpaperSetTask shows a progress dialog, does nothing in the
 * background, then in onPostExecute reads the crop and hands it to WallpaperManager. The screen
 * closes on success and stays open on failure.
 */
package com.zenrafen.ringtoneswallpapers;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.zenrafen.utils.DisplayUtils;
import com.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.net.URL;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SetAsWallpaperActivity extends AppCompatActivity {
    CropImageView cropView;
    MaterialProgressBar progressBar;
    AppCompatButton setButton;
    String url = "";
    Boolean loaded = false;
    DisplayUtils themeHelper;

    /**
     * Always returns null, because the download runs inside ImageDownloadTask; a bad url only
     * prints its stack trace.
     */
    private Bitmap downloadImage(String url) {
        try {
            URL imageUrl = new URL(url);
            ImageDownloadTask task = new ImageDownloadTask(
                    SetAsWallpaperActivity.this, imageUrl);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_as_wallpaper);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_setaswall);
        toolbar.setTitle(getResources().getString(R.string.set_wallpaper));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        themeHelper = new DisplayUtils(SetAsWallpaperActivity.this);
        themeHelper.setupWindow(getWindow());
        themeHelper.setupToolbar(getWindow(), toolbar);
        // getStringExtra gives null when the extra is absent; any exception that causes in
        // downloadImage is caught there.
        url = getIntent().getStringExtra("url"); // Image url

        cropView = (CropImageView) findViewById(R.id.CropImageView);
        progressBar = (MaterialProgressBar) findViewById(R.id.pb_setaswall);
        downloadImage(url);

        setButton = (AppCompatButton) findViewById(R.id.button_upload_ring_browse);
        setButton.setOnClickListener(new SetWallpaperClickListener(SetAsWallpaperActivity.this));


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() != android.R.id.home) {
            // Only the home item is handled here, by acting like Back and reporting the item
            // consumed; every other item goes to the default handling.
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Runs a new WallpaperSetTask; the empty string argument is never read, because doInBackground
     * does no work.
     */
    public void setAsWallpaper(View v) {
        new WallpaperSetTask(SetAsWallpaperActivity.this).execute("");

    }

    public class WallpaperSetTask extends AsyncTask<String, String, String> {

        Bitmap bitmap = null;
        private Context context;
        private ProgressDialog progressDialog;

        WallpaperSetTask(Context c) {
            this.context = c;
        }

        /**
         * Does no work: the crop and the WallpaperManager call happen in onPostExecute on the UI
         * thread, where the crop view can be read.
         */
        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot dismiss it while the wallpaper is set; both exits
            // of onPostExecute dismiss it.
            progressDialog = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getResources().getString(R.string.setting_wallpaper));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            // The crop is read when the task finishes, so it takes whatever area the user had
            // framed at that moment.
            bitmap = cropView.getCroppedImage();
            WallpaperManager wMgr = WallpaperManager
                    .getInstance(getApplicationContext());
            try {
                // On an IOException the error shows and the screen stays, to try again.
                wMgr.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(SetAsWallpaperActivity.this, getResources().getString(R.string.wallpaper_not_set), Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog.dismiss();
            Toast.makeText(SetAsWallpaperActivity.this, getResources().getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();

            // Reached only after setBitmap succeeds, so the screen closes just on success.
            finish();
        }
    }

}

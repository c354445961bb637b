/*
 * Fetches the image off the main thread, decoding straight from the stream, and delivers it on the
 * main thread to the activity's crop view. The progress bar is hidden in either case.
 */
package com.zenrafen.ringtoneswallpapers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image to crop and shows it in the crop view; loaded tells that it arrived.
 */
class ImageDownloadTask extends AsyncTask<String, String, Bitmap> {
    final SetAsWallpaperActivity activity;
    final URL url;

    ImageDownloadTask(SetAsWallpaperActivity activity, URL url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream input = url.openStream()) {
            // decodeStream returns null for data it cannot decode, and onPostExecute treats that
            // like a network failure.
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        activity.progressBar.setVisibility(View.GONE);
        if (bitmap != null) {
            activity.cropView.setImageBitmap(bitmap);
            activity.loaded = true;
        } else {
            activity.themeHelper.showToast(activity.getString(R.string.error_server));
        }
    }
}

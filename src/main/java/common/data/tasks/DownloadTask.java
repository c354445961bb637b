/*
 * Downloads one file on a background thread into a FunDrive/Ringtone folder on external storage.
 * It reports start, progress in percent and success to a Listener on the main thread. Only urls[0]
 * is used.
 */
package common.data.tasks;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a ringtone file into FunDrive/Ringtone on external storage, named by the last segment of
 * its url, and reports the progress in percent.
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    public interface Listener {
        void onStart();

        void onProgress(int percent);

        void onEnd(Boolean saved);
    }

    private final Listener listener;

    public DownloadTask(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File dir = new File(Environment.getExternalStorageDirectory(), "FunDrive/Ringtone");
        dir.mkdirs();
        File file = new File(dir, urls[0].substring(urls[0].lastIndexOf('/') + 1));
        try {
            // Spaces are encoded as %20 only in the request URL, not in the saved name.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0].replace(" ", "%20")).openConnection();
            // getContentLength gives -1 when the size is unknown, and no progress is published
            // then; with a known size, 4096 of 8192 bytes publishes 50.
            long length = connection.getContentLength();
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = input.read(buffer)) > 0; ) {
                    output.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        publishProgress((int) (done * 100 / length));
                    }
                }
            }
            return true;
        } catch (IOException e) {
            // A partly written file is removed, so a failed download leaves no file behind.
            file.delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        listener.onEnd(saved);
    }
}

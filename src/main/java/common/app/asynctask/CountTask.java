package common.app.asynctask;

import library.core.listeners.AboutCallback;
import okhttp3.RequestBody;

/**
 * Asks the server to count a view or a download of a wallpaper.
 */
public class CountTask extends FeedbackTask {

    public CountTask(AboutCallback listener, RequestBody requestBody) {
        super(listener, requestBody);
    }
}

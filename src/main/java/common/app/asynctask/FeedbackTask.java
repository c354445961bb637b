package common.app.asynctask;

import library.core.listeners.AboutCallback;
import okhttp3.RequestBody;

/**
 * Posts a form, such as feedback or an upload, and hands the server's code and message on.
 */
public class FeedbackTask extends ApiTask {

    private final AboutCallback listener;

    public FeedbackTask(AboutCallback listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, code, message);
    }
}

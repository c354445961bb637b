package common.app.asynctask;

import library.core.listeners.RatingCallback;
import okhttp3.RequestBody;

/**
 * Posts a rating and hands on the item's new average rating from the reply.
 */
public class RatingTask extends ApiTask {

    private final RatingCallback listener;

    public RatingTask(RatingCallback listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, code, message, reply.optString("rating"));
    }
}

/*
 * Runs an ApiTask request and reports its start, then the server's result, code, message and the
 * ringtones built from the reply, to an ApiCallback.
 */
package common.data.tasks;

import app.ui.models.RingtoneItem;
import common.app.asynctask.ApiTask;
import common.app.listener.ApiCallback;
import okhttp3.RequestBody;

/**
 * Posts a ringtone request and hands on the ringtones of the reply.
 */
public class RingtoneLoadTask extends ApiTask {

    private final ApiCallback listener;

    public RingtoneLoadTask(ApiCallback listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, code, message, items(RingtoneItem::new));
    }
}

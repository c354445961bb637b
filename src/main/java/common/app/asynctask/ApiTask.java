package common.app.asynctask;

import android.os.AsyncTask;

import com.zenrafen.utils.AppData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.Function;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a request from DisplayUtils.buildRequest to the app's server and reads its JSON reply; every
 * server call of the app runs through it. The result is "1" when the call completed and "0" when
 * it did not; code and message are the server's, as it sent them.
 */
public abstract class ApiTask extends AsyncTask<String, String, String> {

    private static final OkHttpClient client = new OkHttpClient();
    private final RequestBody requestBody;
    protected JSONObject reply = new JSONObject();
    protected String code = "";
    protected String message = "";

    protected ApiTask(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... params) {
        Request request = new Request.Builder().url(AppData.serverUrl).post(requestBody).build();
        try (Response response = client.newCall(request).execute()) {
            reply = new JSONObject(response.body().string());
            code = reply.optString("code");
            message = reply.optString("message");
            return "1";
        } catch (IOException | JSONException e) {
            return "0";
        }
    }

    /**
     * The reply's "items", each made into a model by make.
     */
    protected <T> ArrayList<T> items(Function<JSONObject, T> make) {
        ArrayList<T> items = new ArrayList<>();
        JSONArray array = reply.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(make.apply(array.optJSONObject(i)));
        }
        return items;
    }
}

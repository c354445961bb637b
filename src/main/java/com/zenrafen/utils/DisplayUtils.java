package com.zenrafen.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.ringtoneswallpapers.DetailRingtone;
import com.zenrafen.ringtoneswallpapers.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Function;
import java.util.function.IntConsumer;

import app.ui.listeners.ImageLoadListener;
import app.ui.models.RingtoneItem;
import common.app.asynctask.ApiTask;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Screen helpers the activities share: window and toolbar styling, messages, the ad slots, and
 * the requests to the app's server.
 */
public class DisplayUtils {

    /**
     * The form field each String slot of buildRequest is posted under.
     */
    private static final String[] FIELDS = {"device_id", "id", "cat_id", "search", "type", "rating", "email",
            "title", "name", "url", "sort", "extra12", "extra13", "message", "extra15", "extra16", "extra17"};

    private final Context context;
    private final ImageLoadListener listener;

    public DisplayUtils(Context context) {
        this(context, null);
    }

    public DisplayUtils(Context context, ImageLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setFavoriteIcon(boolean favourite, ImageView icon) {
        icon.setImageResource(favourite ? R.mipmap.heart_red_round_hover : R.mipmap.heart_red_round);
    }

    public void setupWindow(Window window) {
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    public void setupToolbar(Window window, Toolbar toolbar) {
        toolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * The ad network is not part of this app: the slot shows a plain stand-in banner.
     */
    public void showBannerAd(LinearLayout adLayout) {
        TextView banner = new TextView(context);
        banner.setText(R.string.ad_banner);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundResource(R.color.banner);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        adLayout.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The multipart form posted to the server: the method, the page, the API key, each non-empty
     * String slot under its name in FIELDS, and the two files as "image" and "file".
     */
    public RequestBody buildRequest(String method, int page, String deviceId, String id, String categoryId,
                                    String search, String type, String rating, String email, String title,
                                    String name, String url, String sort, String extra12, String extra13,
                                    String message, String extra15, String extra16, String extra17,
                                    File image, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("method", method)
                .addFormDataPart("page", String.valueOf(page))
                .addFormDataPart("api_key", AppData.apiKey);
        String[] values = {deviceId, id, categoryId, search, type, rating, email, title, name, url, sort,
                extra12, extra13, message, extra15, extra16, extra17};
        for (int i = 0; i < FIELDS.length; i++) {
            if (!TextUtils.isEmpty(values[i])) {
                builder.addFormDataPart(FIELDS[i], values[i]);
            }
        }
        MediaType octets = MediaType.parse("application/octet-stream");
        if (image != null) {
            builder.addFormDataPart("image", image.getName(), RequestBody.create(octets, image));
        }
        if (file != null) {
            builder.addFormDataPart("file", file.getName(), RequestBody.create(octets, file));
        }
        return builder.build();
    }

    /**
     * A request for one of the server's lists: type "wallpaper", "ringtone" or "video"; sort as the
     * tabs number it, 2 popular and any other latest.
     */
    public RequestBody listRequest(String type, int sort, String categoryId, String search) {
        return buildRequest("get_list", 1, "", "", categoryId, search, type, "", "", "", "", "",
                sort == 2 ? "popular" : "latest", "", "", "", "", "", "", null, null);
    }

    /**
     * What a list fragment keeps of its list, in arguments that outlive a rebuilt screen.
     */
    public static Bundle listArguments(int sort, String categoryId) {
        Bundle arguments = new Bundle();
        arguments.putInt("sort", sort);
        arguments.putString("categoryId", categoryId);
        return arguments;
    }

    /**
     * The request for the list that listArguments describes.
     */
    public RequestBody listRequest(String type, Bundle arguments) {
        return listRequest(type, arguments.getInt("sort"), arguments.getString("categoryId"), "");
    }

    /**
     * Loads the server's categories of type into categories, and their titles into names.
     */
    public void loadCategories(String type, ArrayList<JSONObject> categories, ArrayAdapter<String> names,
                               View retryView, View progressView) {
        loadList(buildRequest("get_categories", 1, "", "", "", "", type, "", "", "", "", "", "", "", "", "", "", "",
                "", null, null), category -> category, categories, () -> {
            names.clear();
            for (JSONObject category : categories) {
                names.add(category.optString("title"));
            }
        }, retryView, progressView);
    }

    /**
     * Loads a server list into items and shows it: progressView while the call runs, retryView when
     * the list stays empty. onLoaded runs once items holds the reply.
     */
    public <T> void loadList(RequestBody request, Function<JSONObject, T> make, ArrayList<T> items,
                             Runnable onLoaded, View retryView, View progressView) {
        retryView.setVisibility(View.GONE);
        if (!isNetworkAvailable()) {
            showToast(context.getString(R.string.error_net_not_conn));
            retryView.setVisibility(View.VISIBLE);
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        new ApiTask(request) {
            @Override
            protected void onPostExecute(String result) {
                progressView.setVisibility(View.GONE);
                if (result.equals("1") && code.equals("1")) {
                    items.clear();
                    items.addAll(items(make));
                    onLoaded.run();
                } else if (code.equals("-1")) {
                    showError(context.getString(R.string.error_unauth_access), message);
                } else {
                    showToast(result.equals("1") ? message : context.getString(R.string.error_server));
                }
                if (items.isEmpty()) {
                    retryView.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Calls onClick with the adapter position of the row that is tapped, for adapters that handle
     * no taps themselves.
     */
    public static void setOnItemClick(RecyclerView list, IntConsumer onClick) {
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(v -> onClick.accept(list.getChildAdapterPosition(v)));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Opens DetailRingtone at position, paging over ringtones.
     */
    public void openRingtone(ArrayList<RingtoneItem> ringtones, int position) {
        AppData.ringtones.clear();
        AppData.ringtones.addAll(ringtones);
        context.startActivity(new Intent(context, DetailRingtone.class).putExtra("pos", position));
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void shareVideo(int position, String image, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_video)));
    }

    /**
     * Where an interstitial ad would show before the action. The ad network is not part of this
     * app, so the listener is told at once.
     */
    public void performAction(int position, String action) {
        listener.onComplete(position, action);
    }
}

/*
 * Wraps one server JSON object for a media entry and reads and writes its fields by key. Getters
 * use optString, so absent keys read as an empty string. The rate, views and downloads counters
 * default to "0" instead, so Integer.parseInt in callers sees "0" when the key is absent. Setters
 * write into the wrapped object itself, so every holder of the same item sees the change.
 */
package app.ui.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wallpaper, ringtone or video as the server sends it. The JSON keys are the server's names and
 * the columns of the favourites table.
 */
public class MediaItem {

    public static final String[] KEYS = {"id", "title", "image", "url", "category_name", "uploader", "tags",
            "rate", "views", "downloads", "duration"};

    private final JSONObject data;

    public MediaItem(JSONObject data) {
        this.data = data;
    }

    public JSONObject toJson() {
        return data;
    }

    public String getId() {
        return data.optString("id");
    }

    public String getTitle() {
        return data.optString("title");
    }

    public String getImage() {
        return data.optString("image");
    }

    public String getUrl() {
        return data.optString("url");
    }

    public String getCategoryName() {
        return data.optString("category_name");
    }

    public String getUploader() {
        return data.optString("uploader");
    }

    public String getTags() {
        return data.optString("tags");
    }

    public String getAverageRating() {
        return data.optString("rate", "0");
    }

    public void setAverageRating(String rating) {
        set("rate", rating);
    }

    public String getTotalViews() {
        return data.optString("views", "0");
    }

    public void setTotalViews(String views) {
        set("views", views);
    }

    public String getTotalDownloads() {
        return data.optString("downloads", "0");
    }

    public void setTotalDownloads(String downloads) {
        set("downloads", downloads);
    }

    public String getDuration() {
        return data.optString("duration");
    }

    /**
     * Wraps the checked JSONException in an IllegalArgumentException so the three setters need no
     * throws clause.
     */
    private void set(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

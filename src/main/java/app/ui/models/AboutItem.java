/*
 * Wraps the about JSON object and reads its fields by key. Each getter uses optString, so a
 * missing key gives an empty string rather than an exception. toJson hands back the same object it
 * wraps.
 */
package app.ui.models;

import org.json.JSONObject;

/**
 * The app's about info as the server sends it.
 */
public class AboutItem {

    private final JSONObject data;

    public AboutItem(JSONObject data) {
        this.data = data;
    }

    public JSONObject toJson() {
        return data;
    }

    public String getAppName() {
        return data.optString("app_name");
    }

    public String getVersion() {
        return data.optString("app_version");
    }

    public String getEmail() {
        return data.optString("email");
    }

    public String getWebsite() {
        return data.optString("website");
    }

    public String getDescription() {
        return data.optString("description");
    }

    public String getPrivacy() {
        return data.optString("privacy");
    }
}

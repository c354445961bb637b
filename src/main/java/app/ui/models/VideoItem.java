/*
 * Gives video entries their own type; all fields and accessors come from MediaItem.
 */
package app.ui.models;

import org.json.JSONObject;

public class VideoItem extends MediaItem {

    public VideoItem(JSONObject data) {
        super(data);
    }
}

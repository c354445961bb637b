/*
 * Gives wallpaper entries their own type; all fields and accessors come from MediaItem.
 */
package app.ui.models;

import org.json.JSONObject;

public class WallpaperItem extends MediaItem {

    public WallpaperItem(JSONObject data) {
        super(data);
    }
}

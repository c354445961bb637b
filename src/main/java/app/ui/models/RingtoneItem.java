/*
 * Gives ringtone entries their own type; all fields and accessors come from MediaItem.
 */
package app.ui.models;

import org.json.JSONObject;

public class RingtoneItem extends MediaItem {

    public RingtoneItem(JSONObject data) {
        super(data);
    }
}

package com.zenrafen.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;

import app.ui.models.MediaItem;
import app.ui.models.RingtoneItem;
import app.ui.models.WallpaperItem;

/**
 * SQLite store of the favourite wallpapers and ringtones, whole items so that the favourite lists
 * show offline, and of the about info. Types that start with "wall" ("wall", "wallpaper") mean
 * wallpapers; any other ("ring") means ringtones. Each call closes the database it opened.
 */
public class FavoriteStore extends SQLiteOpenHelper {

    public FavoriteStore(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favourite (kind TEXT, " + TextUtils.join(" TEXT, ", MediaItem.KEYS)
                + " TEXT, PRIMARY KEY (kind, id))");
        db.execSQL("CREATE TABLE about (data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String kind(String type) {
        return type.startsWith("wall") ? "wall" : "ring";
    }

    public Boolean isFavorite(String id, String type) {
        try (SQLiteDatabase db = getReadableDatabase()) {
            return DatabaseUtils.queryNumEntries(db, "favourite", "kind = ? AND id = ?", new String[]{kind(type), id}) > 0;
        }
    }

    public void addFavorite(WallpaperItem item) {
        add("wall", item);
    }

    public void addFavorite(RingtoneItem item) {
        add("ring", item);
    }

    private void add(String kind, MediaItem item) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        for (String key : MediaItem.KEYS) {
            values.put(key, item.toJson().optString(key));
        }
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict("favourite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void removeFavorite(String id, String type) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete("favourite", "kind = ? AND id = ?", new String[]{kind(type), id});
        }
    }

    /**
     * Sets one column ("rate", "views" or "downloads") of the favourite with this id. The server
     * numbers all its items in one sequence, so an id names one item whatever its kind.
     */
    public void updateCount(String id, String value, String column) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.update("favourite", values, "id = ?", new String[]{id});
        }
    }

    public ArrayList<WallpaperItem> getWallpapers() {
        return items("wall", WallpaperItem::new);
    }

    public ArrayList<RingtoneItem> getRingtones() {
        return items("ring", RingtoneItem::new);
    }

    private <T> ArrayList<T> items(String kind, Function<JSONObject, T> make) {
        ArrayList<T> items = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query("favourite", MediaItem.KEYS, "kind = ?", new String[]{kind}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < MediaItem.KEYS.length; i++) {
                    row.put(MediaItem.KEYS[i], cursor.getString(i));
                }
                items.add(make.apply(new JSONObject(row)));
            }
        }
        return items;
    }

    /**
     * Keeps AppData.aboutInfo, in place of the one kept before.
     */
    public void addToAbout() {
        ContentValues values = new ContentValues();
        values.put("data", AppData.aboutInfo.toJson().toString());
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete("about", null, null);
            db.insert("about", null, values);
        }
    }
}

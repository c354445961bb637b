package com.zenrafen.utils;

import java.util.ArrayList;

import app.ui.models.AboutItem;
import app.ui.models.RingtoneItem;
import app.ui.models.WallpaperItem;

/**
 * State the screens share while the app runs, and the settings of the app's server.
 */
public class AppData {

    /**
     * Where requests are posted. A run points it at the server stand-in (stubs/server.py) with
     * -Dapp.server=http://127.0.0.1:PORT/; tests set it to the port their server chose.
     */
    public static String serverUrl = System.getProperty("app.server", "http://localhost:8080/");
    /**
     * Sent with every request; the server answers code "-1" when it is missing or wrong.
     */
    public static String apiKey = "ringtones-wallpapers-app";

    /**
     * The list a detail screen pages over, filled by the screen that opens it.
     */
    public static final ArrayList<WallpaperItem> wallpaperList = new ArrayList<>();
    public static final ArrayList<RingtoneItem> ringtones = new ArrayList<>();

    public static String searchText = "";
    /**
     * Id of the ringtone a push names; DetailRingtone opened with extra "push" loads it.
     */
    public static String pushId = "";
    public static AboutItem aboutInfo;
    public static Boolean isLoggedIn = false;
    public static Boolean isDownloadEnabled = true;
}

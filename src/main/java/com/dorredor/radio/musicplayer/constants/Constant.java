/*
 * Holds the app's shared state as static fields: fixed service addresses and keys, from which the
 * station-list and playlist addresses are built once at class load, and mutable fields that some
 * screens write and others read, such as the chosen station, the tab to open and the
 * Fragment_Expand request.
 */
package com.dorredor.radio.musicplayer.constants;

/**
 * Values shared between the screens and services. The three service addresses are read once, when
 * this class loads, from the system properties radio.directory, radio.playlist and
 * radio.albumart, and default to the real services.
 */
public class Constant {

    public static final String DIRECTORY_HOST = System.getProperty("radio.directory", "http://api.shoutcast.com");
    public static final String PLAYLIST_HOST = System.getProperty("radio.playlist", "http://yp.shoutcast.com");
    public static final String ALBUM_ART_HOST = System.getProperty("radio.albumart", "http://ws.audioscrobbler.com");

    // Placeholders: the app ships no keys.
    public static final String DIRECTORY_KEY = "YOUR_SHOUTCAST_API_KEY";
    public static final String LAST_FM_KEY = "YOUR_LAST_FM_API_KEY";

    /**
     * Built from DIRECTORY_HOST when the class loads, so a property set after that has no effect
     * on it.
     */
    public static final String STATIONS_URL = DIRECTORY_HOST + "/legacy/Top500?k=" + DIRECTORY_KEY + "&limit=50";
    // The station id is appended.
    public static final String PLS_URL = PLAYLIST_HOST + "/sbin/tunein-station.pls?id=";

    // Tab FragTwo's pager opens on.
    public static int DEFAULT_POSITION = 0;

    // "other" makes Fragment_Expand fetch EXPAND_URL; FRAGMENT_TITLE is its heading or the search category.
    public static String FRAGMENT_TAG = "";
    public static String FRAGMENT_TITLE = "";
    public static String EXPAND_URL = "";

    public static String STREAMING_URL = "";
    public static String RADIO_STATION_NAME = "";
    public static String RADIO_STATION_TITLE = "";
    // "nothing" means the station's art is the bundled asset at IMAGE_PATH.
    public static String IMAGE_URL = "nothing";
    public static String IMAGE_PATH = "";
    /**
     * Read by Notification_Service to choose the subtext and whether the notification is ongoing.
     */
    public static boolean IS_PLAYING = false;
}

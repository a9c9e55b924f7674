/*
 * Shared constants: keys for the default shared preferences, keys and paths for incoming
 * data-layer items, the broadcast actions sent after those items are stored, and the watch theme
 * ids.
 */
package jp.belvolia.wear.richwatchfaceleather;

public class Define {

    public static final String  SAFEMODE_PREF_KEY = "safemode_key";
    /**
     * The safe mode preference key and data-map key share the same string, unlike the other key
     * pairs.
     */
    public static final String  SAFEMODE_DATA_KEY = "safemode_key";

    /**
     * WATCH0 is -1, while the remaining ids run from 1 to 9.
     */
    public static final int     WATCH0 = -1;
    public static final int     WATCH1 = 1;
    public static final int     WATCH2 = 2;
    public static final int     WATCH3 = 3;
    public static final int     WATCH4 = 4;
    public static final int     WATCH5 = 5;
    public static final int     WATCH6 = 6;
    public static final int     WATCH7 = 7;
    public static final int     WATCH8 = 8;
    public static final int     WATCH9 = 9;

    //layout type
    public static final String  LAYOUTTYPE_PREF_KEY = "layouttype_pref_key";
    public static final String  LAYOUTTYPE_DATA_KEY = "layouttype_key";

    //watch theme id
    public static final String  WATCH_PREF_KEY = "watch_id_pref_key";
    public static final String  WATCH_DATA_KEY = "watch_id_key";
    /**
     * These paths are compared exactly against the URI path of each incoming data item.
     */
    public static final String  WATCH_RECEIVED_PATH = "/rwfc_watch_id";
    public static final String  THEME_RECEIVED_ACTION = "jp.belvolia.wear.richwatchfaceleather.action.theme.changed";

    //watch settings intent
    public static final String  SETTINGS_RECEIVED_ACTION = "jp.belvolia.wear.richwatchfaceleather.action.timezone.changed";
    public static final String  SETTINGS_RECEIVED_PATH = "/rwfc_settings";

    //date format data
    public static final String  DATEFORMAT_PREF_KEY = "dateformat_pref_key";
    public static final String  DATEFORMAT_DATA_KEY = "dateformat_key";

    public static final String  DIMMED_PREF_KEY = "dimmed_key";
}

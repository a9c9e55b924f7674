/*
 * Application-wide store for theme ownership, purchase tokens, prices and the selected watch, all
 * kept in the default shared preferences and reached by MobileActivity through getApplication().
 * Ownership is stored under the bare product key, while token and price use the key plus a suffix.
 * For example, theme_red, theme_red_token and theme_red_price. Watch ids 0 to 11 map to product
 * keys. Black, blue and light blue count as owned without any stored flag.
 */
package jp.belvolia.wear.richwatchfaceleather;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class RWHelper extends Application {

    public static String KEY_THEME_DIMMED = "theme_dimmed";
    public static String KEY_THEME_BLACK = "theme_black";
    public static String KEY_THEME_LIGHTBLUE = "theme_lightblue";
    public static String KEY_THEME_BLUE = "theme_blue";
    public static String KEY_THEME_LIGHTGREEN = "theme_lightgreen";
    public static String KEY_THEME_GREEN = "theme_green";
    public static String KEY_THEME_CREAM = "theme_cream";
    public static String KEY_THEME_LIGHTBROWN = "theme_lightbrown";
    public static String KEY_THEME_BROWN ="theme_brown";
    public static String KEY_THEME_RED = "theme_red";
    public static String KEY_THEME_CONCRETE = "theme_concrete";
    public static String KEY_THEME_WOOD = "theme_wood";

    /**
     * Suffixes appended to a product key to form its price and token preference keys.
     */
    public static String PRICE = "_price";
    public static String TOKEN = "_token";

    public static String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

    private static final String SELECTED_KEY = "selected_watch_id";

    /**
     * Filled lazily by setPref, which each token, price and selection accessor calls first.
     */
    private SharedPreferences pref = null;

    HashMap<Integer, Integer> watchResourceMap = new HashMap<>();

    public int getWatchCaptureById(int watchId) {
        // Scans the entries linearly and returns 0 when the id is absent, for example 12. The map
        // stays empty until MobileActivity.onCreate supplies one.
        int res = 0;
        for (Map.Entry<Integer, Integer> entry : watchResourceMap.entrySet()) {
            int key = entry.getKey();
            if (watchId == key) {
                res = entry.getValue();
            }
        }
        return res;
    }

    public void setWatchResourceMap(HashMap<Integer, Integer> map) {
        watchResourceMap = map;
    }

    public void setPurchaseWatch(String key, Boolean bool){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, bool);
        editor.commit();
    }

    public Boolean getPromoteWatch(String key) {
        // Concrete and wood are treated as promotions. getPromoteAppname returns their app
        // package, and an empty string for any other key.
        return key.equals(KEY_THEME_CONCRETE) || key.equals(KEY_THEME_WOOD);
    }

    public String getPromoteAppname(String key) {
        return key.equals(KEY_THEME_CONCRETE) ? "jp.belvolia.wear.richwatchfaceconcrete" :
                key.equals(KEY_THEME_WOOD) ? "jp.belvolia.wear.richwatchfacewood" : "";
    }

    public Boolean getPurchaseWatch(String key){
        Boolean b;
        //<判定>ブラック、ブルー、ライトブルー
        if(key.equals(KEY_THEME_BLACK) || key.equals(KEY_THEME_BLUE) || key.equals(KEY_THEME_LIGHTBLUE)){
            b = true;
        }
        else{
            setPref();
            // A theme with no stored flag counts as not owned.
            b = pref.getBoolean(key, false);
        }
        return b;
    }

    public void setPurchaseWatchToken(String key, String str){
        setPref();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key + TOKEN, str);
        editor.commit();
    }

    public String getPurchaseWatchToken(String key){
        setPref();
        return pref.getString(key + TOKEN,"");
    }

    public void setPurchaseWatchPrice(String key, String str){
        setPref();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key + PRICE, str);
        editor.commit();
    }

    public String getPurchaseWatchPrice(String key){
        setPref();
        return pref.getString(key + PRICE, "");
    }

    public void setSelected(int watchid) {
        setPref();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(SELECTED_KEY, watchid);
        editor.commit();
    }

    public int getSelected() {
        setPref();
        // Falls back to watch id 1 when nothing has been selected yet.
        return pref.getInt(SELECTED_KEY, 1); // return--> selected watch_id
    }

    private void setPref() {
        if(pref == null) {
            pref = PreferenceManager.getDefaultSharedPreferences(this);
        }
    }

    /**
     * Maps a watch id to its product key. Ids outside 0 to 11 return null. Id 0 is dimmed, which
     * has no entry in the image map MobileActivity builds.
     */
    public String getKeyByWatchId(int watchid) {
        String key = null;
        switch (watchid) {
            case 0:
                key = KEY_THEME_DIMMED;
                break;
            case 1:
                key = KEY_THEME_BLACK;
                break;
            case 2:
                key = KEY_THEME_LIGHTBLUE;
                break;
            case 3:
                key = KEY_THEME_BLUE;
                break;
            case 4:
                key = KEY_THEME_LIGHTGREEN;
                break;
            case 5:
                key = KEY_THEME_GREEN;
                break;
            case 6:
                key = KEY_THEME_CREAM;
                break;
            case 7:
                key = KEY_THEME_LIGHTBROWN;
                break;
            case 8:
                key = KEY_THEME_BROWN;
                break;
            case 9:
                key = KEY_THEME_RED;
                break;
            case 10:
                key = KEY_THEME_WOOD;
                break;
            case 11:
                key = KEY_THEME_CONCRETE;
                break;
        }

        return key;
    }
 }

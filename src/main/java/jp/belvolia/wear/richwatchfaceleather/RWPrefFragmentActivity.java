package jp.belvolia.wear.richwatchfaceleather;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The watch settings: layout type, time format and safe mode, kept in the default
 * SharedPreferences.
 */
public class RWPrefFragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving the screen in any way tells MobileActivity to send the settings to the watch.
        setResult(RESULT_OK);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RWPrefFragment())
                    .commit();
        }
    }

    public static class RWPrefFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}

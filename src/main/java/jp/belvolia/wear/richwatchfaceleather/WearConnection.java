/*
 * Wraps one GoogleApiClient, built with the Wearable API, so the phone can publish two kinds of
 * data item. One holds the chosen theme id under the watch path. The other holds the three
 * settings read from the default SharedPreferences under the settings path. The client is only
 * built in the constructor and is opened by connect(). Both put methods hand it to the data layer
 * as it stands.
 */
package jp.belvolia.wear.richwatchfaceleather;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Sends the selected theme and the watch settings to the watch over the Wear data layer, where
 * DataLayerListenerService reads them.
 */
public class WearConnection {

    private final Context mContext;
    private final GoogleApiClient mGoogleApiClient;

    public WearConnection(Context context) {
        mContext = context;
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .build();
    }

    public void connect() {
        mGoogleApiClient.connect();
    }

    public void disconnect() {
        mGoogleApiClient.disconnect();
    }

    /**
     * Unlike disconnect(), this checks isConnected() first, so it does nothing on a client that
     * never connected or has already dropped.
     */
    public void destroy() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Each call replaces the data item at the watch path with a single int under WATCH_DATA_KEY.
     */
    public void syncWatchAssets(int wid) {
        PutDataMapRequest request = PutDataMapRequest.create(Define.WATCH_RECEIVED_PATH);
        request.getDataMap().putInt(Define.WATCH_DATA_KEY, wid);
        Wearable.DataApi.putDataItem(mGoogleApiClient, request.asPutDataRequest());
    }

    /**
     * Sends the settings that RWPrefFragmentActivity stored.
     */
    public void syncTimeZoneData() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        PutDataMapRequest request = PutDataMapRequest.create(Define.SETTINGS_RECEIVED_PATH);
        // The defaults "1", "1" and false apply when the settings screen never stored a value, so
        // every item sent carries all three keys.
        request.getDataMap().putString(Define.LAYOUTTYPE_DATA_KEY, pref.getString(Define.LAYOUTTYPE_PREF_KEY, "1"));
        request.getDataMap().putString(Define.DATEFORMAT_DATA_KEY, pref.getString(Define.DATEFORMAT_PREF_KEY, "1"));
        request.getDataMap().putBoolean(Define.SAFEMODE_DATA_KEY, pref.getBoolean(Define.SAFEMODE_PREF_KEY, false));
        Wearable.DataApi.putDataItem(mGoogleApiClient, request.asPutDataRequest());
    }
}

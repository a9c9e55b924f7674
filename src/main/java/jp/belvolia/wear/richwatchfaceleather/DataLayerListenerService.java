/*
 * Takes data items synced over the Wearable data layer, copies their values into the default
 * shared preferences, then broadcasts an intent so other components can reload. A GoogleApiClient
 * is built and connected when the service is created and disconnected when it is destroyed, and
 * onDataChanged makes sure it is connected before handling events. An item at the watch path
 * carries a theme id, and an item at the settings path carries the layout type, date format and
 * safe mode flag.
 */
package jp.belvolia.wear.richwatchfaceleather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataLayerListenerService extends WearableListenerService {
    GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        // The events are frozen into a list before the buffer is closed, because items read
        // through a closed buffer are no longer valid. The loop below reads only these frozen
        // copies.
        final List<DataEvent> events= FreezableUtils.freezeIterable(dataEventBuffer);

        dataEventBuffer.close();

        // connect() in onCreate is asynchronous, so the client may still be connecting when an
        // early event arrives. This waits up to 30 seconds, which the listener's background thread
        // permits, and if the connection fails the whole batch is dropped.
        if(!mGoogleApiClient.isConnected()){
            ConnectionResult connectionResult = mGoogleApiClient.blockingConnect(30, TimeUnit.SECONDS);
            if(!connectionResult.isSuccess()){
                return;
            }
        }

        for(DataEvent dataEvent : events){
            Uri uri = dataEvent.getDataItem().getUri();
            String path = uri.getPath();
            // Both path checks run for every event, each matching the URI path exactly, so items
            // at any other path are skipped.
            if(Define.WATCH_RECEIVED_PATH.equals(path)){
                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.getDataItem());
                int wid = dataMapItem.getDataMap().getInt(Define.WATCH_DATA_KEY);
                setWatchId(wid);
                // The theme id is committed before this broadcast, so a receiver that reads the
                // preference sees the new value.
                getBaseContext().sendBroadcast(new Intent(Define.THEME_RECEIVED_ACTION));
            }
            if(Define.SETTINGS_RECEIVED_PATH.equals(path)) {
                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.getDataItem());
                String layouttype = dataMapItem.getDataMap().getString(Define.LAYOUTTYPE_DATA_KEY);
                String dateformat = dataMapItem.getDataMap().getString(Define.DATEFORMAT_DATA_KEY);
                boolean safemode = dataMapItem.getDataMap().getBoolean(Define.SAFEMODE_DATA_KEY);
                setDateformat(dateformat);
                setSafemode(safemode);
                // All three settings are committed before SETTINGS_RECEIVED_ACTION is sent.
                setLayoutType(layouttype);
                getBaseContext().sendBroadcast(new Intent(Define.SETTINGS_RECEIVED_ACTION));
            }
        }
    }

    /**
     * Each of the four setters opens the default preferences and writes one key with commit().
     * commit() finishes the write before returning, which is what lets onDataChanged broadcast
     * right after.
     */
    private void setLayoutType(String type){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString( Define.LAYOUTTYPE_PREF_KEY, type);
        editor.commit();
    }

    private void setDateformat(String format){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString( Define.DATEFORMAT_PREF_KEY, format);
        editor.commit();
    }

    private void setWatchId(int wid){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Define.WATCH_PREF_KEY, wid);
        editor.commit();
    }

    private void setSafemode(boolean safemode){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean( Define.SAFEMODE_PREF_KEY, safemode);
        editor.commit();
    }

}

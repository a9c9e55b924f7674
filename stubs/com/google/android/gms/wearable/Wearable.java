/*
 * Stand-in for the Wear data layer of Google Play services: the client library is served, but it
 * only talks over IPC to the Play services app, which no machine here has. Data items put on this
 * side are kept in-process and handed to the live WearableListenerServices of the same app, as the
 * data layer does between a paired phone and watch.
 */
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Wearable {
    public static final Object API = new Object();

    /** The data items of each app, by path. */
    private static final Map<Context, Map<String, DataMap>> ITEMS = new WeakHashMap<>();

    public static final DataApi DataApi = new DataApi() {
        @Override
        public void putDataItem(GoogleApiClient client, PutDataRequest request) {
            Context app = client.getContext().getApplicationContext();
            Map<String, DataMap> items = ITEMS.get(app);
            if (items == null) {
                items = new HashMap<>();
                ITEMS.put(app, items);
            }
            // As on the data layer, only an item whose content changed makes an event.
            DataItem item = request.item;
            if (item.dataMap.equals(items.put(item.getUri().getPath(), item.dataMap))) {
                return;
            }
            for (WearableListenerService service : new ArrayList<>(WearableListenerService.LIVE)) {
                if (service.getApplicationContext() == app) {
                    DataEvent event = () -> item;
                    service.onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
                }
            }
        }
    };

    private Wearable() {
    }
}

/*
 * Stand-in for the Wear data layer of Google Play services: the client library is served, but it
 * only talks over IPC to the Play services app, which no machine here has. Data items put on this
 * side are kept in-process and handed to the live WearableListenerServices of the same app, as the
 * data layer does between a paired phone and watch.
 */
package com.google.android.gms.wearable;

public class PutDataRequest {
    final DataItem item;

    PutDataRequest(DataItem item) {
        this.item = item;
    }
}

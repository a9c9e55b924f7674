/*
 * Stand-in for the Wear data layer of Google Play services: the client library is served, but it
 * only talks over IPC to the Play services app, which no machine here has. Data items put on this
 * side are kept in-process and handed to the live WearableListenerServices of the same app, as the
 * data layer does between a paired phone and watch.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }
}

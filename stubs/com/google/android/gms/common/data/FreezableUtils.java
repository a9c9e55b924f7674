/*
 * Stand-in for the Wear data layer of Google Play services: the client library is served, but it
 * only talks over IPC to the Play services app, which no machine here has. Data items put on this
 * side are kept in-process and handed to the live WearableListenerServices of the same app, as the
 * data layer does between a paired phone and watch.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {
    private FreezableUtils() {
    }

    /** Copies the items out of a buffer, so that they stay usable after it is closed. */
    public static <E> ArrayList<E> freezeIterable(Iterable<E> iterable) {
        ArrayList<E> frozen = new ArrayList<>();
        for (E item : iterable) {
            frozen.add(item);
        }
        return frozen;
    }
}

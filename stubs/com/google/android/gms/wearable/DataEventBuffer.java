/*
 * Stand-in for the Wear data layer of Google Play services: the client library is served, but it
 * only talks over IPC to the Play services app, which no machine here has. Data items put on this
 * side are kept in-process and handed to the live WearableListenerServices of the same app, as the
 * data layer does between a paired phone and watch.
 */
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) {
        this.events = new ArrayList<>(events);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    /** Releases the events: they are gone from the buffer afterwards. */
    public void close() {
        events.clear();
    }
}

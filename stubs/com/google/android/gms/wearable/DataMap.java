/*
 * Stand-in for the Wear data layer of Google Play services: the client library is served, but it
 * only talks over IPC to the Play services app, which no machine here has. Data items put on this
 * side are kept in-process and handed to the live WearableListenerServices of the same app, as the
 * data layer does between a paired phone and watch.
 */
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {
    private final Map<String, Object> values = new HashMap<>();

    DataMap() {
    }

    DataMap(DataMap other) {
        values.putAll(other.values);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataMap && values.equals(((DataMap) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}

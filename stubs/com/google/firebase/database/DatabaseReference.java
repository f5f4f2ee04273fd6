/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of
 * FirebaseDatabase. Writes replace the value at the path (null removes it); a listener gets a
 * snapshot of the value written there.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] segments;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        this.segments = parts.toArray(new String[0]);
    }

    public void setValue(Object value) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (int i = 0; i < segments.length - 1; i++) {
                Object next = node.get(segments[i]);
                if (!(next instanceof Map)) {
                    if (value == null) {
                        return;
                    }
                    next = new LinkedHashMap<String, Object>();
                    node.put(segments[i], next);
                }
                node = castMap(next);
            }
            Object stored = copy(value);
            if (stored == null) {
                node.remove(segments[segments.length - 1]);
            } else {
                node.put(segments[segments.length - 1], stored);
            }
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        post(() -> listener.onDataChange(snapshot));
    }

    DataSnapshot snapshot() {
        synchronized (database) {
            Object node = database.root;
            for (String segment : segments) {
                node = node instanceof Map ? castMap(node).get(segment) : null;
            }
            return new DataSnapshot(segments.length == 0 ? null : segments[segments.length - 1], copy(node));
        }
    }

    /** Callbacks arrive on the main thread, as the real client delivers them. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    /** Values are stored as the real database keeps them: whole numbers as Long, maps copied. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = copy(entry.getValue());
                if (child != null) {
                    copy.put(String.valueOf(entry.getKey()), child);
                }
            }
            return copy.isEmpty() ? null : copy;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        // Unlike Firebase, which turns beans and lists into maps and floats into Double, other
        // values are stored as they are, so a written bean or list is the caller's own instance.
        return value;
    }
}

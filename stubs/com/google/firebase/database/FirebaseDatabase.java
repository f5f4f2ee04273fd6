/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served).
 * It keeps one in-memory tree of values by path for the whole process and calls listeners with
 * snapshots of what was written. Only the members the app calls are here.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The root of the tree: child name to a value or a nested map. */
    final Map<String, Object> root = new LinkedHashMap<>();

    /**
     * Needs no FirebaseApp; the real getInstance throws when none is initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}

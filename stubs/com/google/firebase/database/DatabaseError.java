/* Stand-in for Firebase Realtime Database's DatabaseError; the in-memory tree never cancels a read. */
package com.google.firebase.database;

public class DatabaseError {
    public String getMessage() {
        // This is always the same fixed text, unlike Firebase, whose message says why the read
        // failed.
        return "cancelled";
    }
}

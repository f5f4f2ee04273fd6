/*
 * Stand-in for Firebase Crashlytics (the served SDK needs a configured FirebaseApp and a crash
 * server): what the app logs or records goes to the Android log under the tag "Crashlytics".
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final String TAG = "Crashlytics";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recorded", throwable);
    }
}

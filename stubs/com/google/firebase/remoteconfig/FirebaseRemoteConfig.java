/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served). There is
 * no console to fetch from, so the active values are the defaults the app sets; a key without a
 * default reads as 0 / false, as in the real client. Task results arrive on the main thread.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
        return done(null);
    }

    /** Fetches (nothing newer than the defaults exists) and activates: true when values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        // True when active differed from defaults; the real client means fetched values got
        // activated.
        boolean changed = !active.equals(defaults);
        active.clear();
        active.putAll(defaults);
        return done(changed);
    }

    public synchronized long getLong(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        // A string default "12" reads as 0 here; the real client parses it.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    private static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(result));
        return source.getTask();
    }
}

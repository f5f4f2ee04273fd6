/*
 * Stand-in for Firebase Auth's FirebaseUser: uid, display name, provider, and getIdToken, whose
 * GetTokenResult (the served firebase-auth-interop class) carries a token from
 * livetalk.server.IdTokens with its claims. A token lives an hour; getIdToken(false) gives the cached
 * one while it lives, getIdToken(true) always a new one.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import livetalk.server.IdTokens;

public class FirebaseUser {
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final String uid;
    private final String displayName;
    private final String providerId;
    private GetTokenResult token;

    FirebaseUser(String uid, String displayName, String providerId) {
        this.uid = uid;
        this.displayName = displayName;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // Firebase also refreshes a cached token shortly before it expires; this check reuses the
        // token up to its exp second.
        if (forceRefresh || token == null
                || token.getExpirationTimestamp() <= System.currentTimeMillis() / 1000) {
            String jwt = IdTokens.issue(uid, displayName, providerId, TOKEN_LIFETIME_SECONDS);
            String payload = new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[1]), StandardCharsets.UTF_8);
            @SuppressWarnings("unchecked")
            Map<String, Object> claims = new Gson().fromJson(payload, Map.class);
            // Firebase gives the time claims as Integer seconds
            for (String key : new String[]{"iat", "auth_time", "exp"}) {
                claims.put(key, ((Number) claims.get(key)).intValue());
            }
            token = new GetTokenResult(jwt, claims);
        }
        TaskCompletionSource<GetTokenResult> source = new TaskCompletionSource<>();
        source.setResult(token);
        return source.getTask();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

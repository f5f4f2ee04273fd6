/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth is not served; a sign-in service is
 * not rebuilt). It keeps the signed-in user of this process: signInAnonymously makes a fresh uid, and
 * the user's ID tokens come from livetalk.server.IdTokens, which the replacement server checks.
 * Results arrive as play-services Tasks on the main thread. signInFailure is for tests: when set,
 * the next sign-in fails with it.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** When set, the next sign-in fails with this exception (tests only). */
    public static Exception signInFailure;

    /**
     * This is held only in memory, so unlike Firebase, which keeps the signed-in user, it is null
     * again in every new process.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser(newUid(), null, "anonymous"));
    }

    /**
     * Signs in with a provider such as "google.com". No provider can be reached here, so the
     * stand-in takes its word: a fresh uid, no display name.
     */
    public Task<AuthResult> signInWithProvider(String providerId) {
        return signIn(new FirebaseUser(newUid(), null, providerId));
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        Exception failure = signInFailure;
        signInFailure = null;
        FirebaseUser.post(() -> {
            if (failure != null) {
                source.setException(failure);
            } else {
                currentUser = user;
                source.setResult(() -> user);
            }
        });
        return source.getTask();
    }

    private static String newUid() {
        // This gives 28 lowercase hex digits from a random UUID, unlike Firebase uids, which mix
        // letters of both cases.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}

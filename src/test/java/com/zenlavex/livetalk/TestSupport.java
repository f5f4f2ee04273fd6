package com.zenlavex.livetalk;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.google.firebase.auth.FirebaseAuth;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.google.firebase.database.FirebaseDatabase;
import com.zenlavex.livetalk.db.AppDatabase;
import com.zenlavex.livetalk.db.UserDataRepository;

import org.bradarex.apprtc.Global;
import app.backend.ApiSession;
import app.backend.ServerRoot;
import livetalk.server.BackendServer;
import livetalk.server.IdTokens;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Process-wide state that outlives one Robolectric test, and waiting for the app's threads. */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /** Forgets the statics that point at an earlier test's application. */
    public static Context freshApp() throws Exception {
        drainWrites();
        set(Global.class, "instance", null);
        set(AppDatabase.class, "instance", null);
        SessionPrefs.userId = null;
        SessionPrefs.userName = null;
        SessionPrefs.firebaseToken = null;
        SessionPrefs.identityProvider = null;
        SessionPrefs.friendsEnabled = null;
        SessionPrefs.payingUserCache = null;
        SessionPrefs.loginCache = null;
        SessionPrefs.sessionKey = null;
        SessionPrefs.expiryTime = 0L;
        Global.forceLogin = false;
        FirebaseAuth.signInFailure = null;
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
        ((Map<?, ?>) get(FirebaseDatabase.getInstance(), "root")).clear();
        set(PlayStore.class, "purchases", new ArrayList<>());
        set(PlayStore.class, "clients", new ArrayList<>());
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the write executor holds, then what it posted to the main thread. */
    public static void drainWrites() throws Exception {
        AppDatabase.databaseWriteExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    /** Reads the database off the main thread, where Room allows it. */
    public static <T> T onDb(java.util.concurrent.Callable<T> read) throws Exception {
        return AppDatabase.databaseWriteExecutor.submit(read).get(10, TimeUnit.SECONDS);
    }

    /** Until the app's other threads make check true: runs the write executor and the main looper. */
    public static void settle(Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 100 && !check.call(); i++) {
            drainWrites();
            Thread.sleep(10);
        }
        drainWrites();
    }

    /** A start of the app: a new BillingManager set up as HomeActivity does, its queries answered. */
    public static BillingManager startBilling(Context context) throws Exception {
        BillingManager.instance = null;
        BillingManager bm = BillingManager.getInstance();
        bm.context = context.getApplicationContext();
        bm.database = new UserDataRepository(bm.context);
        bm.productIds = Arrays.asList("coins_100", "coins_500", "coins_1200", "coins_gone");
        bm.billingClient = BillingClient.newBuilder(context).setListener(bm).enablePendingPurchases().build();
        bm.billingClient.startConnection(bm);
        for (int i = 0; i < 4; i++) {
            drainWrites(); // setup, product details, history, purchases
        }
        return bm;
    }

    /** Signs a user in the way LoginActivity saves the session. */
    public static void signIn(Context context, String uid) {
        SessionPrefs.saveLoginSession(uid, "Tester", "token-" + uid, Long.MAX_VALUE, "google.com", context);
    }

    /** The replacement server, started once per sandbox; the app's backend roots point at it. */
    public static BackendServer server() throws Exception {
        if (server == null) {
            server = new BackendServer();
            String url = server.start();
            System.setProperty(ServerRoot.PROPERTY, url);
            // builders an earlier test made before the property was set follow too
            ApiSession.echoClient.setRootUrl(url);
            ApiSession.friendsClient.setRootUrl(url);
        }
        return server;
    }

    /** Signs uid in as LoginActivity saves the session, with an ID token the server accepts. */
    public static void signInOnServer(Context context, String uid, String provider) throws Exception {
        server();
        SessionPrefs.saveLoginSession(uid, "Name " + uid, token(uid, provider), Long.MAX_VALUE, provider, context);
        // the next ApiSession fills the shared identity for this user
        ApiSession.deviceId = null;
    }

    public static String token(String uid, String provider) {
        return IdTokens.issue(uid, "Name " + uid, provider, 3600);
    }

    /** Runs an app task the way the app does, then what it posted and wrote. */
    public static <R> R runTask(AsyncTask<Void, ?, R> task) throws Exception {
        task.execute();
        R result = task.get(30, TimeUnit.SECONDS);
        drainWrites();
        return result;
    }

    public static int queryInt(Context context, String sql, Object... args) throws Exception {
        return onDb(() -> {
            try (Cursor cursor = AppDatabase.getDatabase(context).query(sql, args)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        });
    }

    /** Runs what the app's threads post to the main thread until the condition holds (10 s at most). */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    public static Object get(Object target, String field) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }

    public static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}

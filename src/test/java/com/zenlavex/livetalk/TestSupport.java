/*
 * Resets and swaps the app's static singletons between Robolectric tests, and waits on the app's
 * background work. freshApp must run first in every setUp and clears every static an earlier test
 * could have filled; signIn and signInOnServer then save a session the way LoginActivity does.
 * drainWrites, waitFor, onDb and runTask move work through AppDatabase.databaseWriteExecutor and
 * the main looper, so assertions see finished results. server starts one BackendServer for the
 * whole sandbox, and useDevice switches the database and Global between users so that one process
 * can play several phones.
 */
package com.zenlavex.livetalk;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.android.billingclient.api.PlayStore;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.database.FirebaseDatabase;
import com.zenlavex.livetalk.db.AppDatabase;

import org.bradarex.apprtc.Global;
import app.backend.ApiSession;
import app.backend.ServerRoot;
import livetalk.server.BackendServer;
import livetalk.server.IdTokens;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Process-wide state that outlives one Robolectric test, and waiting for the app's threads. */
public final class TestSupport {
    /**
     * Created lazily by server() and never cleared, so all tests in a sandbox share this one
     * instance.
     */
    private static BackendServer server;

    private TestSupport() {
    }

    /** Forgets the statics that point at an earlier test's application. */
    public static Context freshApp() throws Exception {
        // The earlier test's pending writes finish first, so none of them lands in the state
        // cleared below.
        drainWrites();
        // The saved devices hold databases and Globals built on the earlier application, so they
        // are dropped too.
        DEVICES.clear();
        set(Global.class, "instance", null);
        set(AppDatabase.class, "instance", null);
        forgetSessionCache();
        Global.forceLogin = false;
        FirebaseAuth.signInFailure = null;
        // currentUser is read reflectively because it is private; if it were left set, the next
        // LoginActivity would find the earlier user and go straight home.
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
        ((Map<?, ?>) get(FirebaseDatabase.getInstance(), "root")).clear();
        // Billing, store and ad state are tied to the earlier application and would otherwise leak
        // purchases and loaded ads into the next test.
        BillingManager.instance = null;
        set(PlayStore.class, "purchases", new ArrayList<>());
        set(PlayStore.class, "clients", new ArrayList<>());
        set(RewardedAd.class, "inventory", new ArrayList<>());
        HomeActivity.mRewardedAd = null;
        return RuntimeEnvironment.getApplication();
    }

    /** SessionPrefs caches what it read from the preferences of the phone in use. */
    private static void forgetSessionCache() {
        SessionPrefs.userId = null;
        SessionPrefs.userName = null;
        SessionPrefs.firebaseToken = null;
        SessionPrefs.identityProvider = null;
        SessionPrefs.friendsEnabled = null;
        SessionPrefs.fcmTokenSentCache = null;
        SessionPrefs.showGoLiveAlertCache = null;
        SessionPrefs.gender = null;
        SessionPrefs.expiryTime = 0L;
    }

    /** Runs what the write executor holds, then what it posted to the main thread. */
    public static void drainWrites() throws Exception {
        // get returns only after the empty task has run; the 10 s limit turns a stuck executor
        // into a TimeoutException instead of a hung test.
        AppDatabase.databaseWriteExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Runs what the finished tasks posted back to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** Runs what the app's threads hand to the database and the main thread until the condition holds (10 s at most). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // The deadline uses the wall clock. Each round drains, tests the condition, then sleeps 10
        // ms, so work finishing on another thread is seen within about one round.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            drainWrites();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked after the condition, so a condition that holds on the last
            // round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Reads the database off the main thread, where Room allows it. */
    public static <T> T onDb(java.util.concurrent.Callable<T> read) throws Exception {
        // The Callable runs on the write executor. Its result comes back through the Future, and
        // an exception it throws arrives wrapped in an ExecutionException.
        return AppDatabase.databaseWriteExecutor.submit(read).get(10, TimeUnit.SECONDS);
    }

    /** A start of the app (the earlier one's client is gone): billing set up by HomeActivity, its queries answered. */
    public static BillingManager startBilling(Context context) throws Exception {
        // Clearing the singleton and the client list makes HomeActivity.startBilling build a new
        // BillingManager, as a new process would, instead of reusing the old one.
        BillingManager.instance = null;
        set(PlayStore.class, "clients", new ArrayList<>());
        HomeActivity.startBilling(context);
        // One drain per round of replies listed below, because a reply can queue further work that
        // only the next drain runs.
        for (int i = 0; i < 4; i++) {
            drainWrites(); // setup, product details, history, purchases
        }
        return BillingManager.getInstance();
    }

    /** Signs a user in the way LoginActivity saves the session. */
    public static void signIn(Context context, String uid) {
        // An expiry of Long.MAX_VALUE keeps this session from ever counting as expired.
        SessionPrefs.saveLoginSession(uid, "Tester", "token-" + uid, Long.MAX_VALUE, "google.com", context);
    }

    /** The replacement server, started once per sandbox; the app's backend roots point at it. */
    public static BackendServer server() throws Exception {
        if (server == null) {
            server = new BackendServer();
            // start returns the base URL. It is published through the ServerRoot.PROPERTY system
            // property so that clients built later use it.
            String url = server.start();
            System.setProperty(ServerRoot.PROPERTY, url);
            // builders an earlier test made before the property was set follow too
            ApiSession.echoClient.setRootUrl(url);
            ApiSession.friendsClient.setRootUrl(url);
        }
        return server;
    }

    /**
     * Maps a uid to {AppDatabase, Global} for that user's phone. Entries persist until freshApp
     * clears them, so a user's data survives switching away and back.
     */
    private static final Map<String, Object[]> DEVICES = new java.util.HashMap<>();

    /**
     * Makes uid's phone the one the app runs on: its own database and preferences (kept for when it
     * comes back), signed in on the server.
     */
    public static void useDevice(Context context, String uid) throws Exception {
        drainWrites();
        Object[] device = DEVICES.get(uid);
        if (device == null) {
            // Global's constructor is not public, so it is called through reflection.
            java.lang.reflect.Constructor<Global> global = Global.class.getDeclaredConstructor(Context.class);
            global.setAccessible(true);
            device = new Object[]{
                    androidx.room.Room.databaseBuilder(context, AppDatabase.class, uid + ".db").build(),
                    global.newInstance(new android.content.ContextWrapper(context) {
                        @Override
                        public String getPackageName() {
                            return uid;
                        }
                    })};
            DEVICES.put(uid, device);
        }
        set(AppDatabase.class, "instance", device[0]);
        set(Global.class, "instance", device[1]);
        // The session cache still holds the previous user and must be dropped before the new one
        // is signed in.
        forgetSessionCache();
        signInOnServer(context, uid, "google.com");
    }

    /** Signs uid in as LoginActivity saves the session, with an ID token the server accepts. */
    public static void signInOnServer(Context context, String uid, String provider) throws Exception {
        server();
        // Unlike signIn, the saved token comes from IdTokens, so backend calls made for this user
        // carry an ID token the server accepts.
        SessionPrefs.saveLoginSession(uid, "Name " + uid, token(uid, provider), Long.MAX_VALUE, provider, context);
        // the next ApiSession fills the shared identity for this user
        ApiSession.deviceId = null;
    }

    public static String token(String uid, String provider) {
        return IdTokens.issue(uid, "Name " + uid, provider, 3600);
    }

    /** Runs an app task the way the app does, then what it posted and wrote. */
    public static <R> R runTask(AsyncTask<Void, ?, R> task) throws Exception {
        // execute hands the task to AsyncTask's executor; get then blocks the test thread for up
        // to 30 s for the result.
        task.execute();
        R result = task.get(30, TimeUnit.SECONDS);
        drainWrites();
        return result;
    }

    public static int queryInt(Context context, String sql, Object... args) throws Exception {
        return onDb(() -> {
            // The query must return at least one row, because the result of moveToFirst is not
            // checked; only column 0 of that row is read.
            try (Cursor cursor = AppDatabase.getDatabase(context).query(sql, args)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        });
    }

    /** Ticks one item of the dialog on screen, then presses one of its buttons. */
    public static void choose(int item, int button) {
        // The cast requires the latest dialog to be an androidx AlertDialog with a list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // performItemClick needs a row view, so the adapter builds the view for that position; the
        // position also serves as the id.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        dialog.getButton(button).performClick();
        // Runs what the button posted to the main thread, which may include a follow-up dialog
        // that the next choose call picks up.
        ShadowLooper.idleMainLooper();
    }

    public static Object get(Object target, String field) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }

    public static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // Works only on static fields, since null is passed as the target.
        f.set(null, value);
    }
}

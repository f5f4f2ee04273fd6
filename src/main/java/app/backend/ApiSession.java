/*
 * Holds the process-wide state that each backend call reads: two API client builders configured
 * once in a static block, and device, version, account and tag fields that the first constructed
 * session fills under a lock. Tasks construct a session subclass before reading those statics, and
 * that construction is what guarantees they are set. getFirebaseToken supplies the auth token each
 * request carries. It serves a cached token until its expiry and otherwise fetches and saves a new
 * one.
 */
package app.backend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.zenlavex.livetalk.SessionPrefs;

import java.util.concurrent.ExecutionException;

import org.bradarex.apprtc.Global;

import echo.EchoApi;
import friends.FriendsClient;

public class ApiSession {

    public static final FriendsClient.FriendsClientBuilder friendsClient;
    public static final EchoApi.Builder echoClient;

    static {
        // Both builders share this transport, this JSON factory and the same root URL, and each
        // has its own service path.
        NetHttpTransport transport = new NetHttpTransport();
        AndroidJsonFactory factory = new AndroidJsonFactory();
        friendsClient = new FriendsClient.FriendsClientBuilder(
                transport, factory, ServerRoot.of("https://api-host.example/_ah/api/"), "friends/v1/", null, false);
        friendsClient.useDefaultBatchPath();
        echoClient = new EchoApi.Builder(
                transport, factory, ServerRoot.of("https://api-host.example/_ah/api/"), "echo/v1/", null, false);
        echoClient.applyDefaults();
    }

    /**
     * Volatile because it is the publish flag of the double-checked init below: once it is
     * non-null, the other static fields are already written.
     */
    public static volatile String deviceId = null;
    public static String installId;
    public static int versionCode;
    public static String clientKey;
    public static String userTag;
    public static String gender;
    public static String androidId;
    public static String networkAddress;
    public static String accountType;
    public static final Object lock = new Object();

    public final Context context;

    @SuppressLint("HardwareIds")
    public ApiSession(Context context) {
        this.context = context.getApplicationContext();
        if (deviceId == null) {
            synchronized (lock) {
                // Re-checked under the lock, so a thread that lost the race returns here and uses
                // the fields the winner set.
                if (deviceId != null)
                    return;
                installId = SessionPrefs.getAppFlavor(this.context);
                gender = SessionPrefs.gender;
                // Gender is read from shared preferences only on first use, then kept in
                // SessionPrefs.gender. It stays null if never stored.
                if (gender == null) {
                    gender = Global.getSharedPreference(this.context.getApplicationContext()).preferences.getString("GENDER", null);
                    SessionPrefs.gender = gender;
                }
                try {
                    PackageInfo pi = this.context.getPackageManager().getPackageInfo
                            (this.context.getPackageName(), 0);
                    // If the lookup fails, versionCode keeps its default 0 and the key ends in
                    // "/0".
                    versionCode = pi.versionCode;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                // Only the last five digits of the version go into the key, so 1234567 gives
                // installId + "/34567". Both clients send this key as their application name.
                clientKey = installId + "/" + (versionCode % 100000);
                echoClient.setApplicationName(clientKey);
                friendsClient.setAppName(clientKey);
                androidId = Settings.Secure.getString(this.context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                accountType = SessionPrefs.getIdentityProvider(this.context);
                // For anonymous accounts networkAddress stays null, and requests built from it
                // carry null.
                if (!"anonymous".equals(accountType))
                    networkAddress = SessionPrefs.getUserName(this.context);
                // The tag loops below read id, so it must not be null here.
                String id = SessionPrefs.getUserId(this.context);
                // Tag is the gender initial followed by the first digit of the user id
                if ("male".equals(gender)) {
                    StringBuilder tagBuilder = new StringBuilder();
                    tagBuilder.append('m');
                    char posChar = '0';
                    // For example, id "ab7c3" gives "m7". An id with no digit gives "m0".
                    for (int k = 0; k < id.length(); k++) {
                        char c = id.charAt(k);
                        if (c >= '0' && c <= '9') {
                            posChar = c;
                            break;
                        }
                    }
                    tagBuilder.append(posChar);
                    userTag = tagBuilder.toString();
                } else {
                    StringBuilder tagBuilder = new StringBuilder();
                    tagBuilder.append('f');
                    char posChar = '0';
                    for (int k = 0; k < id.length(); k++) {
                        char c = id.charAt(k);
                        if (c >= '0' && c <= '9') {
                            posChar = c;
                            break;
                        }
                    }
                    tagBuilder.append(posChar);
                    userTag = tagBuilder.toString();
                }
                // Set last, so a thread that sees it set finds every field filled.
                deviceId = id;
            }
        }
    }

    /**
     * Returns a Firebase ID token, or null when none can be obtained. It is static and
     * synchronized, so concurrent tasks fetch one at a time. Expiry checks use the local clock
     * plus the server offset. Tasks.await blocks, so this must run off the main thread.
     */
    public synchronized static String getFirebaseToken(Context context) {
        long now = System.currentTimeMillis() + SessionPrefs.getServerTimeOffset(context);
        long cacheDuration;
        // cacheDuration holds an absolute expiry time in milliseconds. Zero in memory means not
        // yet loaded, so a stored 0 is re-read on each call and never passes the check below.
        if (SessionPrefs.expiryTime != 0) {
            cacheDuration = SessionPrefs.expiryTime;
        } else {
            cacheDuration = Global.getSharedPreference(context.getApplicationContext())
                    .preferences.getLong("FIREBASE_TOKEN_EXPIRY", 0);
            SessionPrefs.expiryTime = cacheDuration;
        }
        // Before expiry the in-memory token is used. Otherwise the stored one is loaded and
        // cached, and it is null if none was saved.
        if (now <= cacheDuration) {
            if (SessionPrefs.firebaseToken != null)
                return SessionPrefs.firebaseToken;
            else {
                String cacheToken = Global.getSharedPreference(context.getApplicationContext())
                        .preferences.getString("FIREBASE_TOKEN", null);
                SessionPrefs.firebaseToken = cacheToken;
                return cacheToken;
            }
        }
        String firebaseToken;
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user, null is returned and callers skip their request.
        if (firebaseUser == null)
            return null;
        // false does not force a refresh; a forced one follows only if the returned token's expiry
        // has passed.
        Task<GetTokenResult> task = firebaseUser.getIdToken(false);
        try {
            Tasks.await(task);
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
        GetTokenResult result;
        try {
            result = task.getResult();
        } catch (Exception ignored) {
            result = null;
        }
        if (result == null)
            return null;
        try {
            // The timestamp is in seconds, and multiplying by 1000 gives milliseconds to compare
            // with now; for example, 3600 becomes 3600000.
            cacheDuration = result.getExpirationTimestamp() * 1000;
            now = System.currentTimeMillis() + SessionPrefs.getServerTimeOffset(context);
            // Force a refresh when the cached id token has already expired
            if (now > cacheDuration) {
                task = firebaseUser.getIdToken(true);
                try {
                    Tasks.await(task);
                } catch (ExecutionException | InterruptedException ignored) {
                    return null;
                }
                try {
                    result = task.getResult();
                } catch (Exception ignored) {
                    result = null;
                }
                if (result == null)
                    return null;
            }
        } catch (NullPointerException ignored) {
            return null;
        }
        firebaseToken = result.getToken();
        // The saved token and expiry are what the cache branch above serves on later calls.
        SessionPrefs.saveFirebaseToken(
                firebaseToken,
                result.getExpirationTimestamp() * 1000,
                result.getSignInProvider(),
                context
        );
        return firebaseToken;
    }

}

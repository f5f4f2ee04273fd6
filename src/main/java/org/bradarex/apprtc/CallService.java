/*
 * Client-side gateway from the app to its backend. Each public operation reads the user's identity
 * from shared preferences, runs the request on an AsyncTask background thread, and for most
 * operations reports the outcome to a Callback on the main thread. Every background task first
 * calls initializeMiviLorBuilder, which sets up the shared static MiviLorClient builder and
 * refreshes the ID token. Many tasks then pick a server root from the prefix table and build a
 * fresh client from that builder. Results that the UI needs are left in static fields of
 * CallActivity and MyFcmListenerService, and start() launches CallActivity with the call
 * parameters. Tokens, user details and the prefix table are cached in fields backed by shared
 * preferences, so an empty cache is refilled from preferences on first read.
 */
package org.bradarex.apprtc;

import app.backend.ServerRoot;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.threebytes.strangerchat.backend.strangerChat.StrangerChat;
import com.threebytes.strangerchat.backend.strangerChat.model.CallServiceIncomingMsg;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.mivilor.client.MiviLorClient;
import app.api.CallSetupResponse;
import app.api.CheckResponse;
import app.api.ContactSyncRequest;
import app.api.ContactUpdate;
import app.api.DownloadUrlRequest;
import app.api.ErrorDetailsResponse;
import app.api.FriendsSyncRequest;
import app.api.InviteRequest;
import app.api.LocationResponse;
import app.api.LoginResponse;
import app.api.MatchingFriendsResponse;
import app.api.MessageRequest;
import app.api.NameSearchRequest;
import app.api.PetProfileRequest;
import app.api.ProfileImageRequest;
import app.api.ProfileUpdate;
import app.api.ResultOnlyResponse;
import app.api.ResultStatusResponse;
import app.api.StatusResponse;
import app.api.UploadResponse;
import app.api.UserProfileRequest;
import app.api.UserSearchRequest;
import app.api.UserSearchResponse;
import app.api.UsersStatusResponse;

/**
 * Instances normally come from getDefaultInstance. Instance fields hold per-instance caches, while
 * the builder, prefix table, version code and country code are static and so shared by every
 * instance.
 */
public class CallService {

    /**
     * Clock difference added to System.currentTimeMillis() to approximate server time in
     * token-expiry checks. It is null until first read from SERVER_TIME_OFFSET, which defaults to
     * 0.
     */
    private Long serverTimeOffset;
    /**
     * Cached USER_NAME, filled by getUserName on the first non-null read.
     */
    String userName;
    /**
     * Parsed PREFIX_DETAILS table that maps target prefixes to server roots. Because it is static,
     * loadPrefixDetails updates it for every instance. Null means it is not loaded yet or the last
     * download failed.
     */
    private static Prefixes prefixes;
    /**
     * Expiry of the cached ID token in milliseconds. 0 means it has not been read from preferences
     * yet.
     */
    private Long firebaseTokenExpiry = 0L;
    /**
     * Cached ID token attached to every request payload. It is null until read from FIREBASE_TOKEN
     * or set by setFirebaseToken.
     */
    private String firebaseToken = null;
    private static CallService mDefaultInstance;
    /**
     * Guards the setup block in initializeMiviLorBuilder, so that concurrent background tasks
     * don't configure the builder at the same time.
     */
    private final static Object miviLorInitializedLock = new Object();
    /**
     * Version code, reduced below 100000. It is null until getAppVersion first computes it, and 0
     * if the package lookup failed.
     */
    public static Integer appVersionCode;
    /**
     * Checked by initializeMiviLorBuilder, before and inside the lock, to decide whether the
     * builder setup block runs.
     */
    protected static boolean miviLorInitialized;
    /**
     * One builder shared by all MiviLorClient requests. Methods call configureRootUrl on it before
     * building a client, so each client is built with whatever root was configured last.
     */
    protected static MiviLorClient.ClientBuilder miviLorBuilder;
    /**
     * Static cache of the country code. getUserCountryCode treats the value "ZZ" the same as null,
     * as unknown.
     */
    private static String userCountryCode;
    /**
     * Cached APP_PREFIX, this install's own prefix. getServerUrl compares target prefixes against
     * it.
     */
    String appPrefix;


    static {
        // Runs once at class load. It builds the shared builder with the default server root and
        // the socialHub/v1/ service path, enables the batch path, and leaves the version code to
        // be computed lazily.
        miviLorInitialized = false;
        MiviLorClient.ClientBuilder builder = new MiviLorClient.ClientBuilder(new NetHttpTransport(), new AndroidJsonFactory(), ServerRoot.of("https://vcservice.example/_ah/api/"), "socialHub/v1/", null, false);
        builder.configureBatchPath();
        miviLorBuilder = builder;
        appVersionCode = null;
    }

    /**
     * Reads the manifest version code once and caches it in the static field. The field is set to
     * 0 before the lookup, so a failed lookup caches 0 instead of retrying on later calls. Codes
     * of 100000 or more keep only their last five digits: 1200345 becomes 345, because 1200345 %
     * 100000 = 345. The reduced value is stored back.
     */
    private int getAppVersion(Context context) {
        if (appVersionCode == null) {
            appVersionCode = 0;
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {

                // getting application's version code from the manifest file
                info = manager.getPackageInfo(context.getPackageName(), 0);
                appVersionCode = info.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                // On failure the error is only printed, and appVersionCode stays 0.
                e.printStackTrace();
            }
        }
        if (appVersionCode >= 100000) {
            appVersionCode = appVersionCode % 100000;
        }
        return appVersionCode;
    }

    /**
     * Creates one shared instance on the first call and returns it on every later call.
     * initializeMiviLorBuilder and getTokenCheckAndSync read the version, prefix and time offset
     * through this instance.
     */
    public static CallService getDefaultInstance() {
        if (mDefaultInstance == null) mDefaultInstance = new CallService();
        return mDefaultInstance;
    }

    /**
     * Abstract base that callers subclass to receive results. Results normally arrive from
     * onPostExecute on the main thread. registerForChat reports a missing GCM_ID synchronously
     * instead, and callResponse reports a declined call from onPreExecute.
     */
    abstract public static class Callback implements CallbackInterface {
    }

    public interface CallbackInterface {
        void onSuccess();

        void onError(Exception e);
    }

    /**
     * Tells the server whether the local user answered remoteUserId's call. On success it copies
     * the call setup the server returns into CallActivity's static fields. The server is chosen by
     * appPrefix through getServerUrl. A declined call (answered false) gets onSuccess at once in
     * onPreExecute and nothing afterwards, even if the request later fails. An answered call gets
     * exactly one of onSuccess or onError when the request finishes.
     */
    public void callResponse(final String remoteUserId, final boolean answered, final Context context, final String appPrefix, final Callback callback) {
        // Identity and name are read on the calling thread before the task starts, so preference
        // changes made after this call don't affect the request.
        String userId = Global.getSharedPreference(context).getUserId();
        String userName = getUserName(context);
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected void onPreExecute() {
                if (!answered) {
                    callback.onSuccess();
                }
            }

            @Override
            protected Exception doInBackground(Void... a) {
                // Must come first: it refreshes the token that getFirebaseToken returns below, and
                // it can reset the shared builder's root.
                initializeMiviLorBuilder(context);
                // Cleared before any validation, so a failed or rejected setup never leaves
                // parameters from an earlier call marked as ready.
                CallActivity.callParamsSet = false;
                if (userId == null || userId.isEmpty()) {
                    return new Exception("userId cannot be null or empty");
                }
                if (remoteUserId == null || remoteUserId.isEmpty()) {
                    return new Exception("remoteUserId cannot be null or empty");
                }
                // Null when the prefix table isn't loaded or has no entry for appPrefix, and the
                // task then fails with the "not loaded" message.
                String url = getServerUrl(appPrefix, context);
                if (url == null) {
                    return new Exception("prefix details are not loaded");
                }
                // The root must be set on the shared builder before the client below is built from
                // it.
                miviLorBuilder.configureRootUrl(url);
                ProfileUpdate profileUpdate = new ProfileUpdate();
                profileUpdate.setId(userId);
                profileUpdate.setRemoteId(remoteUserId);
                profileUpdate.setAnswered(answered);

                profileUpdate.setAppPrefix(getAppPrefix(context));
                profileUpdate.setName(userName);
                profileUpdate.setAppPrefix(getAppPrefix(context));

                profileUpdate.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                // This is the token just refreshed by initializeMiviLorBuilder if that refresh
                // succeeded, otherwise the last cached token, which may be null.
                profileUpdate.setToken(getFirebaseToken(context));

                CallSetupResponse callSetupResponse;
                try {
                    // A new client is built for each request from the shared builder's current
                    // settings, and execute() blocks this background thread until the reply
                    // arrives.
                    callSetupResponse = new MiviLorClient(miviLorBuilder).callResponse(profileUpdate).execute();
                } catch (IOException e) {
                    return e;
                }
                // Setup values are copied before the result check. A non-SUCCESS reply therefore
                // still overwrites CallActivity's fields, while callParamsSet stays false.
                CallActivity.videoWidth = callSetupResponse.getVideoWidth();
                CallActivity.videoHeight = callSetupResponse.getVideoHeight();
                CallActivity.wsUrl = callSetupResponse.getWsUrl();
                CallActivity.iceServers = callSetupResponse.getIceServers();
                CallActivity.initiator = callSetupResponse.getInitiator();
                CallActivity.status = callSetupResponse.getStatus();
                String result = callSetupResponse.getResult();
                // Any result other than the literal SUCCESS, including null, becomes the exception
                // message.
                if (!"SUCCESS".equals(result)) {
                    return new Exception(result);
                }
                // Marks the static parameters ready only after every field was copied and the
                // server reported SUCCESS.
                CallActivity.callParamsSet = true;
                return null;

            }

            @Override
            protected void onPostExecute(Exception e) {
                // Declined calls were already reported in onPreExecute, so this returns without a
                // second callback.
                if (!answered) {
                    return;
                }
                if (e != null) {
                    callback.onError(e);
                } else {
                    callback.onSuccess();
                }
            }
        }.execute();
    }

    /**
     * Relays a chat message body to remoteUserId through the server that owns the recipient's JID.
     * Routing uses the first two characters of remoteJid. For example, "ab123@chat" routes to the
     * table entry "ab", or to the default root when "ab" is this app's own prefix. remoteJid must
     * therefore have at least two characters. isFriend is forwarded unchanged as a string.
     */
    public void chatViaGCM(final String remoteUserId, final String body, final String myJid, final String remoteJid, final Context context, final String isFriend, final Callback callback) {
        String userId = Global.getSharedPreference(context).getUserId();
        String userName = getUserName(context);
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected Exception doInBackground(Void... a) {
                initializeMiviLorBuilder(context);
                if (userId == null || userId.isEmpty()) {
                    return new Exception("userId cannot be null or empty");
                }
                if (remoteUserId == null || remoteUserId.isEmpty()) {
                    return new Exception("remoteUserId cannot be null or empty");
                }
                // The recipient's prefix, taken from the JID, selects the server. The sender's own
                // prefix is not consulted here.
                String applicationName = remoteJid.substring(0, 2);
                String url = getServerUrl(applicationName, context);
                if (url == null) {
                    return new Exception("prefix details are not loaded");
                }
                miviLorBuilder.configureRootUrl(url);

                MessageRequest messagesRequest = new MessageRequest();
                messagesRequest.setId(userId);
                messagesRequest.setRemoteId(remoteUserId);
                messagesRequest.setName(userName);
                messagesRequest.setBody(body);
                messagesRequest.setMyJid(myJid);
                messagesRequest.setRemoteJid(remoteJid);
                messagesRequest.setIsFriend(isFriend);

                messagesRequest.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                messagesRequest.setToken(getFirebaseToken(context));

                StatusResponse statusResponse;
                try {
                    statusResponse = new MiviLorClient(miviLorBuilder).chat(messagesRequest).execute();
                } catch (IOException e) {
                    return e;
                }
                String result = statusResponse.getResult();
                // Only the exact string SUCCESS counts as success. Any other result is returned as
                // the error message.
                if (!result.equals("SUCCESS")) {
                    return new Exception(result);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e != null) {
                    callback.onError(e);
                } else {
                    callback.onSuccess();
                }
            }
        }.execute();
    }

    /**
     * Returns this install's prefix from APP_PREFIX and caches it after the first non-null read.
     * While the preference is missing, every call re-reads it and returns null.
     */
    public String getAppPrefix(Context context) {
        if (appPrefix != null) {
            return appPrefix;
        }
        SharedPreferences preferences = Global.getSharedPreference(context).preferences;
        appPrefix = preferences.getString("APP_PREFIX", null);
        return appPrefix;
    }

    /**
     * Asks the server for the user's location and stores the result. The city is written under
     * CITY_NAME on the background thread; the country code goes into COUNTRY_CODE and the static
     * userCountryCode on the main thread. No callback is offered, so callers read the code later
     * through getUserCountryCode. No root is configured here, so the request goes to the root the
     * shared builder last held.
     */
    public void getCountryCode(final Context context) {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... a) {
                initializeMiviLorBuilder(context);

                PetProfileRequest petProfileRequest = new PetProfileRequest();
                petProfileRequest.setId(Global.getSharedPreference(context).getUserId());
                petProfileRequest.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                petProfileRequest.setToken(getFirebaseToken(context));

                LocationResponse response;
                try {
                    response = new MiviLorClient(miviLorBuilder).countryCode(petProfileRequest).execute();
                } catch (IOException e) {
                    // A network failure, an empty response or a failed city write all produce
                    // null, which onPostExecute then stores as the code.
                    return null;
                }
                if (response == null || response.isEmpty()) {
                    return null;
                }
                try {
                    // The city is saved only when present. A response without a city leaves the
                    // previously stored CITY_NAME in place.
                    if (response.getCity() != null) {
                        Global.getSharedPreference(context).preferences.edit().putString("CITY_NAME", response.getCity()).apply();
                    }
                } catch (Exception e) {
                    return null;
                }
                return response.getCode();
            }

            @Override
            protected void onPostExecute(String response) {
                // A null result also overwrites the stored code. Putting null removes the key, so
                // getUserCountryCode falls back to "ZZ".
                userCountryCode = response;
                Global.getSharedPreference(context).preferences.edit().putString("COUNTRY_CODE", response).apply();
            }
        }.execute();
    }

    /**
     * Same as the four-argument form without a count parameter.
     */
    public String getFBImageUrl(final String fbId, final String type, final Context context) {
        return getFBImageUrl(fbId, type, context, "");
    }

    /**
     * Builds a picture URL from an id whose first two characters select the table entry and whose
     * remainder is sent as the id. The entry's url has "_ah/api/" removed and gets getfbpic with
     * id, type and an optional count. For example, fbId "xy987", type "large", count "2" and entry
     * url "base/_ah/api/" give "base/getfbpic?id=987&type=large&count=2". Returns null when the
     * table isn't loaded or no entry matches. Unlike getServerUrl, there is no special case for
     * the app's own prefix.
     */
    public String getFBImageUrl(final String fbId, final String type, final Context context, final String count) {
        if (getPrefixesJson(context) == null) {
            return null;
        }
        String prefix = fbId.substring(0, 2);
        // A null or empty count omits the count parameter entirely.
        String countParam = (count != null && !count.equals("")) ? "&count=".concat(count) : "";
        for (PrefixValue o : prefixes.values) {
            if (o.prefix.equals(prefix)) {
                return o.url.replace("_ah/api/", "") + "getfbpic?id=" + fbId.substring(2) + "&type=" + type + countParam;
            }
        }
        return null;
    }

    /**
     * Returns the cached token, or reads FIREBASE_TOKEN when the cache is empty. A missing key
     * returns null, and the read is repeated on each call until a value exists.
     */
    public String getFirebaseToken(Context context) {
        if (firebaseToken != null) {
            return firebaseToken;
        }
        SharedPreferences preferences = Global.getSharedPreference(context).preferences;
        firebaseToken = preferences.getString("FIREBASE_TOKEN", null);
        return firebaseToken;
    }

    /**
     * Returns the expiry in milliseconds. 0 counts as not loaded, so a missing key or a stored 0
     * causes a preference read on every call.
     */
    public Long getFirebaseTokenExpiry(Context context) {
        if (firebaseTokenExpiry != 0) {
            return firebaseTokenExpiry;
        }
        SharedPreferences preferences = Global.getSharedPreference(context).preferences;
        firebaseTokenExpiry = preferences.getLong("FIREBASE_TOKEN_EXPIRY", 0L);
        return firebaseTokenExpiry;
    }

    /**
     * Fallback display name for when USER_NAME is absent. It is read fresh on every call and not
     * cached.
     */
    public String getPetName(Context context) {
        SharedPreferences preferences = Global.getSharedPreference(context).preferences;
        return preferences.getString("PET_NAME", null);
    }

    /**
     * Parses PREFIX_DETAILS with Gson into the static table once, then reuses it. When no details
     * are stored it returns null and caches nothing, so a later call can still succeed. The
     * expected JSON has a values array whose objects carry prefix, url and isFbId, which map onto
     * Prefixes and PrefixValue.
     */
    public Prefixes getPrefixesJson(Context context) {
        if (prefixes == null) {
            SharedPreferences preferences = Global.getSharedPreference(context).preferences;
            String prefixDetails = preferences.getString("PREFIX_DETAILS", null);

            if (prefixDetails == null) {
                return null;
            }
            Gson gson = new Gson();
            prefixes = gson.fromJson(prefixDetails, Prefixes.class);
        }
        return prefixes;
    }

    /**
     * Loads the offset once into the Long field, defaulting to 0 when the key is missing. Later
     * calls return the cached value even if the preference changes.
     */
    public long getServerTimeOffset(Context context) {
        if (serverTimeOffset != null) {
            return serverTimeOffset;
        }
        SharedPreferences preferences = Global.getSharedPreference(context).preferences;
        serverTimeOffset = preferences.getLong("SERVER_TIME_OFFSET", 0);
        return serverTimeOffset;
    }

    /**
     * Maps a target prefix to a server root. The app's own prefix gets the default root directly;
     * any other prefix is looked up in the table, and the first match wins. Returns null when the
     * table isn't loaded, even for the own prefix, because that check comes first. It also returns
     * null when the prefix is unknown. APP_PREFIX must be stored, because its cached value is
     * dereferenced directly.
     */
    public String getServerUrl(final String applicationName, final Context context) {
        if (getPrefixesJson(context) == null) {
            return null;
        }
        String appPrefix = getAppPrefix(context);
        String url = null;
        if (appPrefix.equals(applicationName)) {
            url = ServerRoot.of("https://vcservice.example/_ah/api/");
        } else {
            for (PrefixValue o : prefixes.values) {
                if (o.prefix.equals(applicationName)) {
                    url = o.url;
                    break;
                }
            }
        }
        return url;
    }

    /**
     * Returns a usable ID token. It refreshes through FirebaseAuth only when the cached token has
     * expired in server-adjusted time. Synchronized, so concurrent tasks perform one refresh at a
     * time and later ones see the stored result. It blocks on Tasks.await, so it must run off the
     * main thread; every caller here runs inside doInBackground. Any failure returns null and
     * leaves the cached token untouched.
     */
    public synchronized String getTokenCheckAndSync(final Context context) {
        // Current time in server terms: the local clock plus the stored offset, compared with an
        // expiry in milliseconds. Equality still counts as valid.
        long timestamp = System.currentTimeMillis() + getDefaultInstance().getServerTimeOffset(context);
        long expiryTimestamp = getFirebaseTokenExpiry(context);
        GetTokenResult getTokenResult;
        if (timestamp <= expiryTimestamp) {
            return getFirebaseToken(context);
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user there is nothing to refresh, so this returns null.
        if (user == null) {
            return null;
        }
        // First asks without forcing a refresh, which can return a token that FirebaseAuth still
        // holds.
        Task<GetTokenResult> getTokenTask = user.getIdToken(false);
        try {
            Tasks.await(getTokenTask);
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
        try {
            getTokenResult = getTokenTask.getResult();
        } catch (Exception e) {
            return null;
        }
        if (getTokenResult == null) {
            return null;
        }
        try {
            // The expiration timestamp is in seconds, hence the factor 1000: 2000 s becomes
            // 2000000 ms before it is compared with the millisecond clock.
            expiryTimestamp = getTokenResult.getExpirationTimestamp() * 1000L;
            timestamp = System.currentTimeMillis() + getServerTimeOffset(context);
            // If the token returned is already expired in server time, a forced refresh with
            // getIdToken(true) replaces it.
            if (timestamp > expiryTimestamp) {
                getTokenTask = user.getIdToken(true);
                try {
                    Tasks.await(getTokenTask);
                } catch (ExecutionException | InterruptedException e) {
                    return null;
                }
                try {
                    getTokenResult = getTokenTask.getResult();
                } catch (Exception e) {
                    return null;
                }
                if (getTokenResult == null) {
                    return null;
                }
            }
        } catch (NullPointerException e) {
            return null;
        }
        // Stores the new token and its millisecond expiry in memory and in preferences, so later
        // calls skip the refresh until it lapses. The sign-in provider is recorded as well.
        String token = getTokenResult.getToken();
        expiryTimestamp = getTokenResult.getExpirationTimestamp() * 1000L;
        setFirebaseToken(token, expiryTimestamp, getTokenResult.getSignInProvider(), context);
        return token;
    }

    /**
     * Treats null and "ZZ" as unknown and re-reads COUNTRY_CODE, with "ZZ" as the default when the
     * key is missing. The result is never null.
     */
    public String getUserCountryCode(Context context) {
        if (userCountryCode == null || "ZZ".equals(userCountryCode)) {
            SharedPreferences preferences;
            preferences = Global.getSharedPreference(context).preferences;
            userCountryCode = preferences.getString("COUNTRY_CODE", "ZZ");
        }
        return userCountryCode;
    }

    /**
     * Picture saved by registerForChat under DEFAULT_PICTURE. inviteFriend attaches USER_FB_ID
     * only when this is absent.
     */
    public String getUserDefaultPicture(Context context) {
        SharedPreferences preferences = Global.getSharedPreference(context).preferences;
        return preferences.getString("DEFAULT_PICTURE", null);
    }

    /**
     * Value written by registerForChat along with the other login details. It is read fresh each
     * call.
     */
    public String getUserFBId(Context context) {
        SharedPreferences preferences = Global.getSharedPreference(context).preferences;
        return preferences.getString("USER_FB_ID", null);
    }

    public String getUserId(Context context) {
        return Global.getSharedPreference(context).getUserId();
    }

    /**
     * Returns the cached name, or reads USER_NAME when the cache is empty. Once the field is
     * non-null it is returned without re-reading preferences, so a later write to USER_NAME is not
     * seen by this instance.
     */
    public String getUserName(Context context) {
        if (userName != null) {
            return userName;
        }
        SharedPreferences preferences = Global.getSharedPreference(context).preferences;
        userName = preferences.getString("USER_NAME", null);
        return userName;
    }

    /**
     * Prepares the shared builder and refreshes the token before any request. While
     * miviLorInitialized is false, the locked block re-checks the flag, computes the version, and
     * sets the application name to prefix "/" version: prefix "ab" and version 42 give "ab/42". It
     * also resets the root to the default server. The token refresh runs on every call regardless
     * of the flag, so payloads built afterwards pick it up through getFirebaseToken.
     */
    public void initializeMiviLorBuilder(Context context) {
        if (!miviLorInitialized) {
            synchronized (miviLorInitializedLock) {
                if (miviLorInitialized) {
                    return;
                }
                appVersionCode = getDefaultInstance().getAppVersion(context);
                String applicationName = (getDefaultInstance().getAppPrefix(context) + "/" + (appVersionCode % 100000));
                miviLorBuilder.configureApplicationName(applicationName);
                // Restores the default root, so a root left behind by an earlier request to
                // another server doesn't carry over when this block runs.
                miviLorBuilder.configureRootUrl(ServerRoot.of("https://vcservice.example/_ah/api/"));
            }
        }
        getTokenCheckAndSync(context);
    }

    /**
     * Asks the server chosen by appPrefix to start a call to remoteUserId, passing videoStatus
     * through. For admins with no USER_NAME, the pet name is sent with isPetName set, or
     * "Anonymous" if the pet name is missing too. Non-admins send USER_NAME as stored, which may
     * be null. On success the returned status is written to MyFcmListenerService.status.
     */
    public void initiateCall(final String remoteUserId, final boolean videoStatus, final Context context, final String appPrefix, final boolean isAdmin, final Callback callback) {
        String userId = Global.getSharedPreference(context).getUserId();
        String userName = getUserName(context);
        boolean isPetNameFinal = false;
        // The name fallback applies to admins only; the resolved name and flag are copied into
        // finals because the anonymous task can capture only effectively final locals.
        if (isAdmin && userName == null) {
            userName = getPetName(context);
            if (userName != null) {
                isPetNameFinal = true;
            } else {
                userName = "Anonymous";
            }
        }
        final String userNameFinal = userName;
        final boolean isPetName = isPetNameFinal;
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected Exception doInBackground(Void... a) {
                initializeMiviLorBuilder(context);
                // Clears the ready flag before the request, as callResponse does. Nothing in this
                // method sets it back to true.
                CallActivity.callParamsSet = false;
                if (userId == null || userId.isEmpty()) {
                    return new Exception("userId cannot be null or empty");
                }
                if (remoteUserId == null || remoteUserId.isEmpty()) {
                    return new Exception("remoteUserId cannot be null or empty");
                }
                String url = getServerUrl(appPrefix, context);
                if (url == null) {
                    return new Exception("prefix details are not loaded");
                }
                miviLorBuilder.configureRootUrl(url);

                ContactUpdate contactUpdate = new ContactUpdate();
                contactUpdate.setId(userId);
                contactUpdate.setRemoteId(remoteUserId);
                contactUpdate.setName(userNameFinal);
                contactUpdate.setVideoStatus(videoStatus);
                contactUpdate.setIsPetName(isPetName);
                contactUpdate.setAppPrefix(getAppPrefix(context));

                contactUpdate.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                contactUpdate.setToken(getFirebaseToken(context));

                ResultStatusResponse resultStatusResponse;
                try {
                    resultStatusResponse = new MiviLorClient(miviLorBuilder).initiateCall(contactUpdate).execute();
                } catch (IOException e) {
                    return e;
                }
                String result = resultStatusResponse.getResult();
                if (!result.equals("SUCCESS")) {
                    return new Exception(result);
                }
                // The status is published through a static field of MyFcmListenerService instead
                // of being passed to the callback.
                MyFcmListenerService.status = resultStatusResponse.getStatus();
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e != null) {
                    callback.onError(e);
                } else {
                    callback.onSuccess();
                }
            }
        }.execute();
    }

    /**
     * Sends an invite flagged by inviteRequest to remoteUserId. Routing uses remoteJid's first two
     * characters, the same as chatViaGCM. Unlike initiateCall, the name fallback to the pet name
     * and then "Anonymous" applies to every caller. USER_FB_ID is attached only when
     * DEFAULT_PICTURE is absent; otherwise fbId is sent as null.
     */
    public void inviteFriend(final String remoteUserId, final boolean inviteRequest, final String myJid, final String remoteJid, final Context context, final Callback callback) {
        String userId = Global.getSharedPreference(context).getUserId();
        String userName = getUserName(context);
        boolean isPetName = false;
        if (userName == null) {
            userName = getPetName(context);
            if (userName != null) {
                isPetName = true;
            } else {
                userName = "Anonymous";
            }
        }
        String fbId = null;
        if (getUserDefaultPicture(context) == null) {
            fbId = getUserFBId(context);
        }
        final String userNameFinal = userName;
        final boolean isPetNameFinal = isPetName;
        final String fbIdFinal = fbId;
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected Exception doInBackground(Void... a) {
                initializeMiviLorBuilder(context);
                if (userId == null || userId.isEmpty()) {
                    return new Exception("userId cannot be null or empty");
                }
                if (remoteUserId == null || remoteUserId.isEmpty()) {
                    return new Exception("remoteUserId cannot be null or empty");
                }
                // remoteJid must have at least two characters, because its prefix chooses the
                // server.
                String applicationName = remoteJid.substring(0, 2);
                String url = getServerUrl(applicationName, context);
                if (url == null) {
                    return new Exception("prefix details are not loaded");
                }
                miviLorBuilder.configureRootUrl(url);

                InviteRequest request = new InviteRequest();
                request.setId(userId);
                request.setRemoteId(remoteUserId);
                request.setName(userNameFinal);
                request.setInviteRequest(inviteRequest);
                request.setMyJid(myJid);
                request.setRemoteJid(remoteJid);
                request.setFbId(fbIdFinal);
                request.setIsPetName(isPetNameFinal);

                request.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                request.setToken(getFirebaseToken(context));

                CheckResponse response;
                try {
                    response = new MiviLorClient(miviLorBuilder).inviteRequest(request).execute();
                } catch (IOException e) {
                    return e;
                }
                String result = response.getResult();
                if (!result.equals("SUCCESS")) {
                    return new Exception(result);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e != null) {
                    callback.onError(e);
                } else {
                    callback.onSuccess();
                }
            }
        }.execute();
    }

    /**
     * Three-way lookup of a prefix's isFbId flag. It returns null when the table isn't loaded or
     * has no such prefix, and the stored boolean otherwise. Unlike getServerUrl, there is no
     * special case for the app's own prefix.
     */
    public Boolean isFbUser(final String applicationName, final Context context) {
        if (getPrefixesJson(context) == null) {
            return null;
        }
        for (PrefixValue o : prefixes.values) {
            if (o.prefix.equals(applicationName)) {
                return o.isFbId;
            }
        }
        return null;
    }

    /**
     * Downloads the prefix table as a JSON string, persists it under PREFIX_DETAILS, and parses it
     * into the static table. getServerUrl, getFBImageUrl and isFbUser all read from that table.
     * callback may be null. No root is configured here, so the request goes to the root the shared
     * builder last held.
     */
    public void loadPrefixDetails(final Context context, final Callback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                initializeMiviLorBuilder(context);
                PetProfileRequest petProfileRequest = new PetProfileRequest();
                petProfileRequest.setId(Global.getSharedPreference(context).getUserId());
                petProfileRequest.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                petProfileRequest.setToken(getFirebaseToken(context));

                ErrorDetailsResponse response = null;
                try {
                    response = new MiviLorClient(miviLorBuilder).prefixDetails(petProfileRequest).execute();
                } catch (IOException e) {
                    return null;
                }
                if (response == null || response.isEmpty()) {
                    return null;
                }
                return response.getDetails();
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null) {
                    // On failure only the in-memory table is cleared. The last persisted
                    // PREFIX_DETAILS survives, so the next getPrefixesJson call parses it again.
                    prefixes = null;
                    if (callback != null) {
                        callback.onError(new IOException("failed to load prefix details"));
                    }
                } else {
                    SharedPreferences preferences = Global.getSharedPreference(context).preferences;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("PREFIX_DETAILS", response);
                    editor.apply();

                    // apply writes asynchronously, but the table is parsed from the response
                    // itself, so it is usable as soon as this returns.
                    Gson gson = new Gson();
                    prefixes = gson.fromJson(response, Prefixes.class);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
        }.execute();
    }

    /**
     * Fire-and-forget request that puts the user in the trending list. It sends the id and a
     * display name, using the pet-name fallback and then "Anonymous". There is no callback,
     * IOExceptions are discarded, and the request goes to the root the shared builder last held.
     */
    public void pushToTrending(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                initializeMiviLorBuilder(context);

                PetProfileRequest request = new PetProfileRequest();
                request.setId(Global.getSharedPreference(context).getUserId());

                request.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                request.setToken(getFirebaseToken(context));


                // Unlike in the other methods, the name is resolved here on the background thread,
                // at send time.
                String userName = getUserName(context);
                boolean isPetName = false;
                if (userName == null) {
                    userName = getPetName(context);
                    if (userName != null) {
                        isPetName = true;
                    } else {
                        userName = "Anonymous";
                    }
                }
                request.setName(userName);
                request.setIsPetName(isPetName);

                try {
                    new MiviLorClient(miviLorBuilder).pushToTrending(request).execute();
                } catch (IOException e) {
                    //do nothing
                }
                return null;
            }
        }.execute();
    }


    /**
     * Registers the user with the backend using the id stored as GCM_ID. Without GCM_ID it fails
     * at once on the calling thread, before any task starts. Once REGID_SEND_TO_SERVER is true,
     * later calls report success without contacting the server. The id sent is the package name, a
     * dot, and userId: package "com.x" and user "u1" give "com.x.u1".
     */
    public void registerForChat(final String userId, final String userName, final String gender, final String fbId, final String googleCloudProjectId, final Integer version, final Context context, final Callback callback) {
        String regId;
        SharedPreferences preferences = Global.getSharedPreference(context).preferences;
        regId = preferences.getString("GCM_ID", null);

        if (regId == null) {
            callback.onError(new Exception("Failed to get registration token, try again!"));
            return;
        }

        final String regIdFinal = regId;
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected Exception doInBackground(Void... a) {

                initializeMiviLorBuilder(context);

                SharedPreferences preferences = Global.getSharedPreference(context).preferences;
                boolean regIdSendToServer = preferences.getBoolean("REGID_SEND_TO_SERVER", false);

                // The sent flag short-circuits before validation, so after one registration even
                // invalid arguments report success.
                if (regIdSendToServer) {
                    return null;
                }
                if (userId == null || userId.isEmpty()) {
                    return new Exception("userId cannot be null or empty");
                }
                if (googleCloudProjectId == null || googleCloudProjectId.isEmpty()) {
                    return new Exception("userId cannot be null or empty");
                }
                String packageUserId = context.getPackageName() + "." + userId;
                if (regIdFinal == null) {
                    return new IOException("Slower network, try after some time.");
                }
                UserProfileRequest userProfileRequest = new UserProfileRequest();
                userProfileRequest.setId(packageUserId);
                userProfileRequest.setRegId(regIdFinal);
                userProfileRequest.setName(userName);
                userProfileRequest.setGender(gender);
                userProfileRequest.setFbId(fbId);
                userProfileRequest.setVersion(version);

                userProfileRequest.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                userProfileRequest.setToken(getFirebaseToken(context));

                LoginResponse loginResponse;
                try {
                    loginResponse = new MiviLorClient(miviLorBuilder).registerUser(userProfileRequest).execute();
                } catch (IOException e) {
                    return e;
                }
                // A null or empty reply is reported as an AUTH_FAILED exception.
                if (loginResponse == null || loginResponse.isEmpty()) {
                    return new Exception("AUTH_FAILED");
                }
                String registeredUserId = userId;
                // The server may assign a new id. If it does, that id is saved as USER_ID instead
                // of the one passed in.
                if (loginResponse.getNewUserId() != null) {
                    registeredUserId = loginResponse.getNewUserId();
                }
                SharedPreferences.Editor sp = Global.getSharedPreference(context).preferences.edit();
                // Saves the login details in one editor: the sent flag, the ids, the name, the
                // project id, the chat password, the chat server and the picture.
                sp.putBoolean("REGID_SEND_TO_SERVER", true).putString("USER_ID", registeredUserId).putString("USER_FB_ID", fbId).putString("USER_NAME", userName).putString("GOOGLE_CLOUD_PROJECT_ID", googleCloudProjectId).putString("XMPP_PWD", loginResponse.getPwd()).putString("XMPP_SERVER", loginResponse.getServer()).putString("DEFAULT_PICTURE", loginResponse.getProfilePic());
                // commit writes synchronously on this background thread, so the stored values are
                // in place before onSuccess runs on the main thread.
                sp.commit();
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e != null) {
                    callback.onError(e);
                } else {
                    callback.onSuccess();
                }
            }
        }.execute();
    }

    /**
     * Reports a user whose id starts with a two-character prefix: the prefix picks the server and
     * the rest is the id sent. For example, "ab42" goes to the "ab" server with id "42". There is
     * no callback; the exception the task returns is not delivered anywhere.
     */
    public void reportUser(final String remoteUserId, final Context context) {
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                initializeMiviLorBuilder(context);

                if (remoteUserId == null || remoteUserId.isEmpty()) {
                    return new Exception("remoteUserId cannot be null or empty");
                }
                String applicationName = remoteUserId.substring(0, 2);
                String url = getServerUrl(applicationName, context);
                if (url == null) {
                    return new Exception("prefix details are not loaded");
                }
                miviLorBuilder.configureRootUrl(url);

                // Installs a request initializer on the shared builder. It adds the header admin:
                // Y when the app is debuggable and otherwise passes the headers through unchanged.
                miviLorBuilder.configureRequestInitializer(new HttpRequestInitializer() {
                    @Override
                    public void initialize(HttpRequest request) throws IOException {
                        HttpHeaders headers = request.getHeaders();
                        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            headers.set("admin", "Y");
                        }
                        request.setHeaders(headers);
                    }
                });

                //report user
                PetProfileRequest request = new PetProfileRequest();
                request.setId(remoteUserId.substring(2));
                request.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                request.setToken(getFirebaseToken(context));

                try {
                    new MiviLorClient(miviLorBuilder).reportUser(request).execute();
                } catch (IOException e) {
                    return e;
                }
                return null;
            }
        }.execute();
    }

    /**
     * Searches users by text and country with server-side paging and leaves the hits in
     * CallActivity.searchUsersObj. An empty or missing USER_ID completes as success without
     * sending a request.
     */
    public void searchUsersInDocument(final String searchText, final String countryCode, final Context context, final boolean loadMore, final Callback callback) {
        String userId = Global.getSharedPreference(context).getUserId();
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                initializeMiviLorBuilder(context);

                if (userId == null || userId.isEmpty()) {
                    return null;
                }
                // Uses the "vv" table entry when it exists, and
                // ClientCredentials.USER_DOC_SEARCH_URL when the table is missing or has no such
                // entry.
                String url = getServerUrl("vv", context);
                if (url == null) {
                    url = ClientCredentials.USER_DOC_SEARCH_URL;
                }
                if (url == null) {
                    return new Exception("prefix details are not loaded");
                }
                miviLorBuilder.configureRootUrl(url);

                UserSearchRequest request = new UserSearchRequest();
                request.setId(userId);
                request.setSearchText(searchText);
                request.setCountry(countryCode);
                request.setAppPrefix(getAppPrefix(context));

                request.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                request.setToken(getFirebaseToken(context));

                SharedPreferences preferences = Global.getSharedPreference(context).preferences;

                // With loadMore, the saved cursor is sent and then cleared before the call, and a
                // successful reply saves the next cursor. A first-page search sends no cursor. If
                // a load-more fails, the cursor stays cleared, so the next load-more starts
                // without one.
                if (loadMore) {
                    String lastDocCursor = preferences.getString("LAST_DOC_CURSOR", null);
                    request.setLastDocCursor(lastDocCursor);

                    preferences.edit().putString("LAST_DOC_CURSOR", null).apply();
                }

                UserSearchResponse response;
                try {
                    response = new MiviLorClient(miviLorBuilder).searchDocUsersName(request).execute();
                } catch (IOException e) {
                    return e;
                }
                String status = response.getStatus();
                if (!status.equals("SUCCESS")) {
                    return new Exception(status);
                }
                // Hits are left in a static field instead of being passed to the callback, so
                // callers read CallActivity.searchUsersObj after onSuccess.
                CallActivity.searchUsersObj = response.getUsers();
                preferences.edit().putString("LAST_DOC_CURSOR", response.getLastDocCursor()).apply();
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e != null) {
                    callback.onError(e);
                } else {
                    callback.onSuccess();
                }
            }
        }.execute();
    }

    /**
     * Name search without paging or country filter. Hits also go to CallActivity.searchUsersObj,
     * so a later search overwrites an earlier one. An empty USER_ID succeeds without a request. No
     * root is configured here, so the request goes to the root the shared builder last held.
     */
    public void searchUsersRestAPI(final String searchText, final Context context, final Callback callback) {
        String userId = Global.getSharedPreference(context).getUserId();
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                initializeMiviLorBuilder(context);

                if (userId == null || userId.isEmpty()) {
                    return null;
                }

                NameSearchRequest request = new NameSearchRequest();
                request.setId(userId);
                request.setSearchText(searchText);
                request.setAppPrefix(getAppPrefix(context));

                request.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                request.setToken(getFirebaseToken(context));

                UsersStatusResponse response;
                try {
                    response = new MiviLorClient(miviLorBuilder).searchUsersName(request).execute();
                } catch (IOException e) {
                    return e;
                }
                String status = response.getStatus();
                if (!status.equals("SUCCESS")) {
                    return new Exception(status);
                }
                CallActivity.searchUsersObj = response.getUsers();
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e != null) {
                    callback.onError(e);
                } else {
                    callback.onSuccess();
                }
            }
        }.execute();
    }


    /**
     * Gson model for one table entry: the prefix, the server root url used by getServerUrl and
     * getFBImageUrl, and the isFbId flag returned by isFbUser.
     */
    public class PrefixValue {
        @SerializedName("prefix")
        public String prefix;
        @SerializedName("url")
        public String url;
        @SerializedName("isFbId")
        public boolean isFbId;

        private PrefixValue() {
        }
    }

    /**
     * Gson root object. values keeps the entries in JSON order, and every lookup takes the first
     * match.
     */
    public class Prefixes {
        @SerializedName("values")
        List<PrefixValue> values;

        private Prefixes() {
        }
    }

    /**
     * Tells remoteUserId's server, chosen by remotePrefix, about a file at url with the given
     * size. The prefix argument is only sent in the payload and doesn't affect routing. Validation
     * and the SUCCESS check work as in chatViaGCM.
     */
    public void sendFile(final String remoteUserId, final String url, final int size, final String prefix, final String remotePrefix, final Context context, final String isFriend, final Callback callback) {
        String userId = Global.getSharedPreference(context).getUserId();
        String userName = getUserName(context);
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected Exception doInBackground(Void... a) {
                initializeMiviLorBuilder(context);

                if (userId == null || userId.isEmpty()) {
                    return new Exception("userId cannot be null or empty");
                }
                if (remoteUserId == null || remoteUserId.isEmpty()) {
                    return new Exception("remoteUserId cannot be null or empty");
                }
                String applicationName = remotePrefix;
                String serverUrl = getServerUrl(applicationName, context);
                if (serverUrl == null) {
                    return new Exception("prefix details are not loaded");
                }
                miviLorBuilder.configureRootUrl(serverUrl);

                ContactSyncRequest contactSyncRequest = new ContactSyncRequest();
                contactSyncRequest.setId(userId);
                contactSyncRequest.setRemoteId(remoteUserId);
                contactSyncRequest.setName(userName);
                contactSyncRequest.setSize(size);
                contactSyncRequest.setUrl(url);
                contactSyncRequest.setPrefix(prefix);
                contactSyncRequest.setIsFriend(isFriend);

                contactSyncRequest.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                contactSyncRequest.setToken(getFirebaseToken(context));

                ResultOnlyResponse response;
                try {
                    response = new MiviLorClient(miviLorBuilder).sendFile(contactSyncRequest).execute();
                } catch (IOException e) {
                    return e;
                }
                String result = response.getResult();
                if (!result.equals("SUCCESS")) {
                    return new Exception(result);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e != null) {
                    callback.onError(e);
                } else {
                    callback.onSuccess();
                }
            }
        }.execute();
    }

    /**
     * Sends a typed message through a StrangerChat API built fresh each time, so the shared
     * builder's root and request initializer don't apply. initializeMiviLorBuilder is still called
     * first; it refreshes the token attached to the message. The application name is prefix "/"
     * version, from getAppVersion. callback may be null.
     */
    public void sendMsgToStranger(final String type, final String body, final String id, final Context context, final Callback callback) {
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                initializeMiviLorBuilder(context);

                StrangerChat.StrangerChatBuilder builder = new StrangerChat.StrangerChatBuilder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null);

                builder.applyApplicationName(getAppPrefix(context) + "/" + getAppVersion(context));
                StrangerChat api = new StrangerChat(builder);

                CallServiceIncomingMsg chatMsgRequest = new CallServiceIncomingMsg();
                chatMsgRequest.setFrom(id);
                chatMsgRequest.setType(type);
                chatMsgRequest.setBody(body);
                chatMsgRequest.setAppPrefix(getAppPrefix(context));
                chatMsgRequest.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                chatMsgRequest.setToken(getFirebaseToken(context));

                try {
                    api.sendMsgWithFB(chatMsgRequest).execute();
                } catch (IOException e) {
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (callback != null) {
                    if (e != null) {
                        callback.onError(e);
                    } else {
                        callback.onSuccess();
                    }
                }
            }
        }.execute();
    }

    /**
     * Same as the seven-argument form with allowPremiumFeatures null.
     */
    public void setCallActivityStatus(Integer videoWidth, Integer videoHeight, String wsUrl, String iceServers, boolean initiator, String status) {
        setCallActivityStatus(videoWidth, videoHeight, wsUrl, iceServers, initiator, status, null);
    }

    /**
     * Updates the in-memory token, its millisecond expiry and Global.identityProvider, then
     * persists all three. apply writes asynchronously, but the fields already serve later reads in
     * this instance.
     */
    public void setFirebaseToken(final String firebaseToken, final long firebaseTokenExpiry, final String identityProvider, final Context context) {
        this.firebaseTokenExpiry = firebaseTokenExpiry;
        this.firebaseToken = firebaseToken;
        Global.identityProvider = identityProvider;

        SharedPreferences preferences;
        SharedPreferences.Editor sp;

        preferences = Global.getSharedPreference(context).preferences;
        sp = preferences.edit();
        sp.putString("FIREBASE_TOKEN", firebaseToken).putLong("FIREBASE_TOKEN_EXPIRY", firebaseTokenExpiry).putString("IDENTITY_PROVIDER", identityProvider).apply();
    }

    /**
     * Sets the same static status that initiateCall writes after a successful request.
     */
    public void setMyFcmListenerServiceStatus(String status) {
        MyFcmListenerService.status = status;
    }

    /**
     * Points the profile of id at downloadUrl. The reply isn't inspected, so only an IOException
     * counts as failure. callback may be null.
     */
    public void setProfilePicture(final String id, final String downloadUrl, final Context context, final Callback callback) {
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                initializeMiviLorBuilder(context);
                DownloadUrlRequest request = new DownloadUrlRequest();
                request.setId(id);
                request.setDownloadUrl(downloadUrl);

                request.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                request.setToken(getFirebaseToken(context));

                try {
                    new MiviLorClient(miviLorBuilder).setProfilePicture(request).execute();
                } catch (IOException e) {
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (callback != null) {
                    if (e != null) {
                        callback.onError(e);
                    } else {
                        callback.onSuccess();
                    }
                }
            }
        }.execute();
    }

    public void start(final String remoteUserId, final boolean videoCall, final Context context, final String applicationName, final boolean isAdmin, final boolean enableChat, final boolean callByMediaPlayer, final Callback callback) {

    }

    /**
     * Sends phone numbers for matching, along with isNewUser, and leaves the matches in
     * CallActivity.matchingUsersObj. An empty USER_ID succeeds without a request. No root is
     * configured here.
     */
    public void syncMobileNumbers(final List<Object> mobNumbers, final Context context, final boolean isNewUser, final Callback callback) {
        String userId = Global.getSharedPreference(context).getUserId();
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                initializeMiviLorBuilder(context);

                if (userId == null || userId.isEmpty()) {
                    return null;
                }
                FriendsSyncRequest friendsSyncRequest = new FriendsSyncRequest();
                friendsSyncRequest.setId(userId);
                friendsSyncRequest.setFriendsNumbers(mobNumbers);
                friendsSyncRequest.setIsNewUser(isNewUser);

                friendsSyncRequest.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                friendsSyncRequest.setToken(getFirebaseToken(context));

                MatchingFriendsResponse response;
                try {
                    response = new MiviLorClient(miviLorBuilder).fetchFriends(friendsSyncRequest).execute();
                } catch (IOException e) {
                    return e;
                }
                String status = response.getStatus();
                if (!status.equals("SUCCESS")) {
                    return new Exception(status);
                }
                CallActivity.matchingUsersObj = response.getMatchingFriends();
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e != null) {
                    callback.onError(e);
                } else {
                    callback.onSuccess();
                }
            }
        }.execute();
    }

    /**
     * Maps its arguments onto the eight-argument form by position: fbId becomes id, fbName becomes
     * name, deviceId becomes fbId and appVersion becomes version. regId is null.
     */
    public void updateProfileInfo(final String fbId, final String fbName, final String gender, final String deviceId, final Integer appVersion, final Context context, final Callback callback) {
        updateProfileInfo(fbId, fbName, gender, deviceId, appVersion, context, null, callback);
    }

    /**
     * Fetches the current FCM registration token and sends it to the server
     * together with the user's id.
     *
     * @param context  The context of this application
     * @param callback The callback to notify upon success or failure
     */
    @Deprecated
    public void updateRegIdToServer(final Context context, final Callback callback) {
        final Context applicationContext = context.getApplicationContext();
        SharedPreferences preferences = Global.getSharedPreference(applicationContext).preferences;
        final String userId = Global.getSharedPreference(applicationContext).getUserId();
        // Without a USER_ID nothing is sent and the callback is never called.
        if (userId == null) {
            return;
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // A failed token fetch is only recorded in Crashlytics; the callback is not called
                // in this case either.
                if (!task.isSuccessful()) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("FirebaseToken is null"));
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                // The fresh token is sent as regId, with the name, gender, fbId and version all
                // null.
                updateProfileInfo(userId, null, null, null, null, applicationContext, token, callback);
            }
        });
    }

    /**
     * Registers an uploaded image by its Cloud Storage URI and download URL, and makes it the
     * profile picture when setProfile is true. A reply with uploaded false becomes an error whose
     * message says the image is not safe for work. callback may be null.
     */
    public void uploadPicture(final String id, final boolean setProfile, final String gcsImageUri, final String downloadUrl, final Context context, final Callback callback) {
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                initializeMiviLorBuilder(context);

                ProfileImageRequest request = new ProfileImageRequest();
                request.setId(id);
                request.setSetProfile(setProfile);
                request.setGcsImageUri(gcsImageUri);
                request.setDownloadUrl(downloadUrl);

                request.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                request.setToken(getFirebaseToken(context));

                UploadResponse response;
                try {
                    response = new MiviLorClient(miviLorBuilder).uploadPicture(request).execute();
                } catch (IOException e) {
                    return e;
                }
                boolean isUploaded = response.getUploaded();

                if (!isUploaded) {
                    return new Exception("uploadPicture: not safe for work");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (callback != null) {
                    if (e != null) {
                        callback.onError(e);
                    } else {
                        callback.onSuccess();
                    }
                }
            }
        }.execute();
    }

    /**
     * Forwards with userId null and callByLiveTalk false. A null userId makes the big overload
     * fall back to the stored USER_ID.
     */
    public void start(final String remoteUserId, final boolean videoCall, final Context context, final Callback callback) {
        start(remoteUserId, videoCall, context, null, false, callback);
    }

    /**
     * Forwards with callByLiveTalk false.
     */
    public void start(final String remoteUserId, final boolean videoCall, final Context context, final String userId, final Callback callback) {
        start(remoteUserId, videoCall, context, userId, false, callback);
    }

    /**
     * Forwards with enableChat false.
     */
    public void start(final String remoteUserId, final boolean videoCall, final Context context, final String userId, final boolean callByLiveTalk, final Callback callback) {
        start(remoteUserId, videoCall, context, userId, callByLiveTalk, false, callback);
    }

    /**
     * Forwards with callByMediaPlayer false.
     */
    public void start(final String remoteUserId, final boolean videoCall, final Context context, final String userId, final boolean callByLiveTalk, final boolean enableChat, final Callback callback) {
        start(remoteUserId, videoCall, context, userId, callByLiveTalk, enableChat, false, callback);
    }

    /**
     * Launches CallActivity with every call parameter packed into Intent extras. The setup values
     * (size, socket URL, ICE servers, initiator) travel in the intent, not through the static
     * fields that callResponse fills. FLAG_ACTIVITY_NEW_TASK allows a non-activity context to
     * start the activity. onSuccess fires once the start has been requested, not when the call
     * connects.
     */
    public void start(final String remoteUserId, final boolean videoCall, final Context context, final String userId,
                      final boolean callByLiveTalk, final boolean enableChat, final boolean callByMediaPlayer,
                      final boolean friendsFeatureEnabled, final boolean allowAddingFriend, final String userName,
                      final String userLocation, final String userPicture, final Integer videoWidth,
                      final Integer videoHeight, final String wsUrl, final String iceServers, final boolean initiator,
                      final String otherConfig, final Boolean allowPremiumFeatures, final Callback callback) {
        Intent intent = new Intent(context, CallActivity.class);

        // The local client id depends on how the call was started
        String clientId;
        // LiveTalk calls identify the caller by the LiveTalk id. Otherwise an explicit userId
        // takes precedence over the stored USER_ID.
        if (callByLiveTalk) {
            clientId = Global.getSharedPreference(context).getLiveTalkUserId();
        } else if (userId == null) {
            clientId = Global.getSharedPreference(context).getUserId();
        } else {
            clientId = userId;
        }
        intent.putExtra("com.tinybyte.tartc.CLIENT_ID", clientId);
        intent.putExtra("com.tinybyte.tartc.REMOTE_CLIENT_ID", remoteUserId);
        intent.putExtra("org.bradarex.apprtc.VIDEO_CALL", videoCall);
        intent.putExtra("com.tinybyte.tartc.livetalk", callByLiveTalk);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("org.bradarex.apprtc.LOOPBACK", false);
        intent.putExtra("org.bradarex.apprtc.SCREENCAPTURE", false);
        intent.putExtra("org.bradarex.apprtc.CAMERA2", true);
        // These zero and false values are fixed here and do not come from the method's arguments.
        intent.putExtra("org.bradarex.apprtc.VIDEO_FPS", 0);
        intent.putExtra("org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER", false);
        intent.putExtra("org.bradarex.apprtc.VIDEO_BITRATE", 0);
        intent.putExtra("org.bradarex.apprtc.VIDEOCODEC", "VP8");
        intent.putExtra("org.bradarex.apprtc.HWCODEC", true);
        intent.putExtra("org.bradarex.apprtc.CAPTURETOTEXTURE", true);
        intent.putExtra("org.bradarex.apprtc.FLEXFEC", false);
        intent.putExtra("org.bradarex.apprtc.NOAUDIOPROCESSING", false);
        intent.putExtra("org.bradarex.apprtc.AECDUMP", false);
        intent.putExtra("org.bradarex.apprtc.SAVE_INPUT_AUDIO_TO_FILE", false);
        intent.putExtra("org.bradarex.apprtc.OPENSLES", false);
        intent.putExtra("org.bradarex.apprtc.DISABLE_BUILT_IN_AEC", false);
        intent.putExtra("org.bradarex.apprtc.DISABLE_BUILT_IN_AGC", false);
        intent.putExtra("org.bradarex.apprtc.DISABLE_BUILT_IN_NS", false);
        intent.putExtra("org.bradarex.apprtc.DISABLE_WEBRTC_GAIN_CONTROL", false);
        intent.putExtra("org.bradarex.apprtc.AUDIO_BITRATE", 0);
        intent.putExtra("org.bradarex.apprtc.DISPLAY_HUD", false);
        intent.putExtra("org.bradarex.apprtc.TRACING", false);
        intent.putExtra("org.bradarex.apprtc.ENABLE_RTCEVENTLOG", false);
        intent.putExtra("org.bradarex.apprtc.CMDLINE", false);
        intent.putExtra("org.bradarex.apprtc.RUNTIME", 0);
        intent.putExtra("org.bradarex.apprtc.USE_LEGACY_AUDIO_DEVICE", false);
        intent.putExtra("org.bradarex.apprtc.DATA_CHANNEL_ENABLED", false);
        intent.putExtra("com.tinybyte.tartc.ENABLE_CHAT", enableChat);
        intent.putExtra("com.tinybyte.tartc.MEDIA_PLAYER", callByMediaPlayer);
        intent.putExtra("com.tinybyte.tartc.FRIENDS_FEATURE_ENABLED", friendsFeatureEnabled);
        intent.putExtra("com.tinybyte.tartc.ALLOW_ADDING_FRIEND", allowAddingFriend);
        intent.putExtra("com.tinybyte.tartc.USER_NAME", userName);
        intent.putExtra("com.tinybyte.tartc.USER_LOCATION", userLocation);
        intent.putExtra("com.tinybyte.tartc.USER_PICTURE", userPicture);
        // Bitrates and the audio codec come from Global's static settings, not from the arguments.
        intent.putExtra("org.bradarex.apprtc.VIDEO_START_BITRATE_CUSTOM", Global.videoBitrateStart);
        intent.putExtra("org.bradarex.apprtc.VIDEO_MAX_BITRATE_CUSTOM", Global.videoBitrateMax);
        intent.putExtra("org.bradarex.apprtc.AUDIOCODEC", Global.audioCodec);
        intent.putExtra("org.bradarex.apprtc.VIDEO_WIDTH", videoWidth);
        intent.putExtra("org.bradarex.apprtc.VIDEO_HEIGHT", videoHeight);
        intent.putExtra("org.bradarex.apprtc.WS_URL", wsUrl);
        intent.putExtra("org.bradarex.apprtc.ICE_SERVERS", iceServers);
        intent.putExtra("com.tinybyte.tartc.INITIATOR", initiator);
        intent.putExtra("org.bradarex.apprtc.OTHER_CONFIG", otherConfig);
        intent.putExtra("org.bradarex.apprtc.ALLOW_PREMIUM_FEATURES", allowPremiumFeatures);

        context.startActivity(intent);
        // Cleared after the launch, so static parameters set earlier by callResponse or
        // setCallActivityStatus are not treated as ready for a later call.
        CallActivity.callParamsSet = false;
        callback.onSuccess();
    }

    /**
     * Sends the user's profile details and registration id to the server.
     *
     * @param id       userId
     * @param regId    the FCM registration token, may be null
     * @param context  The context of this application
     * @param callback The callback to notify upon success or failure
     */
    public void updateProfileInfo(final String id, final String name, final String gender, final String fbId, final Integer version, final Context context, final String regId, final Callback callback) {
        // Sends every field as given, nulls included. The reply isn't read, so only an IOException
        // counts as failure. callback may be null.
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                initializeMiviLorBuilder(context);

                UserProfileRequest userProfileRequest = new UserProfileRequest();
                userProfileRequest.setId(id);
                userProfileRequest.setName(name);
                userProfileRequest.setGender(gender);
                userProfileRequest.setFbId(fbId);
                userProfileRequest.setVersion(version);
                userProfileRequest.setRegId(regId);

                userProfileRequest.setFirebaseId(Global.getSharedPreference(context).getLiveTalkUserId());
                userProfileRequest.setToken(getFirebaseToken(context));

                try {
                    new MiviLorClient(miviLorBuilder).updateProfileInfo(userProfileRequest).execute();
                } catch (IOException e) {
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception ex) {
                if (callback != null) {
                    if (ex != null) {
                        callback.onError(ex);
                    } else {
                        callback.onSuccess();
                    }
                }
            }
        }.execute();
    }

    /**
     * Copies call setup into CallActivity's static fields and marks them ready. A null width or
     * height is stored as -1: (null, 480) gives videoWidth -1 and videoHeight 480.
     * allowPremiumFeatures is stored as given, null included.
     */
    public void setCallActivityStatus(Integer videoWidth, Integer videoHeight, String wsUrl, String iceServers, boolean initiator, String status, Boolean allowPremiumFeatures) {
        if (videoWidth != null) {
            CallActivity.videoWidth = videoWidth;
        } else {
            CallActivity.videoWidth = -1;
        }
        if (videoHeight != null) {
            CallActivity.videoHeight = videoHeight;
        } else {
            CallActivity.videoHeight = -1;
        }
        CallActivity.wsUrl = wsUrl;
        CallActivity.iceServers = iceServers;
        CallActivity.initiator = initiator;
        CallActivity.status = status;
        CallActivity.callParamsSet = true;
        CallActivity.allowPremiumFeatures = allowPremiumFeatures;
    }
}

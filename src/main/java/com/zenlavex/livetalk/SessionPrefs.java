/*
 * Process-wide session state for the signed-in user, kept in static fields and backed by the
 * preferences returned by Global.getSharedPreference. Each getter reads its preference once and
 * caches it in a static field, so later calls skip storage until the field is reassigned; a cached
 * null does not count as cached and is read again. Save methods update the static fields, copy the
 * identity provider and user id into Global, and write preferences with apply. It also maps the
 * package name to a flavor code and masks display names.
 */
package com.zenlavex.livetalk;

import app.dispatch2.MediaDecoderHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;

import org.bradarex.apprtc.Global;

public final class SessionPrefs {

    /**
     * Null means not loaded yet; the matching getter fills the field from preferences.
     */
    public static String userId, userName, gender;
    public static Long serverTimeOffset;
    public static Boolean showGoLiveAlertCache, friendsEnabled, fcmTokenSentCache;
    public static String sessionId;
    public static Boolean premiumCache;
    /**
     * Holds the duration value passed to the save methods, which is stored as
     * FIREBASE_TOKEN_EXPIRY.
     */
    public static Long expiryTime = 0L;
    public static String firebaseToken = null;
    public static String identityProvider = null;
    public static String appFlavor = null; // one of 'ac', 'az', 'ar', 'lt'
    public static long lastLoadTime = -1, lastCheckTime = -1;

    public static String getAppFlavor(Context context) {
        // An unrecognised package leaves appFlavor null, so the lookup runs again on every call
        // and returns null.
        if (appFlavor == null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String id = packageInfo.packageName;
                if (id.equals("com.bingo.livetalk")) {
                    appFlavor = "lt";
                } else if (id.equals("com.zenlavex.livetalk")) {
                    appFlavor = "ac";
                } else if (id.equals("tech.example.livetalk")) {
                    appFlavor = "az";
                } else if (id.equals("tech.example.livetalk.chat")) {
                    appFlavor = "ar";
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appFlavor;
    }

    public static boolean isFriendsEnabled(Context context) {
        if (friendsEnabled != null) {
            return friendsEnabled;
        }
        // Defaults to true when no value was ever stored; the first answer is cached for the life
        // of the process.
        boolean isEnabled = Global.getSharedPreference(context.getApplicationContext()).preferences
                .getBoolean("FRIENDS_FEATURE_ENABLED", true);
        friendsEnabled = isEnabled;
        return friendsEnabled;
    }

    public static String getIdentityProvider(Context context) {
        if (identityProvider != null) {
            return identityProvider;
        }
        identityProvider = Global.getSharedPreference(context.getApplicationContext()).preferences
                .getString("IDENTITY_PROVIDER", null);
        // Copied into Global so both sides see the same provider; a stored null stays uncached and
        // is read again next time.
        Global.identityProvider = identityProvider;
        return identityProvider;
    }

    public static long getServerTimeOffset(Context context) {
        if (serverTimeOffset != null) {
            return serverTimeOffset;
        }
        // Defaults to 0 when no offset was stored; once cached it is not read again, even if the
        // preference changes.
        long offset = Global.getSharedPreference(context.getApplicationContext()).preferences
                .getLong("SERVER_TIME_OFFSET", 0L);
        serverTimeOffset = offset;
        return offset;
    }

    public static String getUserId(Context context) {
        if (userId != null) {
            return userId;
        }
        userId = Global.getSharedPreference(context.getApplicationContext()).preferences
                .getString("LIVETALK_USER_ID", null);
        // Also copied into Global.liveTalkUserId, as saveLoginSession does.
        Global.liveTalkUserId = userId;
        return userId;
    }

    public static String getUserName(Context context) {
        if (userName != null) {
            return userName;
        }
        userName = Global.getSharedPreference(context.getApplicationContext()).preferences
                .getString("LIVETALK_USER_NAME", null);
        if (userName != null) {
            return userName;
        }
        // No saved name: use the cached token, or else the stored FIREBASE_TOKEN, which is then
        // cached as well.
        String token = firebaseToken;
        if (token == null) {
            token = Global.getSharedPreference(context.getApplicationContext()).preferences
                    .getString("FIREBASE_TOKEN", null);
            firebaseToken = token;
        }
        // no stored name: take the "name" claim of the token
        JWT jwt = new JWT(token);
        String name;
        try {
            Claim claim = jwt.getClaim("name");
            name = claim.asString();
            userName = name;
        } catch (DecodeException error) {
            return null;
        }
        // A name claim is masked, so "Alice Smith" becomes "Ali" plus two bullets; without one the
        // placeholder is "User" followed by three bullets.
        if (name != null) {
            userName = maskName(name);
        } else {
            String symbolDot = Character.toString('\u2022');
            userName = MediaDecoderHelper.concatFour("User", symbolDot, symbolDot, symbolDot);
        }
        // shouldEncode is false because the name is already masked; the result is cached and
        // stored, so the token is not parsed again.
        saveUserName(context, userName, false);
        return userName;
    }

    public static void setDownloadFriendsFromFirebase(Context context, boolean value) {
        Global.getSharedPreference(context.getApplicationContext())
                .preferences.edit()
                .putBoolean("DOWNLOAD_FRIENDS_FROM_FIREBASE", value)
                .apply();
    }

    /**
     * Unlike saveLoginSession, this leaves the user id and user name untouched.
     */
    public static void saveFirebaseToken(String token, long duration, String identity, Context context) {
        expiryTime = duration;
        firebaseToken = token;
        identityProvider = identity;
        Global.identityProvider = identity;
        Global.getSharedPreference(context.getApplicationContext()).preferences
                .edit()
                .putString("FIREBASE_TOKEN", firebaseToken)
                .putLong("FIREBASE_TOKEN_EXPIRY", expiryTime)
                .putString("IDENTITY_PROVIDER", identityProvider)
                .apply();
    }

    public static void setPayingUser(Context context, boolean flag) {
        Global.getSharedPreference(context.getApplicationContext()).preferences
                .edit()
                .putBoolean("IS_PAYING_USER", flag)
                .apply();
    }

    public static void saveLoginSession(
            String id, String name, String token,
            long duration, String identity, Context context) {
        // Fields are updated before the write, so getters see the new session at once even though
        // apply stores preferences asynchronously.
        userId = id;
        Global.liveTalkUserId = id;
        userName = name;
        // Every saved login session clears Global.forceLogin.
        Global.forceLogin = false;
        expiryTime = duration;
        firebaseToken = token;
        identityProvider = identity;
        Global.identityProvider = identity;
        Global.getSharedPreference(context.getApplicationContext()).preferences
                .edit()
                .putString("LIVETALK_USER_ID", userId)
                .putString("LIVETALK_USER_NAME", userName)
                .putString("FIREBASE_TOKEN", firebaseToken)
                .putLong("FIREBASE_TOKEN_EXPIRY", expiryTime)
                .putString("IDENTITY_PROVIDER", identityProvider)
                .apply();
    }

    /**
     * Pass true for a raw name so it is masked first; pass false for a name that is already
     * masked, so it is not masked twice.
     */
    public static void saveUserName(Context context, String name, boolean shouldEncode) {
        if (shouldEncode) {
            name = maskName(name);
        }
        userName = name;
        Global.getSharedPreference(context.getApplicationContext()).preferences
                .edit()
                .putString("LIVETALK_USER_NAME", userName)
                .apply();
    }

    /**
     * Keeps only the first whitespace-separated word and hides its second half with bullets.
     */
    public static String maskName(String name) {
        String symbolDot = Character.toString('\u2022');
        String firstChunk = name.split("\\s+")[0].trim();
        for (int idx = 0; idx < firstChunk.length(); ++idx) {
            char ccode = firstChunk.charAt(idx);
            // Any character outside the range 'A' to 'z' returns the word unmasked, for example
            // "Zoë" or "Jo3".
            if (ccode < 'A' || ccode > 'z') {
                return firstChunk;
            }
        }
        // Integer division rounds the masked part down: "Alice" (5 letters) masks 2 and keeps
        // "Ali", and "Bob" masks 1 and keeps "Bo".
        int maskLen = firstChunk.length() / 2;
        StringBuilder sb = new StringBuilder();
        for (int idx=1;idx<=maskLen;++idx) {
            sb.append(symbolDot);
        }
        return firstChunk.substring(0, firstChunk.length() - maskLen) + sb.toString();
    }

}

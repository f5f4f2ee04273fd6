/*
 * Holds app-wide configuration: one lazily created instance wrapping a private SharedPreferences
 * file, plus many public static fields that any class can read or overwrite directly. The getter
 * methods read a stored preference on first use and cache it in the matching static field, and
 * later calls return that cached value without reading the preferences again. Because the cache
 * lives in static fields, code that assigns those fields directly changes what the getters return.
 * disableFaceDetection is the only method here that writes to the preferences, and it updates both
 * the stored value and the cached field.
 */
package org.bradarex.apprtc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class Global {
    private static Global instance;
    /**
     * Backed by a file named after the package plus "_preferences" in private mode, so it is
     * shared by every caller of getSharedPreference.
     */
    public final SharedPreferences preferences;

    public static String identityProvider;
    public static boolean forceLogin;

    public static Boolean enableOtherAdsNetwork;
    public static boolean admob_ads_initialised;
    public static int cutOffCountedFrameDetectedPerCall_ReportUser = -1;
    public static String bannerAdFormat = "MREC";
    public static String backupNormalBannerAdmobAdUnit = "";
    public static float blurTransparency = 0.9f;
    public static long lastAdsLoadedTime = -1;
    public static long loadedAdsBufferTime = 60;
    public static long lastLiveTalkTime = -1;
    public static Boolean nsfwRemoteDetectionEnabled;
    public static Boolean faceDetectionEnabled;
    public static float nsfwThresholdIOUYOLO = 0.5f;
    public static float nsfwThresholdConfYOLO = 0.3f;
    public static float nsfwThresholdLocalClass0 = 0.65f;
    public static float nsfwThresholdLocalClass1 = 0.75f;
    public static float nsfwThresholdOpenYahoo = 0.5f;
    public static float nsfwThresholdOpenYahoo_ReportUser = 0.98f;
    public static float nsfwThresholdRemoteClass0 = 0.6f;
    public static float nsfwThresholdRemoteClass1 = 0.7f;
    public static float nsfwBlurThresholdForAllModel = 0.5f;
    public static float nsfwBlurThresholdForAllModelInstant = 0.7f;
    public static int nsfwMaxFpsRemote = 10;
    public static int nsfwMaxFpsLocal = 5;
    public static boolean nsfwLocalDetectionEnabled;

    public static boolean nsfwFileUploadEnabled;
    public static long nsfwFileUploadInterval = 2000;
    public static float nsfwFileUploadMinScore = 0.6f;
    public static float nsfwFileUploadMaxScore = 0.7f;
    public static int nsfwFileUploadCompressionQuality = 80;
    public static String nsfwModelPath;
    public static String userId;
    public static String liveTalkUserId;

    //  nsfwBlurLeakyBucket
    public static boolean nsfwBlurLeakyBucketEnable;
    public static long nsfwMaxBlurTime = 10;

    /**
     * Stored in seconds: 60 * 60 * 10 = 36000, which is ten hours.
     */
    public static int faceDetectionBlurRemoveEnableAfterSeconds = 60 * 60 * 10;
    public static boolean faceDetectionFeatureEnabled = true;
    public static boolean faceDetectionFeatureEnabled_withNSFW;
    public static float minFaceSize = 0.4f;
    public static float minFaceSize_withNSFW = 0.4f;
    public static int faceDetectionMaxFps = 10;
    public static boolean useSpeakerPhone = true;
    public static long faceDetResSendingInterval = 1000;

    public static String ironSourceAPIKey = "";
    public static boolean ironsource_banner_enabled;
    public static boolean ironsource_interstitial_enabled;
    public static String ironsource_banner_adunit_id = "";
    public static String ironsource_interstitial_adunit_id = "";

    public static boolean faceDetectionStopAfterSomeDays = false;
    public static boolean faceDetectionStopAfterSomeCalls = false;
    public static int videoBitrateStart = 128;
    public static int videoBitrateMax = 300;
    public static String audioCodec = "OPUS";
    public static int randomMaxEndCallToContinue = 5;

    public static int noOfFramesWithFace = 0;
    public static int noOfFramesWithoutFace = 0;
    public static String reportedUser;
    public static List<String> testDevicesIdsAds = new ArrayList<>();
    public static boolean showAdmobAds = true;

    private Global(Context context) {
        // Only the context passed on the first call is used. Later calls return the cached
        // instance and ignore their context.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static Global getSharedPreference(Context context) {
        if (instance == null) {
            instance = new Global(context);
        }
        return instance;
    }

    public void disableFaceDetection() {
        // apply() writes asynchronously, so the static field is set too. This lets
        // isFaceDetectionEnabled return false at once without rereading the preferences.
        preferences.edit().putBoolean("faceDetection", false).apply();
        faceDetectionEnabled = false;
    }

    public boolean enableOtherMediation() {
        if (enableOtherAdsNetwork == null) {
            // When the key is absent, false is returned without caching. A value stored later is
            // therefore still picked up on the next call, and not hidden behind a cached default.
            if (!preferences.contains("enable_other_ads_network")) {
                return false;
            }
            // From here on, the cached Boolean wins over any later change to the preference.
            enableOtherAdsNetwork = preferences.getBoolean("enable_other_ads_network", false);
        }
        return enableOtherAdsNetwork;
    }

    public boolean isNsfwRemoteDetectionEnabled() {
        if (nsfwRemoteDetectionEnabled == null) {
            if (!preferences.contains("nsfw_remote_detection_enabled")) {
                return false;
            }
            nsfwRemoteDetectionEnabled = preferences.getBoolean("nsfw_remote_detection_enabled", false);
        }
        return nsfwRemoteDetectionEnabled;
    }

    public boolean isFaceDetectionEnabled() {
        if (faceDetectionEnabled == null) {
            // Unlike the two methods above, a missing key caches the default true, so the
            // preferences are read only once.
            faceDetectionEnabled = preferences.getBoolean("faceDetection", true);
        }
        return faceDetectionEnabled;
    }

    public String getNsfwModelPath() {
        if (nsfwModelPath == null) {
            // With a null default and no stored path, the field stays null, so each call reads the
            // preferences again until a path is saved.
            nsfwModelPath = preferences.getString("nsfw_model_path", null);
        }
        return nsfwModelPath;
    }

    public String getIdentityProvider() {
        if (identityProvider == null) {
            // A missing key caches "anonymous", so this getter never returns null unless the field
            // is set to null directly.
            identityProvider = preferences.getString("IDENTITY_PROVIDER", "anonymous");
        }
        return identityProvider;
    }

    public String getUserId() {
        if (userId == null) {
            // Stays null and is looked up again on every call until a USER_ID is stored.
            userId = preferences.getString("USER_ID", null);
        }
        return userId;
    }

    public String getLiveTalkUserId() {
        if (liveTalkUserId == null) {
            liveTalkUserId = preferences.getString("LIVETALK_USER_ID", null);
        }
        return liveTalkUserId;
    }
}

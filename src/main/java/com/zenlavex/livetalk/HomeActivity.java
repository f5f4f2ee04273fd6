/*
 * Hosts the signed-in user's main screen and starts the services the app needs. onCreate loads
 * remote config and consent, initializes the ad and LevelPlay SDKs, connects billing once per
 * process and preloads a rewarded ad. It then watches the coin balance, may restore friends from
 * Firebase, uploads the messaging token and registers a receiver for call-event broadcasts. The
 * bottom navigation swaps a new fragment into the host container for each tab. Back, leave-hint
 * and permission results reach the home tab only while it is the one shown, and static fields hold
 * ad pacing and the rewarded ad for other screens.
 */
package com.zenlavex.livetalk;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenlavex.livetalk.db.FriendsSyncListener;
import com.zenlavex.livetalk.db.UserDataRepository;
import com.zenlavex.livetalk.ui.billing.SkuActivity;
import com.zenlavex.livetalk.ui.history.CallHistoryFragment;
import com.zenlavex.livetalk.ui.home.HomeFragment;
import com.zenlavex.livetalk.ui.messages.MessagesFragment;
import com.zenlavex.livetalk.ui.requests.RequestsFragment;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import org.bradarex.apprtc.CallActivity;
import org.bradarex.apprtc.Global;

import app.backend.FcmTokenUploadTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: the home tab (matching), call history, messages and friend requests under a
 * bottom navigation. Its constructor touches no Context (RequestsFragment makes one to ask an
 * anonymous user to log in).
 */
public class HomeActivity extends AppCompatActivity {
    private static final String TAG = "HomeActivity";
    /**
     * Lets onRequestPermissionsResult tell this activity's camera and microphone request apart
     * from other requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Action of the broadcasts that onCreate registers callEventsReceiver for.
     */
    public static final String CALL_EVENTS = "com.threebytes.wrtc.intent.CALL_EVENTS";

    /** Ads are shown every intervalAdsShow-th call (never 0), at most totalAdsShowSession a session. */
    public static int intervalAdsShow = 3;
    public static int totalAdsShowSession = 5;
    /** Set when a call screen is being opened from the home tab. */
    public static boolean startingActivity;

    /**
     * These fallbacks hold until remote config activates, and they are also its defaults.
     */
    private static final int DEFAULT_PRICE_FRIEND_REQUEST = 10;
    private static final int DEFAULT_RANDOM_CONNECT_TIME = 10;

    /** Remote-config defaults: the values the fields start from. */
    private static final Map<String, Object> REMOTE_CONFIG_DEFAULTS = new HashMap<>();

    static {
        // Remote config hands values back as longs, so the defaults are stored as Long for
        // getLong.
        REMOTE_CONFIG_DEFAULTS.put("price_friend_request", (long) DEFAULT_PRICE_FRIEND_REQUEST);
        // Static initializers run in text order, so intervalAdsShow and totalAdsShowSession
        // already hold 3 and 5 here.
        REMOTE_CONFIG_DEFAULTS.put("interval_ads_show", (long) intervalAdsShow);
        REMOTE_CONFIG_DEFAULTS.put("total_ads_show_session", (long) totalAdsShowSession);
        REMOTE_CONFIG_DEFAULTS.put("random_connect_time", (long) DEFAULT_RANDOM_CONNECT_TIME);
    }

    private static final String REWARDED_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /** The coin products of the store. */
    private static final List<String> PRODUCT_IDS = Arrays.asList("coins_100", "coins_500", "coins_1200");

    /** The loaded rewarded ad of the store's free-coins row, or null. */
    public static RewardedAd mRewardedAd;
    public static boolean rewardAdEnabled = true;

    /** Null until the coin table has a balance. */
    public Integer coinBalance;
    /**
     * Coins a friend request costs; onRemoteConfigActivated replaces it with price_friend_request.
     */
    public int priceFriendReq = DEFAULT_PRICE_FRIEND_REQUEST;
    /** The auto-connect countdown draws from 4 up to this (exclusive); above 4. */
    public int randomConnectTime = DEFAULT_RANDOM_CONNECT_TIME;
    /**
     * Assigned in onCreate before the fetch starts, because onRemoteConfigActivated reads values
     * through this field.
     */
    public FirebaseRemoteConfig firebaseRemoteConfig;
    public boolean tokenExpiredWhenConnecting;
    /**
     * Read once, in onCreate, from SessionPrefs.
     */
    public boolean friendsFeatureEnabled;

    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private final BroadcastReceiver callEventsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getExtras may return null, and onCallEvent then returns early.
            onCallEvent(intent.getExtras());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        friendsFeatureEnabled = SessionPrefs.isFriendsEnabled(this);

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The defaults give getLong a value for any key the fetch does not supply.
        firebaseRemoteConfig.setDefaultsAsync(REMOTE_CONFIG_DEFAULTS);
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new ConsentInfoListener(this));
        // Consent information is refreshed on every create, and form errors are only logged
        // through logConsentFormError.
        UserMessagingPlatform.getConsentInformation(this).requestConsentInfoUpdate(this,
                new ConsentRequestParameters.Builder().build(), new ConsentInfoListener(this),
                HomeActivity::logConsentFormError);
        MobileAds.initialize(this, new AdsInitListener());
        // Skipped when CallActivity already marks the SDK as initialised.
        initLevelPlay(this);
        startBilling(this);
        loadRewardAd(this);

        UserDataRepository repository = new UserDataRepository(this);
        // Bound to this activity's lifecycle, so updates stop after destroy. Each change to the
        // coin count replaces coinBalance.
        repository.coinDao.count().observe(this, balance -> coinBalance = balance);
        SharedPreferences prefs = Global.getSharedPreference(getApplicationContext()).preferences;
        // When the flag is set, users/<userId>/f is read once and handed to FriendsSyncListener
        // with the repository. It is not watched for later changes.
        if (prefs.getBoolean("DOWNLOAD_FRIENDS_FROM_FIREBASE", false)) {
            FirebaseDatabase.getInstance().getReference("users/" + SessionPrefs.getUserId(this) + "/f")
                    .addListenerForSingleValueEvent(new FriendsSyncListener(repository));
        }
        uploadFcmToken(prefs);
        // Published statically so that onCallEvent and other code can reach the handler. A newer
        // activity replaces it.
        CallEventHandler.instance = new CallEventHandler(this);
        // Registered after the handler exists, because onCallEvent drops events while
        // CallEventHandler.instance is null. Not exported and guarded by the app's PERMISSION, so
        // only senders holding that permission get through.
        ContextCompat.registerReceiver(this, callEventsReceiver, new IntentFilter(CALL_EVENTS),
                getPackageName() + ".PERMISSION", null, ContextCompat.RECEIVER_NOT_EXPORTED);

        BottomNavigationView navigation = findViewById(R.id.nav_view);
        navigation.setOnItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // On recreation the fragment manager restores the shown tab, and showing home again would
        // replace it.
        if (savedInstanceState == null) {
            showTab(R.id.navigation_home);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, since unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(callEventsReceiver);
        super.onDestroy();
    }

    /** Starts the LevelPlay (ironSource) SDK that the home banner and the end-call ads load through. */
    private static void initLevelPlay(Context context) {
        // A failed init leaves the flag false, so the next onCreate tries again.
        if (CallActivity.ironSource_sdk_initialised) {
            return;
        }
        LevelPlay.init(context, new LevelPlayInitRequest.Builder(Global.ironSourceAPIKey).build(),
                new LevelPlayInitListener() {
                    @Override
                    public void onInitSuccess(@NonNull LevelPlayConfiguration configuration) {
                        CallActivity.ironSource_sdk_initialised = true;
                    }

                    @Override
                    public void onInitFailed(@NonNull LevelPlayInitError error) {
                        Log.w(TAG, "LevelPlay: " + error.getErrorMessage());
                    }
                });
    }

    /** Connects BillingManager to the store, once a process. */
    public static void startBilling(Context context) {
        BillingManager bm = BillingManager.getInstance();
        // billingClient doubles as the started flag: once it is set, later activities reuse the
        // same connection.
        if (bm.billingClient != null) {
            return;
        }
        // Uses the application context, so the long-lived manager holds no activity.
        bm.context = context.getApplicationContext();
        bm.database = new UserDataRepository(bm.context);
        bm.productIds = PRODUCT_IDS;
        // bm is both the purchase listener and the connection listener. The billing library
        // requires enablePendingPurchases before build.
        bm.billingClient = BillingClient.newBuilder(context).setListener(bm).enablePendingPurchases().build();
        bm.billingClient.startConnection(bm);
    }

    /**
     * Loading is asynchronous: mRewardedAd becomes the ad or null when it ends, so readers must
     * check for null.
     */
    public static void loadRewardAd(Activity activity) {
        RewardedAd.load(activity, REWARDED_AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mRewardedAd = null;
            }
        });
    }

    /** Sends the messaging token to the backend, again after it changed (not for anonymous users). */
    private void uploadFcmToken(SharedPreferences prefs) {
        // A changed token clears the sent flag and the cached state, so the task below uploads the
        // token again.
        if (prefs.getBoolean("FCM_TOKEN_CHANGED", false)) {
            prefs.edit().putBoolean("FCM_TOKEN_CHANGED", false)
                    .putBoolean("FCM_TOKEN_SENT_TO_LIVETALK_BACKEND", false).apply();
            SessionPrefs.fcmTokenSentCache = null;
        }
        // Runs on every create; FcmTokenUploadTask decides whether an upload is needed.
        FcmTokenUploadTask task = new FcmTokenUploadTask();
        task.context = getApplicationContext();
        task.execute();
    }

    /**
     * Every selection, even of the current tab, builds a new fragment, so tab state is not kept
     * across switches.
     */
    private void showTab(int itemId) {
        Fragment fragment;
        if (itemId == R.id.navigation_history) {
            fragment = new CallHistoryFragment();
        } else if (itemId == R.id.navigation_messages) {
            fragment = new MessagesFragment();
        } else if (itemId == R.id.navigation_requests) {
            fragment = RequestsFragment.newInstance();
        } else {
            fragment = new HomeFragment();
        }
        // commitNow applies the swap at once, so homeFragment() sees the new fragment right after.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commitNow();
    }

    private HomeFragment homeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Null whenever another tab is shown, and callers then skip forwarding to the home tab.
        return fragment instanceof HomeFragment ? (HomeFragment) fragment : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.buy_coins) {
            startActivity(new Intent(this, SkuActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        HomeFragment home = homeFragment();
        // The home tab says whether back may leave (false while it stops an auto-connect).
        if (home == null || home.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Cleared here so the flag covers a single launch, and a later real leave still reaches
        // the home tab.
        if (startingActivity) {
            // the app itself is opening the call screen: matching goes on after the call
            startingActivity = false;
            return;
        }
        HomeFragment home = homeFragment();
        if (home != null) {
            home.onUserLeaveHint();
        }
    }

    /** A video chat needs the camera and the microphone. */
    public boolean isPermissionGranted() {
        // Both permissions must be granted; the first missing one returns false.
        for (String permission : CALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(this, CALL_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeFragment home = homeFragment();
        // Checks the actual grants instead of grantResults, and starts matching only if the home
        // tab is still shown.
        if (requestCode == PERMISSION_REQUEST_CODE && isPermissionGranted() && home != null) {
            home.connect();
        }
    }

    /**
     * Invites an anonymous user to log in with an account, in a dialog on host.
     */
    public void askToUpgradeLogin(Activity host, String message) {
        // host owns the dialog, so it can appear over another activity. LOGIN sets
        // Global.forceLogin, so LoginActivity shows the choices despite a saved session.
        new MaterialAlertDialogBuilder(host, R.style.ThemeOverlay_App_MaterialAlertDialog)
                .setTitle("Login")
                .setMessage(message)
                .setPositiveButton("LOGIN", (dialog, which) -> {
                    Global.forceLogin = true;
                    host.startActivity(new Intent(host, LoginActivity.class));
                })
                .setNegativeButton("LATER", new DialogClickListener(0))
                .show();
    }

    /** A push (rebroadcast by MyFcmListenerService) about a friend request, an acceptance or a chat. */
    private void onCallEvent(Bundle data) {
        // Missing extras, a missing type or no handler yet all drop the event.
        String type = data == null ? null : data.getString("type");
        CallEventHandler handler = CallEventHandler.instance;
        if (type == null || handler == null) {
            return;
        }
        String remoteId = data.getString("remoteId");
        switch (type) {
            case "INVITE_REQUEST":
                // The same status code goes to the handler and to saveCallStatus for the sender: 2
                // under INVITE_REQUEST and 3 under INVITE_ACCEPT.
                handler.OnFriendReq(remoteId, data.getString("remoteName"), data.getString("fbId"), 2);
                handler.database.saveCallStatus(2, remoteId);
                break;
            case "INVITE_ACCEPT":
                handler.OnFriendReq(remoteId, data.getString("remoteName"), data.getString("fbId"), 3);
                handler.database.saveCallStatus(3, remoteId);
                break;
            case "CHAT_MESSAGE":
                // Chat messages leave the call status untouched.
                handler.OnChatMessage(remoteId, data.getString("body"), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the activated values, with defaults for keys that were not fetched. Each int cast
     * keeps the low 32 bits of the long.
     */
    public static void onRemoteConfigActivated(HomeActivity activity, Task task) {
        FirebaseRemoteConfig config = activity.firebaseRemoteConfig;
        activity.priceFriendReq = (int) config.getLong("price_friend_request");
        activity.randomConnectTime = (int) config.getLong("random_connect_time");
        // Static, so the new ad pacing applies to every screen that reads it.
        intervalAdsShow = (int) config.getLong("interval_ads_show");
        totalAdsShowSession = (int) config.getLong("total_ads_show_session");
    }

    public static void showConsentForm(HomeActivity activity) {
        // The UMP SDK shows the form only when consent is required and not yet obtained.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentFormListener());
    }

    public static void logConsentFormError(FormError error) {
        if (error != null) {
            Log.w(TAG, "consent: " + error.getErrorCode() + " " + error.getMessage());
        }
    }

    public static void ignoreInitStatus(InitializationStatus status) {
    }

    public static void ignoreContactDialog(DialogInterface dialog, int which) {
    }

    public static void dismissFaceDetectionDialog(DialogInterface dialog) {
        dialog.dismiss();
    }
}

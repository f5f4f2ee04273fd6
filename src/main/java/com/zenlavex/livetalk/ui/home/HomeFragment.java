/*
 * Drives the home screen's start and cancel flow for finding a call partner, including the
 * optional auto-connect countdown, the one-time conduct alert, and a banner ad. A start click
 * passes through showAlertGoLive, then connect starts ConnectTask, whose onPreExecute updates the
 * ad and face-detection counters and whose doInBackground logs in through EchoApi and hands the
 * match to CallService. The connecting and autoConnect flags are shared by the UI thread, the
 * countdown thread and the task callbacks, and disconnect clears both. Static counters keep ad and
 * daily-call state across fragment instances within the process. Persisted preferences hold the
 * daily call count, its reset date and the blur-removal flags.
 */
package com.zenlavex.livetalk.ui.home;

import app.backend.ApiSession;
import app.backend.NoOpCallback;
import app.backend.ReportUserTask;
import app.backend.StringSession;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.zenlavex.livetalk.HomeActivity;
import com.zenlavex.livetalk.DummyProfiles;
import com.zenlavex.livetalk.R;
import com.zenlavex.livetalk.SessionPrefs;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import signaling.CallSession;
import signaling.UserInfo;

import echo.EchoApi;

import org.bradarex.apprtc.CallActivity;
import org.bradarex.apprtc.CallService;
import org.bradarex.apprtc.Global;

public class HomeFragment extends Fragment {

    /**
     * Count of connects counted for ad pacing; static, so it survives fragment recreation, and
     * checkTotalCallsForShowingAds may raise it to intervalAdsShow.
     */
    private static int totalCallConnected = 0;

    /**
     * Ads triggered by the interval rule since the last ad-cache reset, capped by
     * HomeActivity.totalAdsShowSession.
     */
    private static int totalAdsShownExp = 0;

    private Button startButton;
    private Button cancelButton;
    private LinearLayout loadingLayout;
    private TextView matchingTextView;

    /**
     * Background countdown thread from autoConnect(); every stop path interrupts it and sets it to
     * null, so a fresh one is made on the next resume.
     */
    private Thread autoConnectThread;

    /**
     * When true, a countdown restarts on resume and connect is retried automatically.
     */
    private boolean autoConnect = false;

    /**
     * True from ConnectTask.onPreExecute until onPostExecute or disconnect, and used to avoid
     * starting a countdown or connect during a pending attempt.
     */
    private Boolean connecting = false;

    private AlertDialog alertDialog;

    private HomeActivity activity;

    private AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Today's call count, read from the "totalDayCall" preference and zeroed on a new local date
     * by getTotalDayCalls.
     */
    private static int totalDayCall = 0;
    /**
     * Date string (yyyy-MM-dd) of the last daily reset, loaded lazily from preferences.
     */
    private String lastResetDayCall = "";

    private boolean faceDetection = true;

    /**
     * Stays true until the lifetime-call threshold has set the blur-removal preferences once;
     * reloaded from the persisted flag in getTotalDayCalls.
     */
    private boolean checkBlurRemoveAfterTotalCalls = true;

    /**
     * Re-entry guard for handleStartClick, set only while onClickStart runs.
     */
    private boolean handlingStartButtonClick = false;
    LevelPlayBannerAdView bannerIronSource;
    /**
     * Set by the banner listener on load and cleared on failure or before a forced reload in
     * onResume.
     */
    boolean ironSourceBannerLoaded = false;

    public static void dismissAlert(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Creates and loads a medium-rectangle banner only when the feature flag is on, the SDK is
     * initialised, no banner is loaded and no banner view exists, so repeated calls do nothing
     * while a load is pending.
     */
    public void loadBannerISLevelPlayAd() {
        if (Global.ironsource_banner_enabled && CallActivity.ironSource_sdk_initialised && !ironSourceBannerLoaded) {
            if (bannerIronSource == null) {
                ironSourceBannerLoaded = false;
                LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                        .setAdSize(LevelPlayAdSize.MEDIUM_RECTANGLE)
                        .setPlacementName("DefaultBanner")
                        .build();

                bannerIronSource = new LevelPlayBannerAdView(activity, "LEVELPLAY_AD_UNIT_ID", config);
                bannerIronSource.setBannerListener(new LevelPlayBannerAdViewListener() {
                    @Override
                    public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        // Runs when the banner is ready: marks it loaded, shows the container in
                        // the activity and swaps in the banner, centred and full width.
                        ironSourceBannerLoaded = true;
                        // Create layout params (use MATCH_PARENT width, auto height)
                        FrameLayout frameLayout = activity.findViewById(R.id.banner_iron_source);
                        frameLayout.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        layoutParams.gravity = Gravity.CENTER;

                        // Clear old view if needed
                        if (frameLayout.getChildCount() > 0) {
                            // Removing old children keeps the container holding at most one
                            // banner.
                            frameLayout.removeAllViews();
                        }

                        // Add new banner view
                        if (bannerIronSource != null) {
                            frameLayout.addView(bannerIronSource, layoutParams);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                        // On failure the view is destroyed and nulled so the next
                        // loadBannerISLevelPlayAd call can build a fresh one.
                        if (bannerIronSource != null) {
                            bannerIronSource.destroy();
                        }
                        bannerIronSource = null;
                        ironSourceBannerLoaded = false;
                    }

                    @Override
                    public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        // The remaining callbacks only delegate to the interface defaults.
                        LevelPlayBannerAdViewListener.super.onAdDisplayed(levelPlayAdInfo);
                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull LevelPlayAdInfo levelPlayAdInfo, @NonNull LevelPlayAdError levelPlayAdError) {
                        LevelPlayBannerAdViewListener.super.onAdDisplayFailed(levelPlayAdInfo, levelPlayAdError);
                    }

                    @Override
                    public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        LevelPlayBannerAdViewListener.super.onAdClicked(levelPlayAdInfo);
                    }

                    @Override
                    public void onAdExpanded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        LevelPlayBannerAdViewListener.super.onAdExpanded(levelPlayAdInfo);
                    }

                    @Override
                    public void onAdCollapsed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        LevelPlayBannerAdViewListener.super.onAdCollapsed(levelPlayAdInfo);
                    }

                    @Override
                    public void onAdLeftApplication(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        LevelPlayBannerAdViewListener.super.onAdLeftApplication(levelPlayAdInfo);
                    }
                });
                bannerIronSource.loadAd();

            }
        }
    }

    /**
     * Does not touch ironSourceBannerLoaded, so callers that want a reload, as onResume does, must
     * clear that flag themselves.
     */
    public void destroyISBannerAds() {
        if (bannerIronSource != null) {
            bannerIronSource.destroy();
        }
        bannerIronSource = null;
    }

    /**
     * Starts a countdown thread that shows "Starting in N sec" each second and calls connect on
     * the UI thread when it reaches zero, provided auto-connect is still on and nothing is
     * connecting.
     */
    private void autoConnect() {
        autoConnectThread = new Thread(() -> {
            Random rand = new Random();
            // Range is 4 to randomConnectTime-1; nextInt needs a positive bound, so
            // randomConnectTime must exceed 4. With 10 the delay is nextInt(6)+4, from 4 to 9
            // seconds.
            int first = (rand.nextInt(activity.randomConnectTime - 4 ) + 4);
            // After an interstitial the delay is fixed to 6 to 9 seconds instead.
            if (CallActivity.interstitialAdsShownCalled) {
                first = (rand.nextInt(4) + 6);
            }
            int time = first;
            while (time > 0) {
                // The label is refreshed before each one-second sleep, so with time 5 it shows
                // 5,4,3,2,1 and then connects.
                if (autoConnect && !connecting) {
                    waitForTimer(time);
                }
                try {
                    Thread.sleep(1000);
                    // An interrupt either throws during sleep or is seen here, and both end the
                    // loop without connecting.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    time--;
                    if (time == 0) {
                        if (autoConnect && !connecting) {
                            activity.runOnUiThread(new Thread(() -> connect()));
                        }
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        });
        autoConnectThread.start();
    }

    /**
     * If the conduct alert is shown, connecting waits for its ACCEPT button; otherwise it connects
     * at once and turns on auto-connect for later rounds.
     */
    private void onClickStart() {
        if (!showAlertGoLive()) {
            connect();
            autoConnect = true;
        }
    }

    private void onClickCancel() {
        disconnect();
    }

    /**
     * Runs ReportUserTask on every resume, with the fragment's current context.
     */
    private void reportUserIfAny() {
        Context context = getContext();
        ReportUserTask task = new ReportUserTask();
        task.context = context;
        task.execute();
    }

    /**
     * Returns true when the conduct alert is showing or was just shown, which tells onClickStart
     * not to connect yet. The preference flag starts as true and is only cleared by ACCEPT.
     */
    private boolean showAlertGoLive() {
        boolean showgolivealert;
        Context context = activity.getApplicationContext();
        if (SessionPrefs.showGoLiveAlertCache != null) {
            showgolivealert = SessionPrefs.showGoLiveAlertCache.booleanValue();
        } else {
            // The result is cached in SessionPrefs.showGoLiveAlertCache so later calls skip the
            // preference read.
            showgolivealert = Global.getSharedPreference(context).preferences.getBoolean("showgolivealert", true);
            SessionPrefs.showGoLiveAlertCache = Boolean.valueOf(showgolivealert);
        }

        if (showgolivealert) {
            // A second tap while the dialog is open does not stack another dialog.
            if (alertDialog != null && alertDialog.isShowing()) return true;

            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog);
            alertDialogBuilder.setIconAttribute(android.R.attr.alertDialogIcon);
            alertDialogBuilder.setTitle(R.string.app_name);
            alertDialogBuilder.setMessage("Be polite and respectful. Sexual, smoking, violent content or nudity display behaviours are strictly prohibited, otherwise your account will be banned.");
            alertDialogBuilder.setPositiveButton("ACCEPT",
                    (dialog, which) -> {
                        // The activity check stops a late tap from connecting after the screen is
                        // finishing.
                        if (activity != null && !activity.isFinishing()) {
                            Context applicationContext = activity.getApplicationContext();
                            // Updating the cache and the preference together means neither later
                            // calls nor a new process show the alert again.
                            SessionPrefs.showGoLiveAlertCache = Boolean.FALSE;
                            Global.getSharedPreference(applicationContext).preferences.edit()
                                    .putBoolean("showgolivealert", false).apply();
                            connect();
                            autoConnect = true;
                        }
                    });

            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        return showgolivealert;
    }

    /**
     * Called from the countdown thread, so the view update is posted to the UI thread; the start
     * button is hidden and cancel is shown but disabled.
     */
    private void waitForTimer(int first) {
        activity.runOnUiThread(new Thread(() -> {
            String msg = "Starting in " + first + " sec";
            updateUI(View.GONE, View.VISIBLE, true, View.VISIBLE, msg);
        }));
    }

    private void showNotificationAlert(String title, String msg) {
        // Showing a dialog on a finishing activity is skipped.
        if (activity.isFinishing()){
            return;
        }
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog);
        alertDialogBuilder.setIconAttribute(android.R.attr.alertDialogIcon);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("OK", HomeFragment::dismissAlert);

        AlertDialog mAlert = alertDialogBuilder.create();
        mAlert.show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity; every other method reaches the activity through this
        // field.
        activity = (HomeActivity) context;
    }

    /**
     * Stops the countdown and disconnects. Returns true only if auto-connect was off before the
     * call, and false when it was on and has just been turned off.
     */
    public boolean onBackPressed() {
        if (autoConnectThread != null) {
            autoConnectThread.interrupt();
            autoConnectThread = null;
        }
        boolean flag = autoConnect;
        disconnect();
        return !flag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Relies on onAttach having set activity, which Android calls before onCreate.
        getTotalDayCalls();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle saved) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        startButton = v.findViewById(R.id.start_button);
        cancelButton = v.findViewById(R.id.cancel_button);
        matchingTextView = v.findViewById(R.id.text_view_matching);
        loadingIndicatorView = v.findViewById(R.id.loadingIndicatorView);
        loadingLayout = v.findViewById(R.id.loading_layout);
        startButton.setOnClickListener(this::handleStartClick);
        cancelButton.setOnClickListener(this::handleCancelClick);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown always stops on pause; a pending attempt is cancelled only when the screen
        // is off, so the UI state survives ordinary backgrounding.
        PowerManager pm = (PowerManager)  activity.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isInteractive();
        if (autoConnectThread != null) {
            autoConnectThread.interrupt();
            autoConnectThread = null;
        }
        if (!isScreenOn) {
            if (connecting) {
                disconnect();
            }
        }
    }

    /**
     * Called from ConnectTask.onPreExecute before each attempt to decide Global.showAdmobAds,
     * update face-detection blur preferences and drop stale ad objects.
     */
    private void checkTotalCallsForShowingAds() {
        if (activity != null) {
            Context context = activity.getApplicationContext();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            long lastConnectTime = Global.lastLiveTalkTime;
            // A connect counts when the interval is 1 or when Global.lastLiveTalkTime is positive
            // or -1; the value is then zeroed so it counts once.
            if (HomeActivity.intervalAdsShow == 1 || lastConnectTime > 0 || lastConnectTime == -1) {
                totalCallConnected = totalCallConnected + 1;
            }
            Global.lastLiveTalkTime = 0;

            // With intervalAdsShow 3 and a session cap of 2, counts 3 and 6 show ads. A count of 2
            // that misses the first branch jumps to 3 and shows an ad, so the next counted connect
            // is 4.
            if (totalCallConnected != 0 && (totalCallConnected % HomeActivity.intervalAdsShow == 0) && totalAdsShownExp < HomeActivity.totalAdsShowSession) {
                Global.showAdmobAds = true;
                totalAdsShownExp++;
            } else if (totalCallConnected == 2) {
                totalCallConnected = HomeActivity.intervalAdsShow;
                Global.showAdmobAds = true;
            } else {
                Global.showAdmobAds = false;
            }

            // Reread from preferences so the blur thresholds use the persisted daily count.
            totalDayCall = (int) prefs.getLong("totalDayCall", 0);

            if (faceDetection){
                long lifetimeCalls = prefs.getLong("totalLifetimeCalls", 0);
                // Crossing the lifetime threshold sets both blur flags once; otherwise today's
                // count is compared with the daily threshold, which sets only the daily flag.
                if (lifetimeCalls > (int)activity.firebaseRemoteConfig.getLong("face_detection_blur_remove_enable_after_totalcalls")
                        && checkBlurRemoveAfterTotalCalls) {
                    checkBlurRemoveAfterTotalCalls = false;
                    prefs.edit()
                            .putBoolean("face_detection_blur_remove_enable_after_totalcalls_boolean", true)
                            .putBoolean("face_detection_blur_remove_after_calls_boolean", true)
                            .apply();
                } else if (totalDayCall > (int) activity.firebaseRemoteConfig.getLong("face_detection_blur_remove_after_calls")) {
                    prefs.edit()
                            .putBoolean("face_detection_blur_remove_after_calls_boolean", true)
                            .apply();
                }
            }
            long currentTime = System.currentTimeMillis();
            // When the ad-load time is before now, cached banner, native and interstitial state is
            // cleared and the session ad count restarts at zero.
            if (Global.lastAdsLoadedTime < currentTime) {
                CallActivity.isBannerAdLoaded = false;
                CallActivity.isNativeAdLoaded = false;
                CallActivity.mAdViewBannerEndCall = null;
                CallActivity.interstitialEndCall = null;
                totalAdsShownExp = 0;
            }
            // An interstitial shown in the last call is consumed here, so the next countdown is
            // back to the normal delay range.
            if (CallActivity.interstitialAdsShownCalled){
                CallActivity.interstitialEndCall = null;
                CallActivity.interstitialAdsShownCalled = false;
            }
        }
    }

    /**
     * Loads the daily call count and last reset date, and on a new local date zeroes the count and
     * clears the daily blur flag in preferences.
     */
    private void getTotalDayCalls() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());


        long lastDayCallLong = 0;

        // The static count is read from preferences only while it is zero, so a nonzero value in
        // memory is kept.
        if (totalDayCall == 0) {
            lastDayCallLong = prefs.getLong("totalDayCall", 0);
            totalDayCall = (int) lastDayCallLong;
        }
        if (lastResetDayCall.equals("")) {
            lastResetDayCall = prefs.getString("lasResetDayCall", "");
        }

        // Uses the device's local date, so the reset happens at local midnight and on timezone
        // changes that change the date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = simpleDateFormat.format(new Date());

        if (!currentDate.equals(lastResetDayCall)) {
            lastResetDayCall = currentDate;
            totalDayCall = 0;
            prefs.edit()
                    .putString("lasResetDayCall", currentDate)
                    .putLong("totalDayCall", 0)
                    .putBoolean("face_detection_blur_remove_after_calls_boolean", false)
                    .apply();
        }
        faceDetection = true;
        // A persisted lifetime flag keeps the lifetime blur check off across restarts.
        checkBlurRemoveAfterTotalCalls = !prefs.getBoolean("face_detection_blur_remove_enable_after_totalcalls_boolean", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown resumes only when auto-connect was on and no attempt is pending.
        if (autoConnect && !connecting) {
            autoConnect();

            // Forces a new banner on days whose count is a nonzero multiple of 3, such as 3, 6 or
            // 9; zero is excluded.
            if (totalDayCall != 0 && totalDayCall % 3 == 0) {
                ironSourceBannerLoaded = false;
                destroyISBannerAds();
                loadBannerISLevelPlayAd();
            }
        }
        reportUserIfAny();
    }

    /**
     * Leaving the app stops the countdown and cancels any attempt through disconnect.
     */
    public void onUserLeaveHint() {
        if (!CallActivity.interstitialAdsShownCalled) {
            autoConnect = false;
        }
        if (autoConnectThread != null) {
            autoConnectThread.interrupt();
            autoConnectThread = null;
        }
        disconnect();
    }

    /**
     * Clears both flags, stops the countdown and restores the start button. Running ConnectTask is
     * not cancelled; its onPostExecute still runs.
     */
    public void disconnect() {
        connecting = false;
        autoConnect = false;
        if (autoConnectThread != null) {
            autoConnectThread.interrupt();
            autoConnectThread = null;
        }

        activity.tokenExpiredWhenConnecting = false;
        // Exceptions from updateUI are swallowed, such as when the views have not been inflated
        // yet.
        try {
            updateUI(View.VISIBLE, View.GONE, false, View.GONE, "Cancelling...");
        } catch (Exception e){
            // Do nothing
        }

    }

    /**
     * Without permission the request is made instead, and autoConnect is set so the resume
     * countdown can try again.
     */
    public void connect() {
        if (activity.isPermissionGranted()) {
            new ConnectTask(getContext(), activity.friendsFeatureEnabled).execute();
        } else {
            activity.requestPermission();
            autoConnect = true;
        }
    }

    /**
     * A null message keeps the current text, as ConnectTask.onPostExecute does when restoring
     * buttons.
     */
    private void updateUI(int startVisibility, int cancelVisibility, boolean cancelButtonEnabled, int loadingVisibility, String message) {
        startButton.setVisibility(startVisibility);
        cancelButton.setEnabled(cancelButtonEnabled);
        cancelButton.setVisibility(cancelVisibility);
        loadingLayout.setVisibility(loadingVisibility);
        if (message != null) {
            matchingTextView.setText(message);
        }
    }

    private void handleStartClick(View v) {
        if (handlingStartButtonClick) return;

        handlingStartButtonClick = true;
        onClickStart();
        handlingStartButtonClick = false;
    }

    private void handleCancelClick(View v) {
        onClickCancel();
    }

    /**
     * Runs one login-and-match attempt; doInBackground returns 0 when a call was started, 2 when
     * the account is suspended, and 1 for every other outcome.
     */
    @SuppressLint("StaticFieldLeak")
    public final class ConnectTask extends AsyncTask<Void, Void, Integer> {

        public final Context context;
        public final boolean friendsEnabled;
        /**
         * Its value holds the message for the suspension alert: a default, replaced by the server
         * status on SUSPENDED.
         */
        public StringSession request;

        public ConnectTask(Context context, boolean friendsEnabled) {
            super();
            this.context = context;
            this.friendsEnabled = friendsEnabled;
        }

        // loads in the background thread
        @Override
        public final Integer doInBackground(Void... params) {
            request = new StringSession(context);
            request.value = "Your account has been suspended. Please try after some time.";

            EchoApi.Builder echoClient = ApiSession.echoClient;
            Context contextApply = request.context;

            // Stays 1 for no token, a thrown login call, a null or unknown result, or a blocked
            // partner.
            int responseCode = 1;
            String token = ApiSession.getFirebaseToken(contextApply);
            if (token != null) {
                UserInfo userInfo = new UserInfo();

                userInfo.setGender(ApiSession.gender);
                userInfo.setId(ApiSession.deviceId);
                String id;
                // The device id sent is the Android id when present, otherwise the stored device
                // id.
                if (ApiSession.androidId != null) {
                    id = ApiSession.androidId;
                } else {
                    id = ApiSession.deviceId;
                }
                userInfo.setDevId(id);
                Integer appVersion = ApiSession.versionCode;
                userInfo.setAppVersion(appVersion);
                userInfo.setToken(token);
                userInfo.setIdp(ApiSession.accountType);

                ConnectivityManager cm = (ConnectivityManager) contextApply.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                boolean networkValue = false;
                // A connected Wi-Fi network counts as fast at once; otherwise the active network
                // is checked again by type and mobile subtype.
                if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
                    ConnectivityManager cm2 = (ConnectivityManager) contextApply.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info2 = cm2.getActiveNetworkInfo();

                    if (info2 != null && info2.isConnected()) {
                        int type = info2.getType();
                        int netType = info2.getSubtype();
                        if (type == ConnectivityManager.TYPE_WIFI) {
                            networkValue = true;

                        } else if (type == ConnectivityManager.TYPE_MOBILE) {
                            // Mobile subtypes that count as a fast connection
                            switch (netType) {
                                // Subtypes that only break leave networkValue false, as does the
                                // default, so unlisted subtypes count as slow.
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                    break;
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                    networkValue = true;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                    networkValue = true;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                    break;
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    networkValue = true;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                    networkValue = true;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    networkValue = true;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    networkValue = true;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    networkValue = true;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    networkValue = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    networkValue = true;
                }

                // The prefix is the install id plus "1" for a fast network or "0" otherwise, e.g.
                // installId "X" on LTE gives "X1".
                String prefix = ApiSession.installId;
                if (networkValue) {
                    prefix = prefix + "1";
                } else {
                    prefix = prefix + "0";
                }
                userInfo.setAppPrefix(prefix);

                CallSession response = null;
                try {
                    // Anonymous accounts use the anonymous login call; all others use the regular
                    // one.
                    if ("anonymous".equals(ApiSession.accountType)) {
                        response = new EchoApi(echoClient).anonymousLogin(userInfo).execute();
                    } else {
                        response = new EchoApi(echoClient).login(userInfo).execute();
                    }
                } catch (Exception e) {
                    return responseCode;
                }

                if (response != null && response.getResult() != null) {
                    if ("SUCCESS".equals(response.getResult())) {
                        HomeActivity.startingActivity = true;
                        Boolean enableChat = response.getEnableChat();
                        // Chat is off when the server omits the flag, and always off for the "ac"
                        // flavor.
                        Boolean enablePrivateChat = enableChat != null ? enableChat : false;
                        if (SessionPrefs.getAppFlavor(context) == "ac") {
                            enablePrivateChat = false;
                        }
                        // Friend features need a non-anonymous account and the task's flag;
                        // enableFriendFeature also needs the stored friends setting.
                        boolean enableFriendFeature = !"anonymous".equals(ApiSession.accountType) && SessionPrefs.isFriendsEnabled(contextApply) && friendsEnabled;
                        boolean allowAddingFriend = !"anonymous".equals(ApiSession.accountType) && friendsEnabled;

                        String network = response.getRemoteLocation() != null ? response.getRemoteLocation() : "";
                        String remoteName = ApiSession.networkAddress;
                        String tag = ApiSession.userTag;
                        // For media-player matches, the name, picture and city come from
                        // DummyProfiles, keyed by the ws URL's last path segment up to its first
                        // dot; that part must be a decimal integer.
                        if (response.getIsMediaPlayer()){
                            String str = response.getWsUrl();
                            final String[] split = str.split("/");
                            str= split[split.length-1];
                            str= str.split("\\.")[0];

                            remoteName = DummyProfiles.nameFor(str);
                            tag = DummyProfiles.pictureFor(str);

                            int cnt = Integer.parseInt(str);
                            List<String> cities = DummyProfiles.cities;
                            // The index wraps around the city list, e.g. 12 with 10 cities gives
                            // index 2.
                            if (cnt >= cities.size()) {
                                cnt = cnt % cities.size();
                            }
                            network = cities.get(cnt);
                        } else {
                            String remoteId = response.getRemoteId();

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            String blockedUsers = prefs.getString("blockedUsers", null);
                            // blockedUsers holds "id1,id2,"; a whole id in it matches. When it
                            // matches, no call is started and 1 is returned.
                            if (null != blockedUsers && ("," + blockedUsers).contains("," + remoteId + ",")) {
                                return responseCode;
                            }
                        }
                        // The call starts here in the background; responseCode 0 then makes
                        // onPostExecute leave the UI in its matching state.
                        CallService.getDefaultInstance().start(response.getRemoteId(),
                                true, context, null, true, enablePrivateChat, response.getIsMediaPlayer(),
                                enableFriendFeature, allowAddingFriend, remoteName, network, tag,
                                response.getVideoWidth(), response.getVideoHeight(), response.getWsUrl(),
                                response.getIceServers(), response.getInitiator(),response.getStatus(),
                                false, new NoOpCallback());
                        responseCode = 0;
                    } else if ("SUSPENDED".equals(response.getResult())) {
                        responseCode = 2;
                        request.value = response.getStatus();
                    }
                }
            }

            return responseCode;
        }

        // called after doInBackground
        @Override
        public final void onPostExecute(Integer responseCode) {
            // Cleared for every result, so a later countdown or tap can connect again.
            connecting = false;
            // On success the loading UI is left as is; a suspension shows the server's message,
            // and every other result shows a connection toast before the buttons are restored.
            if (responseCode.intValue() == 0) {
                return;
            } else if (responseCode.intValue() == 2) {
                showNotificationAlert("Account Alert", request.value);
            } else {
                Toast toast = Toast.makeText(context, "Could not reach server, check your internet connection.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            updateUI(View.VISIBLE, View.GONE, false, View.GONE, null);
        }

        // called before doInBackground
        @Override
        public final void onPreExecute() {
            // Runs on the UI thread before the background login: marks the attempt as connecting
            // and shows the matching spinner with the cancel button disabled.
            connecting = true;
            loadingIndicatorView.show();
            updateUI(View.GONE, View.VISIBLE, false, View.VISIBLE, "Matching...");

            // Ad pacing and blur thresholds are updated once per attempt, before the result is
            // known.
            checkTotalCallsForShowingAds();
        }
    }

}

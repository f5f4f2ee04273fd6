/*
 * Shows the end-of-call screen after a video call. It fills in the remote user's name, photo,
 * location and duration from the launching Intent, offers report and block dialogs, and places a
 * native or banner ad that CallActivity preloaded into shared static fields. On start it may first
 * show a full-screen interstitial behind a "please wait" overlay, which blocks back navigation
 * until the ad is shown or fails. The Continue button may be held back by a background countdown
 * thread that ticks once a second and also shows an ad as soon as one is flagged loaded. Leaving
 * either finishes the activity or, when the calledByUEH extra is true, relaunches the app's
 * launcher activity in a fresh task. onDestroy releases only the ads this screen attached and
 * clears CallActivity's matching flags.
 */
package org.bradarex.apprtc;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.Random;

/**
 * Most fields hold UI state for this one screen, while the ad objects live in static fields of
 * CallActivity and Global that are shared with the call screen.
 */
public class CallEndAlert extends AppCompatActivity {
    private static final String TAG="CallEndAlert";
    /**
     * Filled from the Intent in onCreate and later joined with the report/block code into
     * Global.reportedUser.
     */
    String remoteClientId="";
    /**
     * Cached lazily by checkUEHAndFinish or enableContinueButton on first use; it is static, so
     * later instances reuse the value.
     */
    private static String packageName;
    /**
     * Set only once a banner view has actually been attached here; onDestroy uses it to decide
     * whether to destroy the shared banners.
     */
    boolean bannerAdsShowed=false;
    /**
     * Set only after the shared native ad is bound into this screen; onDestroy then destroys that
     * ad and clears its loaded flag.
     */
    boolean nativeAdsShowed=false;
    /**
     * Read from the Intent in onCreate; it chooses between relaunching the launcher activity and a
     * plain finish.
     */
    private boolean calledByUEH;
    /**
     * Keeps the interstitial flow to one run per instance, because onStart runs again when the
     * activity returns from the full-screen ad.
     */
    private boolean showingInterstitial;
    /**
     * False while the please-wait overlay is up, and onBackPressed ignores presses during that
     * time; hidePleaseWaitView sets it back to true.
     */
    private boolean isBackButtonAllowed;
    /**
     * Marks that an interstitial was put on screen, set at show time for AdMob and in
     * onAdDisplayed for LevelPlay; onResume consumes it to remove the overlay.
     */
    private boolean adShown;
    private Button pleaseWaitButton;
    private ImageView blurPleaseWaitBackground;
    /**
     * Running count of ticked reasons in the reasons dialog: each check adds one and each uncheck
     * subtracts one, and it is reset to 0 whenever that dialog is built.
     */
    private int anyContentSelected;
    /**
     * Mirror the two checkboxes of the report/block dialog; both are reset to false each time that
     * dialog opens.
     */
    boolean reportChecked,blockChecked;
    /**
     * Keeps a second report/block dialog from opening while one is in progress; every cancel path
     * clears it, as do Continue with nothing chosen and any button of the reasons dialog.
     */
    public boolean reportClicked=false;
    /**
     * Makes the first back press during a countdown only show a hint; it is never reset, so the
     * hint appears at most once per instance.
     */
    private boolean backPressed = false;
    /**
     * Non-null only on the path that starts a countdown; onBackPressed and onDestroy interrupt it
     * and drop the reference.
     */
    private Thread waitThread;
    /**
     * Seconds left before Continue is enabled. It starts at 1 and is written by the countdown
     * thread but read on the UI thread by onBackPressed, where a value above 0 turns the first
     * press into a hint.
     */
    int countdown=1;
    /**
     * The LevelPlay listener is built here so it already exists when showInterstitialAd attaches
     * it to the shared ad; its load callbacks are empty because the ad is loaded elsewhere.
     */
    public CallEndAlert() {
        showingInterstitial = false;
        isBackButtonAllowed = true;
        adShown = false;
        anyContentSelected=0;
         levelPlayInterstitialAdListener=new LevelPlayInterstitialAdListener() {
            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError error) {
            }

            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
                // Lets onResume, which runs when the activity comes back after the ad, know it
                // must remove the overlay.
                adShown=true;
            }

            @Override
            public void onAdDisplayFailed(@NonNull LevelPlayAdError error, @NonNull LevelPlayAdInfo adInfo) {
                LevelPlayInterstitialAdListener.super.onAdDisplayFailed(error, adInfo);
                // On a display failure the overlay is removed here directly instead of waiting for
                // onResume, so back navigation is restored.
                hidePleaseWaitView();
            }

            @Override
            public void onAdClosed(@NonNull LevelPlayAdInfo adInfo) {
                // Closing leaves the overlay cleanup to onResume, which sees adShown set by
                // onAdDisplayed.
                LevelPlayInterstitialAdListener.super.onAdClosed(adInfo);
            }
        };
    }
    private static void onStartClickIgnored(View view) {
    }

    /**
     * Static entry point for clicks that should do nothing; it only forwards to an empty handler.
     */
    public static void ignoreClick(View view) {
        onStartClickIgnored(view);
    }

    /**
     * Lets code outside the class reach the private CTA handler on a given instance.
     */
    public static void dispatchCtaClick(CallEndAlert instance, View view) {
        instance.onCtaClick(view);
    }

    /**
     * Any CTA click opens the report/block dialog; the clicked view itself is not used.
     */
    private void onCtaClick(View view) {
        reportOrBlockWithOptions();
    }

    /**
     * Compares the screen height in physical pixels with 660dp converted to pixels. For example,
     * at density 2.0 the limit is 1320 px, so a 1280 px tall screen hides the card and a 1920 px
     * one shows it.
     */
    private boolean showCardView(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density; // dpi = density * 160
        // The cast truncates, so at density 1.5 the limit is exactly 990 px and a 990 px screen
        // still counts as too short because the test is strictly greater.
        int dp = (int) (660 * density); // 660dp in pixels

        int hpx = dm.heightPixels; // height in pixels

        if (hpx > dp){
            return true; // screen is taller than 660dp
        }else{
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an activity marker with the tracker before the layout is inflated.
        AnrTracker.getInstance().logActivity(89);
        setContentView(R.layout.call_ended_detail);

        // The action bar starts hidden; onStart or hidePleaseWaitView shows it once no
        // interstitial is pending.
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }

        // Cancel goes through checkUEHAndFinish so the relaunch rule for calledByUEH applies here
        // too.
        MaterialButton button = findViewById(R.id.btn_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { checkUEHAndFinish();
            }
        });

        TextView time = findViewById(R.id.tv_time);
        time.setText(getIntent().getStringExtra("time"));

        String disconnectedMsg = getIntent().getStringExtra("disconnected_msg");
        TextView disconnectedTxt = findViewById(R.id.call_end_disconnected);
        disconnectedTxt.setText(disconnectedMsg);

        remoteClientId=getIntent().getStringExtra("remoteClientId");
        calledByUEH = getIntent().getBooleanExtra("calledByUEH", false);

        String remoteUserName = getIntent().getStringExtra("remoteName");
        ((TextView) findViewById(R.id.remote_name)).setText(remoteUserName);

        //show experience card view only to devices where height of the screen is more than 660dp
        if(showCardView()){
            // The card's question names the remote user, for example "Did you have fun with Sam?".
            findViewById(R.id.card_view_response).setVisibility(View.VISIBLE);
            TextView cardViewMsg = findViewById(R.id.response_msg);
            cardViewMsg.setText("Did you have fun with " + remoteUserName + "?");
        }else{
            findViewById(R.id.card_view_response).setVisibility(View.GONE);
        }

        // With remoteLocation "Paris" and time "42", the details text becomes "Paris" on one line
        // and "Duration: 42 seconds" on the next.
        String remoteDetailsWithTime = getIntent().getStringExtra("remoteLocation") + "\nDuration: "
                + getIntent().getStringExtra("time") + " seconds";
        ((TextView) findViewById(R.id.remote_details)).setText(remoteDetailsWithTime);

        String id = getIntent().getStringExtra("remotePicture");
        // The drawable is looked up by the name given in the extra; getIdentifier returns 0 when
        // no drawable has that name, and the image view is then left without an image.
        int resourceId = getResources().getIdentifier("drawable/" + id, null, getPackageName());
        ((ImageView) findViewById(R.id.remote_photo)).setImageResource(resourceId);


        // CTA clicks go through a dispatcher object built with this activity and code 0.
        findViewById(R.id.cta).setOnClickListener(new ViewClickDispatcher2(this, 0));
        blurPleaseWaitBackground = findViewById(R.id.blurPleaseWaitBackground);

        // enableContinueButton must run after these views are found, because it may update
        // btn_cancel and place an ad straight away.
        pleaseWaitButton = findViewById(R.id.please_wait_button);
        enableContinueButton();
    }

    /**
     * When calledByUEH is true, it asks the PackageManager for this package's launch intent and
     * starts that activity's class with NEW_TASK and CLEAR_TASK, which replaces the whole task. It
     * falls back to a plain finish when there is no launch intent, no component, or the class
     * cannot be loaded.
     */
    private void checkUEHAndFinish() {
        if(calledByUEH){
            AnrTracker.getInstance().logActivity(91);
            if(packageName == null){
                packageName = getApplicationContext().getPackageName();
            }
            PackageManager packageManager = getPackageManager();
            try {
                Intent startActivity = packageManager.getLaunchIntentForPackage(packageName);
                if (startActivity == null || startActivity.getComponent() == null) {
                    finish();
                    return;
                }
                String className = startActivity.getComponent().getClassName();
                // Only the component's class name is carried over, so extras and categories of the
                // launch intent are not copied into the new intent.
                Intent intent = new Intent(CallEndAlert.this, Class.forName(className));
                // CLEAR_TASK only takes effect together with NEW_TASK; combined, they discard
                // every activity already in the task, this one included.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                finish(); //unexpected
            }
        }else {
            AnrTracker.getInstance().logActivity(92);
            finish();
        }
    }
    /**
     * Button updates are posted to the UI thread, so the countdown thread may call this directly.
     * A value of 0 or less enables the button as a bold "Continue", while 3, for example, disables
     * it and shows "Continue in 3 secs".
     */
    private void waitForTimer(int timeoutSec) {
        AnrTracker.getInstance().logActivity(100);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaterialButton btn = findViewById(R.id.btn_cancel);
                if (timeoutSec <= 0) {
                    btn.setClickable(true);
                    btn.setEnabled(true);
                    btn.setText("Continue");
                    btn.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    btn.setClickable(false);
                    btn.setEnabled(false);
                    btn.setText("Continue in " + timeoutSec + " secs");
                }

            }
        });
    }
    @Override
    public void onBackPressed() {
        // While the interstitial overlay is shown, back does nothing at all.
        if(!isBackButtonAllowed){
            return;
        }
        // Example: with countdown 4, the first press only shows the snackbar and the second press
        // leaves; with countdown 0 the first press leaves at once.
        if(!backPressed && countdown>0){
            backPressed=true;
            textViewAlertMessage("Press again to Continue.");
            return;
        }
        // The thread is stopped before leaving so it no longer posts button updates.
        if (waitThread != null){
            waitThread.interrupt();
            waitThread =null;
        }
        waitForTimer(0);
        checkUEHAndFinish();
    }

    /**
     * Every response is treated the same because the view is not inspected: the question is
     * replaced by a thank-you and the negative-response row is hidden.
     */
    public void onClickExperienceResponse(View view) {
        TextView cardViewMsg = findViewById(R.id.response_msg);
        cardViewMsg.setText("Thanks for your feedback!");
        findViewById(R.id.negative_response_layout_view).setVisibility(View.INVISIBLE);
    }

    /**
     * There are three paths with no wait: one fixed package name, the boolean extra being false or
     * absent, or any preloaded ad already flagged. Each of these sets countdown to 0, enables
     * Continue and shows the ad right away. Otherwise the call counters are bumped and a countdown
     * thread is started.
     */
    private void enableContinueButton() {

            if(packageName == null){
                packageName = getApplicationContext().getPackageName();
            }

            // For this one package name the button is always enabled immediately and no call
            // counters are kept.
            if("com.bingo.livetalk".equals(packageName)){
                countdown=0;
                waitForTimer(countdown);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayNativeOrBannerAdsAdmobEndCall();
                    }
                });

            }
            else{
                Intent intent = getIntent();
                // A missing extra reads as false, which takes the no-wait branch below.
                boolean showTimer = intent.getBooleanExtra("com.tinybyte.tartc.livetalk", false);
                if (!showTimer) {
                    countdown=0;
                    waitForTimer(countdown);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayNativeOrBannerAdsAdmobEndCall();
                        }
                    });
                } else {
                    // Upper bound used to pick the random wait length.
                    int waitVal = Global.randomMaxEndCallToContinue;
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // Both counters are incremented only on the countdown path; apply writes them
                    // asynchronously, and nothing here resets the daily count.
                    long totalCall = pref.getLong("totalLifetimeCalls", 0);
                    long totalDayCall = pref.getLong("totalDayCall", 0);
                    pref.edit().putLong("totalLifetimeCalls", totalCall+ 1).putLong("totalDayCall", totalDayCall + 1).apply();
                    // If any of the three shared ad flags is already true, the wait is skipped
                    // entirely.
                    if (CallActivity.isNativeAdLoaded || CallActivity.isBannerAdLoaded || CallActivity.ironSourceBannerLoaded) {
                        countdown=0;
                        waitForTimer(countdown);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayNativeOrBannerAdsAdmobEndCall();
                            }
                        });

                    } else {
                        waitThread = new Thread() {
                            @Override
                            public void run() {
                                // nextInt(waitVal - 1) yields 0 to waitVal - 2, so the wait runs
                                // from 1 to waitVal - 1 seconds; with waitVal 6 it is 1 to 5.
                                countdown = new Random().nextInt(waitVal-1) + 1;
                                boolean admobAdLoaded = false;
                                // The loop shows N, N-1 and so on down to 0, one per second. For
                                // example, countdown 3 shows "Continue in 3", 2 and 1, then
                                // enables the button at 0, leaving countdown at -1.
                                while (countdown >= 0) {
                                    //update the continue button countdown; it is enabled once the countdown reaches 0
                                    waitForTimer(countdown);
                                    countdown--;
                                    // The ad flags are polled on every tick, so an ad that
                                    // finishes loading during the wait is shown at most once and
                                    // without waiting for the countdown to end.
                                    if (admobAdLoaded == false && (CallActivity.isNativeAdLoaded || CallActivity.isBannerAdLoaded || CallActivity.ironSourceBannerLoaded)) {
                                        admobAdLoaded = true;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                displayNativeOrBannerAdsAdmobEndCall();
                                            }
                                        });
                                    }

                                    try {
                                        // An interrupt from onBackPressed or onDestroy during the
                                        // sleep ends the loop through the catch block.
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        break;
                                    }

                                    // Catches an interrupt that arrived while the thread was not
                                    // sleeping, so no further tick is posted.
                                    if (Thread.currentThread().isInterrupted()) {
                                        return;
                                    }
                                    if (countdown <= -1 && admobAdLoaded) {
                                        return;
                                    }
                                }
                            }
                        };
                        waitThread.start();
                    }
                }

            }

    }
    @Override
    public void onDestroy() {

        // The thread is stopped first so it cannot post UI work or show an ad while the activity
        // is being torn down.
        if (waitThread != null){
            waitThread.interrupt();
            waitThread =null;
        }

        // Both banner kinds set the same flag, so whichever was shown, each shared banner is
        // destroyed and its static reference and loaded flag cleared. This keeps CallActivity from
        // reusing a destroyed view; ads this screen never showed stay loaded.
        if(bannerAdsShowed) {
            CallActivity.isBannerAdLoaded = false;
            if (CallActivity.mAdViewBannerEndCall != null) {
                AnrTracker.getInstance().logActivity(90);
                CallActivity.mAdViewBannerEndCall.destroy();
            }
            CallActivity.mAdViewBannerEndCall = null;

            CallActivity.ironSourceBannerLoaded = false;
            if (CallActivity.bannerIronSource != null) {
                CallActivity.bannerIronSource.destroy();
                CallActivity.bannerIronSource = null;
            }
        }

        if(nativeAdsShowed) {
            // The native ad is released only when this screen bound it, and its flag is cleared so
            // it is not offered again.
            CallActivity.isNativeAdLoaded = false;
            if (CallActivity.unifiedNativeAdStatic != null) {
                AnrTracker.getInstance().logActivity(90);
                CallActivity.unifiedNativeAdStatic.destroy();
            }
            CallActivity.unifiedNativeAdStatic = null;
        }
        super.onDestroy();
    }

    /**
     * Priority is native first, then the AdMob banner, then the IronSource banner, and only the
     * first loaded one is shown. Each branch posts its view work to the UI thread, so callers on
     * any thread may use it.
     */
    private void displayNativeOrBannerAdsAdmobEndCall(){
        if(CallActivity.isNativeAdLoaded){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag can be true while the static ad is null; then nothing is shown and
                    // nativeAdsShowed stays false.
                    if(CallActivity.unifiedNativeAdStatic!=null){
                        AnrTracker.getInstance().logActivity(99);
                        FrameLayout frameLayout = CallEndAlert.this.findViewById(R.id.fl_adplaceholder_end_call);
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                        populateUnifiedNativeAdView(CallActivity.unifiedNativeAdStatic, adView);
                        // The placeholder is cleared first, so repeated calls replace the ad
                        // instead of stacking views.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        nativeAdsShowed=true;
                    }
                }
            });
        }else if(CallActivity.isBannerAdLoaded){
            displayBannerAdsAdmobEndCall();
        }else if(CallActivity.ironSourceBannerLoaded){
            displayBannerAdsIronSource();
        }
    }
    private void displayBannerAdsIronSource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The placeholder is made visible here, a step the other two ad paths do not take.
                if (CallActivity.bannerIronSource != null) {
                    FrameLayout frameLayout = CallEndAlert.this.findViewById(R.id.fl_adplaceholder_end_call);
                    frameLayout.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.gravity = Gravity.CENTER;
                    if(frameLayout.getChildCount()>0){
                        frameLayout.removeAllViews();
                    }
                    if (CallActivity.bannerIronSource != null) {
                        // A view can have only one parent, so the shared banner is detached from
                        // wherever it was before; addView would otherwise throw.
                        if (CallActivity.bannerIronSource.getParent() != null) {
                            ((ViewGroup) CallActivity.bannerIronSource.getParent()).removeView(CallActivity.bannerIronSource);
                        }
                        frameLayout.addView(CallActivity.bannerIronSource);
                    }
                    // Set even if the banner became null between the two checks, so onDestroy
                    // still resets the banner flags.
                    bannerAdsShowed=true;
                }
            }
        });
    }
    private void displayBannerAdsAdmobEndCall() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same detach-then-attach order as the IronSource path, because the shared AdMob
                // banner may still sit in another activity's layout.
                if (CallActivity.mAdViewBannerEndCall != null) {
                    AnrTracker.getInstance().logActivity(98);
                    FrameLayout frameLayout = CallEndAlert.this.findViewById(R.id.fl_adplaceholder_end_call);
                    frameLayout.removeAllViews();
                    ViewGroup parentViewGroup = (ViewGroup) CallActivity.mAdViewBannerEndCall.getParent();
                    if (parentViewGroup != null) {
                        parentViewGroup.removeView(CallActivity.mAdViewBannerEndCall);
                    }
                    frameLayout.addView(CallActivity.mAdViewBannerEndCall);
                    bannerAdsShowed=true;
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's up button behaves exactly like back, including the two-press hint and
            // the block while the overlay is up.
            case android.R.id.home:
                AnrTracker.getInstance().logActivity(104);
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds each child view of the ad_unified layout to its asset role, fills it from the ad and
     * hides it with GONE when the asset is missing. setNativeAd is called only after every view is
     * registered and filled.
     */
    private void populateUnifiedNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        AnrTracker.getInstance().logActivity(101);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The media view is registered before the other assets so the SDK can render the ad's main
        // image or video into it.
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        // The headline is always set; the other assets only if the ad has them.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Each optional asset follows the same rule: null means GONE, otherwise VISIBLE with the
        // ad's value.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The rating arrives as a Double and is converted to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Video callbacks are attached only when the media content actually has video; the handler
        // here only calls the parent method.
        MediaContent mediaContent = nativeAd.getMediaContent();
        if (mediaContent != null && mediaContent.hasVideoContent()) {
            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            mediaContent.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    }
            );
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The interstitial runs only once per instance, only when ads are enabled globally, and
        // only if either an AdMob interstitial exists or LevelPlay is enabled with an ad ready.
        // Otherwise the action bar is shown.
        if(!showingInterstitial && Global.showAdmobAds && ((CallActivity.interstitialEndCall!=null) || (Global.ironsource_interstitial_enabled &&(CallActivity.levelPlayInterstitialAd!=null&&CallActivity.levelPlayInterstitialAd.isAdReady())))) {
            showingInterstitial = true;
            // Back is disabled until hidePleaseWaitView runs, which happens after the ad is shown
            // and the activity resumes, or after a display failure.
            isBackButtonAllowed=false;
            AnrTracker.getInstance().logActivity(102);
            blurPleaseWaitBackground.setVisibility(View.VISIBLE);
            // Clicks on the blurred background go to its own listener.
            blurPleaseWaitBackground.setOnClickListener(new CallEndAlertClickListener());
            pleaseWaitButton.setVisibility(View.VISIBLE);
            // The overlay is visible for 1.5 seconds before a runner built with this activity and
            // code 3 is posted from the button.
            pleaseWaitButton.postDelayed(new MultiDispatchRunner(this, 3), 1500);
        }else if (!showingInterstitial) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                AnrTracker.getInstance().logActivity(103);
                getSupportActionBar().show();
                actionBar.setHomeButtonEnabled(true); // Ensure the home button is clickable
                actionBar.setDisplayHomeAsUpEnabled(true); // Display the home button as an "up" button
            }
        }
    }
    /**
     * Ends the interstitial state: it drops the shared AdMob interstitial so it is not shown
     * again, re-enables back, hides the overlay and shows the action bar with its up button.
     */
    private void hidePleaseWaitView() {
        AnrTracker.getInstance().logActivity(97);
        CallActivity.interstitialEndCall=null;
        isBackButtonAllowed = true;
        blurPleaseWaitBackground.setVisibility(View.GONE);
        pleaseWaitButton.setVisibility(View.GONE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().show();
            actionBar.setHomeButtonEnabled(true); // Ensure the home button is clickable
            actionBar.setDisplayHomeAsUpEnabled(true); // Display the home button as an "up" button
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adShown is cleared before cleanup so the overlay is removed once even if the activity
        // resumes again.
        if (adShown) {
            adShown = false;
            hidePleaseWaitView();
        }
    }

    /**
     * Static entry point that lets outside code start the interstitial on a given instance.
     */
    public static void showInterstitial(final CallEndAlert instance) {
        instance.showInterstitialAd();
    }

    public void textViewAlertMessage(String message) {
        AnrTracker.getInstance().logActivity(78);
        // The snackbar is anchored on the CTA view from the call_ended_detail layout.
        View rootView = findViewById(R.id.cta);
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * Asks for at least one reason before accepting a report or block. The code is 1 for report, 2
     * for block and 3 for both, as chosen by reportOrBlockWithOptions. Only the count of ticked
     * reasons matters; which reasons were ticked is not stored.
     */
    public void reportBlockContents(final int reportBlockValue,final String toastMessage){
        CharSequence contentsSelected[] = new CharSequence[] {"sexual behaviour", "offensive language", "harassment", "nudity", "objectionable content","others"};
        anyContentSelected=0;
        MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog);
        adb.setTitle("What went wrong?");
        // Initial states for the six reasons, all unchecked.
        final boolean[] checkedItems = new boolean[]{false, false, false, false, false, false};
        adb.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
                dialog.dismiss();
                reportClicked=false;
            }
        });
        adb.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
                dialog.dismiss();
                // Any button here clears reportClicked, so the report/block dialog can be opened
                // again.
                reportClicked=false;
                if(anyContentSelected > 0){
                    // With isMediaPlayerEnabled set, nothing is recorded, but the thank-you
                    // message is still shown.
                    if(!getIntent().getBooleanExtra("isMediaPlayerEnabled", false)) {
                        // Stored as the client id, a comma, then the code; for example "abc,3"
                        // means report and block.
                        Global.reportedUser = remoteClientId + "," + reportBlockValue;
                    }
                    textViewAlertMessage(toastMessage);
                }else {
                    textViewAlertMessage("Please select at least one option and try again.");
                }
            }
        });
        adb.setMultiChoiceItems(contentsSelected, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @SuppressLint("UseCompatLoadingForColorStateLists")
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Ticking two reasons and unticking one leaves the count at 1, which Submit
                // accepts.
                if(isChecked){
                    anyContentSelected++;
                }else{
                    anyContentSelected--;
                }
            }
        });

        adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if(dialog != null){
                    dialog.dismiss();
                }
                reportClicked=false;
            }
        });
        adb.show();
    }
    public void reportOrBlockWithOptions(){
        AnrTracker.getInstance().logActivity(76);
        // A second CTA tap while this dialog or the reasons dialog is open is ignored.
        if(reportClicked){
            return;
        }
        reportClicked=true;
        MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog);
        adb.setTitle("Select appropriate action");
        CharSequence contentsSelected[] = new CharSequence[] {"Report","Block"};
        final boolean[] checkedItems = new boolean[]{false, false};
        reportChecked=false;
        blockChecked=false;
        adb.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
                dialog.dismiss();
                reportClicked=false;
            }
        });
        adb.setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
            @SuppressLint("UseCompatLoadingForColorStateLists")
            public void onClick(DialogInterface dialog, int whichButton){
                dialog.dismiss();
                // Both ticked maps to code 3, report only to 1 and block only to 2. With nothing
                // ticked a hint is shown and reportClicked is cleared; otherwise it stays set
                // until the reasons dialog closes.
                if(reportChecked==true && blockChecked==true){
                    reportBlockContents(3, "Thank you, this User will be reported and blocked.");
                }else if(reportChecked==true){
                    reportBlockContents(1,"Thank you, this User will be reported.");
                }else if(blockChecked==true){
                    reportBlockContents(2,"Thank you, this User will be blocked.");
                }else{
                    reportClicked=false;
                    textViewAlertMessage("Please select at least one option and try again.");
                }

            }
        });
        adb.setMultiChoiceItems(contentsSelected, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @SuppressLint("UseCompatLoadingForColorStateLists")
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                // which is the index into contentsSelected: 0 is Report and 1 is Block.
                if(which == 0){
                    reportChecked=isChecked;
                }else if(which == 1){
                    blockChecked=isChecked;
                }
            }
        });

        adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if(dialog != null){
                    dialog.dismiss();
                }
                reportClicked=false;
            }
        });
        adb.show();
    }

    /**
     * Tries the AdMob interstitial first, then a ready LevelPlay ad. If neither is available it
     * leaves through checkUEHAndFinish, first resetting Global.lastLiveTalkTime when ads are
     * enabled.
     */
    private void showInterstitialAd() {

        // Reset before showing; it becomes true only for ads served through a non-AdMob adapter or
        // ads without response info.
        CallActivity.interstitialAdsShownCalled = false;
        if (CallActivity.interstitialEndCall != null && Global.showAdmobAds) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    AnrTracker.getInstance().logActivity(96);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // After dismissal the shared ad is dropped so it cannot be shown twice; the
                    // overlay is removed by onResume because adShown was set before show.
                    CallActivity.interstitialAdsShownCalled = false;
                    AnrTracker.getInstance().logActivity(94);
                    CallActivity.interstitialEndCall = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show removes the overlay at once, since no full-screen ad covered
                    // the activity.
                    AnrTracker.getInstance().logActivity(95);
                    hidePleaseWaitView();
                    CallActivity.interstitialEndCall=null;
                }
            };
            CallActivity.interstitialEndCall.setFullScreenContentCallback(fullScreenContentCallback);
            // Set before show, so the resume that follows the ad is recognised as returning from
            // it.
            adShown=true;
            // Response info is read before show and decides the mediation flag below.
            ResponseInfo responseInfo = CallActivity.interstitialEndCall.getResponseInfo();
            AnrTracker.getInstance().logActivity(93);
            CallActivity.interstitialEndCall.show(CallEndAlert.this);
            // flag ads served through a mediation adapter other than AdMob, or with unknown response info
            if (responseInfo == null || (null != responseInfo.getMediationAdapterClassName() && !responseInfo.getMediationAdapterClassName().toLowerCase().contains("admobadapter"))) {
                // toLowerCase makes the match case-insensitive, so any adapter name containing
                // "admobadapter" in any capitalisation leaves the flag false.
                CallActivity.interstitialAdsShownCalled = true;
                AnrTracker.getInstance().logActivity(106);
            }
        } else if(Global.showAdmobAds && Global.ironsource_interstitial_enabled && (CallActivity.levelPlayInterstitialAd!=null&&CallActivity.levelPlayInterstitialAd.isAdReady())){
            // The listener built in the constructor is attached just before showing, so its
            // display and failure events act on this instance.
            CallActivity.levelPlayInterstitialAd.setListener(levelPlayInterstitialAdListener);
            CallActivity.levelPlayInterstitialAd.showAd(CallEndAlert.this);
        }else {
            // Both branches leave the screen; only the order differs, with Global.lastLiveTalkTime
            // reset first when ads are enabled.
            if (Global.showAdmobAds) {
                Global.lastLiveTalkTime = 0;
                checkUEHAndFinish();
            } else {
                checkUEHAndFinish();
            }
        }
    }
    /**
     * Assigned once in the constructor and given to the shared LevelPlay ad only when that ad is
     * shown from this screen.
     */
    LevelPlayInterstitialAdListener levelPlayInterstitialAdListener;


}

/*
 * Wraps the Google Mobile Ads SDK as a custom mediation adapter. initialize starts SDK
 * initialization on a new thread and reports success to the mediation layer once the SDK's
 * listener fires. loadInterstitialAd loads an interstitial for the "ad_unit_id" server parameter.
 * On success it hands the mediation layer a wrapper and relays the ad's full-screen events to the
 * callback that comes back; on failure it passes the load error on. The wrapper shows the ad
 * later, and needs an Activity context to do so.
 */
package org.bradarex.apprtc.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

public class AdmobAdapterCustom extends Adapter {


    public static final String TAG = "AdmobAdapterCustom";

    @Override
    public void initialize(@NonNull final Context context, @NonNull final InitializationCompleteCallback callback, @NonNull List<MediationConfiguration> list) {
        // Initialization runs on its own thread, so this method returns before the SDK is ready
        // and the mediation layer learns the outcome only through the callback.
        Thread th = new Thread(() ->
                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                        // The InitializationStatus is not inspected, so reaching this listener is
                        // always reported as success.
                        callback.onInitializationSucceeded();
                    }
                }
                ));
        th.start();
    }


    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration, final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        // The ad unit is read from the server parameters under "ad_unit_id", and each load builds
        // a fresh AdRequest with no extras.
        InterstitialAd.load(configuration.getContext(), configuration.getServerParameters().getString("ad_unit_id"), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Wraps the loaded ad so the mediation layer can show it later through showAd, and
                // forwards the ad's events to the callback the mediation layer returns.
                MediationInterstitialAdCallback adCallback = callback.onSuccess(new AdmobMediationInterstitialAdCustom(interstitialAd));
                // The content callback is attached after onSuccess so that adCallback already
                // exists when any of these events fires; each event maps to one mediation call.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        adCallback.onAdOpened();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adCallback.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        adCallback.onAdFailedToShow(adError);
                    }

                    @Override
                    public void onAdClicked() {
                        adCallback.reportAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        adCallback.reportAdImpression();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                loadAdError.getMessage();
                // The LoadAdError is forwarded unchanged, so the mediation layer sees the SDK's
                // own code and message.
                callback.onFailure(loadAdError);
            }
        });
    }

    @Override
    public @NonNull
    VersionInfo getSDKVersionInfo() {
        // Fixed numbers reported as the SDK version; they differ from the adapter version returned
        // by getVersionInfo.
        int major = 0;
        int minor = 0;
        int bugFix = 1;
        return new VersionInfo(major, minor, bugFix);
    }

    @Override
    public @NonNull
    VersionInfo getVersionInfo() {
        int major = 0;
        int minor = 0;
        int bugFix = 22;
        return new VersionInfo(major, minor, bugFix);

    }



    /**
     * Holds the loaded InterstitialAd between the load callback and the mediation layer's later
     * showAd call.
     */
    public static class AdmobMediationInterstitialAdCustom implements MediationInterstitialAd {
        private final InterstitialAd interstitialAd;

        public AdmobMediationInterstitialAdCustom(InterstitialAd interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        @Override
        public void showAd(@NonNull Context context) {
          // The cast throws ClassCastException unless the mediation layer passes an Activity as
          // the context.
          interstitialAd.show((Activity) context);
        }
    }

}

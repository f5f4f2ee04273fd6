/*
 * Tracks whether the end-call banner ad loaded and, on a qualifying failure, starts one fallback
 * ad load. Both failure and success update static flags on CallActivity that the native ad
 * listener also reads and writes, so the two listeners share a single fallback attempt. The static
 * run methods forward through private helpers to CallActivity's loading methods.
 */
package org.bradarex.apprtc;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

// listener for the end call banner ad, falls back to other ads on load failure
class EndCallBannerAdListener extends AdListener {
    final Activity context;
    final String admobEndCallNativeId;
    final String admobBannerId;

    public EndCallBannerAdListener(Activity context, String admobEndCallNativeId, String admobBannerId) {
        this.context = context;
        this.admobEndCallNativeId = admobEndCallNativeId;
        this.admobBannerId = admobBannerId;
    }

    public static void runLoadNativeOrBannerAds(String admobBannerId, Activity context, String admobEndCallNativeId) {
        EndCallBannerAdListener.loadNativeOrBannerAds(admobBannerId, context, admobEndCallNativeId);
    }

    public static void runLoadBannerAdsIfFailed(Activity context) {
        EndCallBannerAdListener.loadBannerAdsIfFailed(context);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        CallActivity.isBannerAdLoaded = false;

        // The flag is cleared before the error code is checked, so even a failure that does not
        // qualify uses up the fallback.
        if(CallActivity.loadOtherAdIfFailed && !CallActivity.isNativeAdLoaded) { // make sure Native ads aren't already loaded
            CallActivity.loadOtherAdIfFailed = false;
            // no fill is code number 3 or 9
            int errorCode = adError.getCode();
            // Network errors also qualify; any other code leaves the failure as it is.
            if(errorCode == AdRequest.ERROR_CODE_NO_FILL || errorCode == AdRequest.ERROR_CODE_MEDIATION_NO_FILL || errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                // IronSource comes first. The native id path runs only when IronSource is off and
                // the id is neither null nor empty; otherwise the context-only runner is posted to
                // the UI thread.
                if (Global.ironsource_banner_enabled) {
                    CallActivity.loadIronSourceBannerAd(context);
                } else if(admobEndCallNativeId != null && !admobEndCallNativeId.equals("")) {
                    context.runOnUiThread(new MediaPlaybackRunner(admobBannerId, context, admobEndCallNativeId));
                } else {
                    context.runOnUiThread(new ActivityDispatchRunner(context, 0));
                }
            }
        }
    }

    @Override
    public void onAdLoaded() {
        CallActivity.isBannerAdLoaded = true;
    }

    private static void loadNativeOrBannerAds(String admobBannerId, Activity context, String admobEndCallNativeId) {
        CallActivity.loadNativeOrBannerAdsAdmobEndCall(admobBannerId, context, admobEndCallNativeId);
    }

    private static void loadBannerAdsIfFailed(Activity context) {
        CallActivity.loadBannerAdsAdmobEndCallIfFailed(context);
    }
}

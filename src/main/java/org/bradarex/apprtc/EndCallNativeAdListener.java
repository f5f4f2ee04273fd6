/*
 * Tracks whether the end-call native ad loaded and, on failure, may start a single fallback load
 * on the UI thread. It shares CallActivity's static loadOtherAdIfFailed and isNativeAdLoaded flags
 * with the banner listener, which skips its own fallback while a native ad is loaded.
 */
package org.bradarex.apprtc;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

// listener for the end call native ad, falls back to the banner ad on load failure
class EndCallNativeAdListener extends AdListener {
    final Activity context;
    final String admobBannerId;
    final String admobNativeId;

    public EndCallNativeAdListener(Activity context, String admobBannerId, String admobNativeId) {
        this.context = context;
        this.admobBannerId = admobBannerId;
        this.admobNativeId = admobNativeId;
    }

    public static void runLoadBannerAdsAdmobEndCall(String admobBannerId, Activity context, String admobNativeId) {
        EndCallNativeAdListener.loadBannerAdsAdmobEndCall(admobBannerId, context, admobNativeId);
    }

    private static void loadBannerAdsAdmobEndCall(String admobBannerId, Activity context, String admobNativeId) {
        CallActivity.loadBannerAdsAdmobEndCall(admobBannerId, context, admobNativeId);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        CallActivity.isNativeAdLoaded = false;
        // Unlike the banner listener, this does not check whether a banner is already loaded.
        // Clearing the flag first allows one fallback each time the flag is set.
        if(CallActivity.loadOtherAdIfFailed) {
            CallActivity.loadOtherAdIfFailed = false;
            // no fill is code number 3 or 9
            int errorCode = adError.getCode();
            if(errorCode == AdRequest.ERROR_CODE_NO_FILL || errorCode == AdRequest.ERROR_CODE_MEDIATION_NO_FILL || errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                // The fallback runs only on no fill, mediation no fill or network error, and
                // passes both ids to the UI thread.
                context.runOnUiThread(new SdpObserverRunner(admobBannerId, context, admobNativeId));
            }
        }
    }

    @Override
    public void onAdLoaded() {
        CallActivity.isNativeAdLoaded = true;
    }
}

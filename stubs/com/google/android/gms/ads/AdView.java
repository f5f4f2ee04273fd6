/*
 * Stand-in for Google Mobile Ads' banner AdView (play-services-ads is not served at a version with
 * the classes the app uses; an ad SDK is not rebuilt). There is no ad network here, so loadAd ends in
 * onAdFailedToLoad with a no-fill error, on the main thread, as the SDK reports it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK throws IllegalStateException when the size or ad unit ID is unset; this stub never
     * checks them and never loads.
     */
    public void loadAd(AdRequest request) {
        AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(
                    new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdError.UNDEFINED_DOMAIN, null, null)));
        }
    }

    public void destroy() {
        adListener = null;
    }
}

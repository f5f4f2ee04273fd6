/*
 * Stand-in for com.google.android.gms.ads.AdLoader of Google Mobile Ads (native ads). With no ad
 * network here a load fails with no fill, reported on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public static class Builder {
        private final String adUnitId;
        private AdListener adListener;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            if (adUnitId == null || nativeAdLoadedListener == null) {
                throw new IllegalStateException("An ad unit and a native ad listener are needed.");
            }
            return new AdLoader(adListener);
        }
    }

    /**
     * Unlike the SDK, this stub never calls the native ad listener set on the builder, and when no
     * AdListener was set a load reports nothing at all.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdError.UNDEFINED_DOMAIN, null, null));
            }
        });
    }
}

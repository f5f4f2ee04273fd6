/*
 * Stand-in for Google Mobile Ads' RewardedAd. There is no ad network here: load ends in
 * onAdFailedToLoad with a no-fill error unless a test has stocked an ad (stock). A shown ad grants
 * its reward only when a test calls watchToEnd (the user watched it through); skip closes it without
 * one. Either way the FullScreenContentCallback's dismiss follows. Load results come on the main
 * thread.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.util.ArrayList;
import java.util.List;

public class RewardedAd {
    /** Ads the network has to serve, oldest first. */
    private static List<RewardedAd> inventory = new ArrayList<>();

    private final RewardItem reward;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnUserEarnedRewardListener earnedListener;

    private RewardedAd(int amount, String type) {
        reward = new RewardItem() {
            @Override
            public int getAmount() {
                return amount;
            }

            @Override
            public String getType() {
                return type;
            }
        };
    }

    /** A test's call: the network gets an ad granting amount coins, served by the next load. */
    public static synchronized RewardedAd stock(int amount) {
        RewardedAd ad = new RewardedAd(amount, "coins");
        inventory.add(ad);
        return ad;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        RewardedAd ad;
        synchronized (RewardedAd.class) {
            // A stocked ad goes to the next load whatever its ad unit ID or request, first stocked
            // first served, and each ad is served once.
            ad = inventory.isEmpty() ? null : inventory.remove(0);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.",
                        AdError.UNDEFINED_DOMAIN, null, null));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /**
     * The SDK opens a full-screen activity and reports an impression; this stub only calls
     * onAdShowedFullScreenContent, never onAdImpression.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        earnedListener = listener;
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
    }

    /** A test's call: the user watches the shown ad to the end, earns its reward and closes it. */
    public void watchToEnd() {
        earnedListener.onUserEarnedReward(reward);
        skip();
    }

    /** A test's call: the user closes the shown ad. */
    public void skip() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}

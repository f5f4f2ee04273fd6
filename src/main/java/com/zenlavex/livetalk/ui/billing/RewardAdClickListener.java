/*
 * Shows a loaded rewarded video when the free-coin button is tapped, or a Snackbar anchored on
 * that button if HomeActivity holds no ad. Before showing, it puts the fragment's dismissal
 * callback on the ad and zeroes the fragment's reward count. It then passes itself to a
 * RewardEarnedListener, which fills that count in.
 */
package com.zenlavex.livetalk.ui.billing;

import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.snackbar.Snackbar;
import com.zenlavex.livetalk.HomeActivity;

public final class RewardAdClickListener implements View.OnClickListener {
    public final Button button;

    public final SkuFragment fragment;

    public RewardAdClickListener(SkuFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        RewardedAd rewardedAd = HomeActivity.mRewardedAd;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(fragment.fullScreenContentCallback);
            // Zeroed before show so that a dismissal without a reward is not credited with an
            // earlier amount.
            fragment.rewardAmount = 0;
            HomeActivity.mRewardedAd.show(fragment.getActivity(), new RewardEarnedListener(this));
        } else {
            Snackbar.make(button, "No video available. Try other pack!", Snackbar.LENGTH_SHORT).show();
        }
    }
}

/*
 * Records the amount granted by the rewarded ad in the owning SkuFragment's rewardAmount, reached
 * through the click listener. The fragment's dismissal callback reads that value to credit coins.
 */
package com.zenlavex.livetalk.ui.billing;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final RewardAdClickListener listener;

    public RewardEarnedListener(RewardAdClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public final void onUserEarnedReward(@NonNull RewardItem item) {
        listener.fragment.rewardAmount = item.getAmount();
    }
}

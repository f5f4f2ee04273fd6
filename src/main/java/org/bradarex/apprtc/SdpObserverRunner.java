/*
 * Runnable that holds an activity and two ad unit id strings and forwards all three to
 * EndCallNativeAdListener.runLoadBannerAdsAdmobEndCall when run.
 */
package org.bradarex.apprtc;

import android.app.Activity;

/**
 * Kind 0 loads the end-call banner with the given ad unit ids.
 */
public final class SdpObserverRunner implements Runnable {
  public final int kind;
  public final String admobBannerId;
  public final Activity activity;
  public final String admobNativeId;

  public SdpObserverRunner(String admobBannerId, Activity activity, String admobNativeId) {
    // Kind is fixed at 0, so run always takes its single case; the arguments are passed on in the
    // same order, banner id, activity, native id.
    this.kind = 0;
    this.admobBannerId = admobBannerId;
    this.activity = activity;
    this.admobNativeId = admobNativeId;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        EndCallNativeAdListener.runLoadBannerAdsAdmobEndCall(this.admobBannerId, this.activity, this.admobNativeId);
        return;
    }
  }
}

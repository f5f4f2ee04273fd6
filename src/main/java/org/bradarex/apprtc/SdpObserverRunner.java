package org.bradarex.apprtc;

import android.app.Activity;

/**
 * The field names fit a peer-connection kind this app does not use. For kind 0, target holds the
 * banner id, remoteDescription an Activity and localDescription the native id.
 */
public final class SdpObserverRunner implements Runnable {
  public final int kind;
  public final Object target;
  public final Object remoteDescription;
  public final Object localDescription;

  public SdpObserverRunner(String str, Activity activity, String str2) {
    this.kind = 0;
    this.target = str;
    this.remoteDescription = activity;
    this.localDescription = str2;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        EndCallNativeAdListener.runLoadBannerAdsAdmobEndCall((String) this.target, (Activity) this.remoteDescription, (String) this.localDescription);
        return;
    }
  }
}

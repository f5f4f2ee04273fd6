package org.bradarex.apprtc;

import android.app.Activity;

import org.webrtc.SessionDescription;

/**
 * The field names fit only kind 1. For kind 0, remoteDescription holds an Activity and
 * localDescription a String.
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

  /**
   * The second argument goes to localDescription and the third to remoteDescription. run passes
   * them back in that same order.
   */
  public SdpObserverRunner(PeerConnectionClient.SDPObserver sDPObserver, SessionDescription sessionDescription,
                           SessionDescription sessionDescription2) {
    this.kind = 1;
    this.target = sDPObserver;
    this.localDescription = sessionDescription;
    this.remoteDescription = sessionDescription2;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        EndCallNativeAdListener.runLoadBannerAdsAdmobEndCall((String) this.target, (Activity) this.remoteDescription, (String) this.localDescription);
        return;
      // Any kind other than 0 means the observer constructor was used.
      default:
        PeerConnectionClient.SDPObserver.runDescriptionTask((PeerConnectionClient.SDPObserver) this.target, (SessionDescription) this.localDescription, (SessionDescription) this.remoteDescription);
        return;
    }
  }
}

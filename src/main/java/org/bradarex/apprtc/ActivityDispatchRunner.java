/*
 * Runnable that chooses a static call by its kind. Kind 0 casts the target to Activity for
 * EndCallBannerAdListener.runLoadBannerAdsIfFailed. A target of the wrong type fails with
 * ClassCastException only when run executes, not at construction.
 */
package org.bradarex.apprtc;

import android.app.Activity;

public final class ActivityDispatchRunner implements Runnable {
  public final int kind;
  public final Object target;

  public ActivityDispatchRunner(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        EndCallBannerAdListener.runLoadBannerAdsIfFailed((Activity) this.target);
        return;
      // Any kind other than 0 treats the target as MediaPlayerCallbacks.
      default:
        MediaPlayerCallbacks.runOnMediaPlayerStarted((MediaPlayerCallbacks) this.target);
        return;
    }
  }
}

package org.bradarex.apprtc;

import android.app.Activity;
import android.content.Context;

/**
 * Dispatches on kind, with one target typed per case. A mismatched target type throws
 * ClassCastException only when run, not at construction.
 */
public final class MultiDispatchRunner implements Runnable {
  public final int kind;
  public final Object target;

  public MultiDispatchRunner(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        MediaPlayerCallbacks.runOnMediaPlayerCompletion((MediaPlayerCallbacks) this.target);
        return;
      case 1:
        CallFragment$1$1.enableSpeakerButton((CallFragment$1$1) this.target);
        return;
      case 2:
        CallActivity.runActivityAction((Activity) this.target);
        return;
      case 3:
        CallEndAlert.showInterstitial((CallEndAlert) this.target);
        return;
      case 4:
        MediaPlayerHelper.runRelease((MediaPlayerHelper) this.target);
        return;
      case 5:
        PeerConnectionClient.runWithContext((Context) this.target);
        return;
      // Any kind above 5, or below 0, treats the target as a PeerConnectionClient.
      default:
        PeerConnectionClient.runClientTask((PeerConnectionClient) this.target);
        return;
    }
  }
}

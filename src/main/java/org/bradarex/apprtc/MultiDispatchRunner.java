/*
 * Runnable with two cases. Kind 0 passes a MediaPlayerCallbacks target to
 * runOnMediaPlayerCompletion, and kind 3 passes a CallEndAlert target to showInterstitial. Kinds
 * 1, 2 and all others do nothing.
 */
package org.bradarex.apprtc;

public final class MultiDispatchRunner implements Runnable {
  public final int kind;
  public final Object target;

  public MultiDispatchRunner(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        MediaPlayerCallbacks.runOnMediaPlayerCompletion((MediaPlayerCallbacks) this.target);
        return;
      case 3:
        CallEndAlert.showInterstitial((CallEndAlert) this.target);
        return;
    }
  }
}

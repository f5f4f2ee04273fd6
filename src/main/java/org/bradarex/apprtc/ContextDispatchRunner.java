package org.bradarex.apprtc;

import android.content.Context;

/**
 * Dispatches on kind. The target's type must match the chosen case, or the cast fails when run.
 */
public final class ContextDispatchRunner implements Runnable {
  public final int kind;
  public final Object target;

  public ContextDispatchRunner(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        ConnectTimeoutTask.runDisconnect((ConnectTimeoutTask) this.target);
        return;
      case 1:
        PeerConnectionClient.SDPObserver.runObserverTask((PeerConnectionClient.SDPObserver) this.target);
        return;
      // Any kind other than 0 or 1 treats the target as a Context.
      default:
        CallActivity.runContextTask((Context) this.target);
        return;
    }
  }
}

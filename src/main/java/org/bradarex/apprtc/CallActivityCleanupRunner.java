/*
 * Runnable bound to one CallActivity that picks a step by kind. Kind 0 runs runQueuedStep and kind
 * 1 runs runPendingStep. Any other value, including negatives, runs runDeferredStep.
 */
package org.bradarex.apprtc;

public final class CallActivityCleanupRunner implements Runnable {
  public final int kind;
  public final CallActivity activity;

  public CallActivityCleanupRunner(CallActivity callActivity, int kind) {
    this.kind = kind;
    this.activity = callActivity;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        CallActivity.runQueuedStep(this.activity);
        return;
      case 1:
        CallActivity.runPendingStep(this.activity);
        return;
      default:
        CallActivity.runDeferredStep(this.activity);
        return;
    }
  }
}

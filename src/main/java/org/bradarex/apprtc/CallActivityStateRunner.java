/*
 * Runnable bound to one CallActivity whose kind selects an update. Kinds 0, 1 and 2 call
 * runQueuedUpdate, runPendingUpdate and runDeferredUpdate. Any other value, negatives included,
 * falls to runScheduledUpdate.
 */
package org.bradarex.apprtc;

public final class CallActivityStateRunner implements Runnable {
  public final int kind;
  public final CallActivity activity;

  public CallActivityStateRunner(CallActivity callActivity, int kind) {
    this.kind = kind;
    this.activity = callActivity;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        CallActivity.runQueuedUpdate(this.activity);
        return;
      case 1:
        CallActivity.runPendingUpdate(this.activity);
        return;
      case 2:
        CallActivity.runDeferredUpdate(this.activity);
        return;
      default:
        CallActivity.runScheduledUpdate(this.activity);
        return;
    }
  }
}

/*
 * Runnable bound to one CallActivity whose kind picks the work. Kinds 0, 1 and 2 call
 * runQueuedAction, runPendingAction and addFriend. Every other kind, negatives included, falls
 * through to runDeferredAction.
 */
package org.bradarex.apprtc;

public final class CallActivityActionRunner implements Runnable {
  public final int kind;
  public final CallActivity activity;

  public CallActivityActionRunner(CallActivity callActivity, int kind) {
    this.kind = kind;
    this.activity = callActivity;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        CallActivity.runQueuedAction(this.activity);
        return;
      case 1:
        CallActivity.runPendingAction(this.activity);
        return;
      case 2:
        this.activity.addFriend();
        return;
      default:
        CallActivity.runDeferredAction(this.activity);
        return;
    }
  }
}

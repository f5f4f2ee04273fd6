/*
 * Runnable bound to one CallActivity whose kind selects a task. Kinds 0, 1 and 2 run
 * runQueuedTask, runPendingTask and runDeferredTask. Every other value, including negatives, runs
 * runScheduledTask.
 */
package org.bradarex.apprtc;

public final class CallActivityTaskRunner implements Runnable {
  public final int kind;
  public final CallActivity activity;

  public CallActivityTaskRunner(CallActivity callActivity, int kind) {
    this.kind = kind;
    this.activity = callActivity;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        CallActivity.runQueuedTask(this.activity);
        return;
      case 1:
        CallActivity.runPendingTask(this.activity);
        return;
      case 2:
        CallActivity.runDeferredTask(this.activity);
        return;
      default:
        CallActivity.runScheduledTask(this.activity);
        return;
    }
  }
}

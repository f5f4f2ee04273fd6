/*
 * Holds an untyped target and a selector so that releasing an EGL connection, or a
 * RenderSynchronizer call, can run later on an executor; the target is cast only in run.
 */
package org.webrtc;

public final class ConnectionOrSynchronizerTask implements Runnable {
  public final int selector;
  public final Object target;

  public ConnectionOrSynchronizerTask(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final void run() {
    // Selector 0 releases an EglConnection; any other value needs a RenderSynchronizer target.
    switch (this.selector) {
      case 0:
        ((EglBase.EglConnection) this.target).release();
        return;
      default:
        RenderSynchronizer.c((RenderSynchronizer) this.target);
        return;
    }
  }
}

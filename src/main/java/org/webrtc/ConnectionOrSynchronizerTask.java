package org.webrtc;

public final class ConnectionOrSynchronizerTask implements Runnable {
  public final int switching_field;
  public final Object target;

  public ConnectionOrSynchronizerTask(Object target, int switching_field) {
    this.switching_field = switching_field;
    this.target = target;
  }

  @Override
  public final void run() {
    // Selector 0 releases an EglConnection; any other value needs a RenderSynchronizer target.
    switch (this.switching_field) {
      case 0:
        ((EglBase.EglConnection) this.target).release();
        return;
      default:
        RenderSynchronizer.c((RenderSynchronizer) this.target);
        return;
    }
  }
}

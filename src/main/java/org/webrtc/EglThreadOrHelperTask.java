package org.webrtc;

public final class EglThreadOrHelperTask implements Runnable {
  public final int switching_field;
  public final Object target;

  public EglThreadOrHelperTask(Object target, int switching_field) {
    this.switching_field = switching_field;
    this.target = target;
  }

  @Override
  public final void run() {
    // Selector 0 needs an EglThread target; any other value needs a SurfaceTextureHelper.
    switch (this.switching_field) {
      case 0:
        EglThread.d((EglThread) this.target);
        return;
      default:
        SurfaceTextureHelper.c((SurfaceTextureHelper) this.target);
        return;
    }
  }
}

/*
 * Defers a static call on an EglThread or a SurfaceTextureHelper as a Runnable; the target is cast
 * only in run, so a wrong selector fails late with ClassCastException.
 */
package org.webrtc;

public final class EglThreadOrHelperTask implements Runnable {
  public final int selector;
  public final Object target;

  public EglThreadOrHelperTask(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final void run() {
    // Selector 0 needs an EglThread target; any other value needs a SurfaceTextureHelper.
    switch (this.selector) {
      case 0:
        EglThread.d((EglThread) this.target);
        return;
      default:
        SurfaceTextureHelper.c((SurfaceTextureHelper) this.target);
        return;
    }
  }
}

/*
 * Runs one of six single-object actions chosen by selector. These are static calls on an EGL
 * connection, EglThread, RenderSynchronizer or SurfaceTextureHelper, or direct calls that release
 * an I420 buffer or count down a latch. A thread waiting on that latch is freed only once the
 * executor reaches this task.
 */
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public final class SingleTargetTask implements Runnable {
  public final int selector;
  public final Object target;

  public SingleTargetTask(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final void run() {
    // The target type depends on the selector: 2 needs an I420Buffer and 4 a CountDownLatch. Any
    // value above 4 goes to SurfaceTextureHelper.
    switch (this.selector) {
      case 0:
        EglBase14Impl.EglConnection.a((EglBase14Impl.EglConnection) this.target);
        return;
      case 1:
        EglThread.c((EglThread) this.target);
        return;
      case 2:
        ((VideoFrame.I420Buffer) this.target).release();
        return;
      case 3:
        RenderSynchronizer.a((RenderSynchronizer) this.target);
        return;
      case 4:
        ((CountDownLatch) this.target).countDown();
        return;
      default:
        SurfaceTextureHelper.a((SurfaceTextureHelper) this.target);
        return;
    }
  }
}

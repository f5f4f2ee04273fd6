/*
 * Carries one deferred call, chosen by selector, to a texture buffer, a renderer's render-thread
 * method or VideoSource. Target and argument stay untyped until run casts them.
 */
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public final class FrameOrReleaseTask implements Runnable {
  public final int selector;
  public final Object target;
  public final Object argument;

  /**
   * The selector comes first here, while the two-argument tasks take the target first.
   */
  public FrameOrReleaseTask(int selector, Object target, Object argument) {
    this.selector = selector;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    // Target and argument types are fixed by the selector: 1 needs a CountDownLatch argument, 2
    // and 3 a VideoFrame. Values of 4 or more go to VideoSource.
    switch (this.selector) {
      // Selector 0 pairs a TextureBufferImpl target with a TextureBufferImpl.RefCountMonitor
      // argument.
      case 0:
        TextureBufferImpl.b((TextureBufferImpl) this.target, (TextureBufferImpl.RefCountMonitor) this.argument);
        return;
      case 1:
        BlurImageRenderer.runReleaseOnRenderThread((BlurImageRenderer) this.target, (CountDownLatch) this.argument);
        return;
      case 2:
        NsfwRenderer.runFrameOnRenderThread((NsfwRenderer) this.target, (VideoFrame) this.argument);
        return;
      case 3:
        VideoFileRenderer.a((VideoFileRenderer) this.target, (VideoFrame) this.argument);
        return;
      default:
        VideoSource.c((VideoSource) this.target, (VideoFrame) this.argument);
        return;
    }
  }
}

/*
 * Defers either a byte-array call on Camera1Session$2 or a VisionRenderer release tied to a
 * CountDownLatch, chosen by selector when run. Target and argument stay untyped until cast there.
 */
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public final class PreviewOrReleaseTask implements Runnable {
  public final int selector;
  public final Object target;
  public final Object argument;

  public PreviewOrReleaseTask(int selector, Object target, Object argument) {
    this.selector = selector;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    // Selector 0 expects a byte array argument; any other value treats target as VisionRenderer
    // and argument as a CountDownLatch.
    switch (this.selector) {
      // Same target class as PreviewOrFrameTask's selector 0, but a different static method, b.
      case 0:
        Camera1Session$2.b((Camera1Session$2) this.target, (byte[]) this.argument);
        return;
      default:
        VisionRenderer.runReleaseOnRenderThread((VisionRenderer) this.target, (CountDownLatch) this.argument);
        return;
    }
  }
}

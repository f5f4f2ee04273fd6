/*
 * Carries one deferred call, chosen by selector, either to a Camera1Session$2 handler with a byte
 * array or to a renderer's render-thread frame method. Target and argument are kept untyped and
 * are cast only when run executes.
 */
package org.webrtc;

public final class PreviewOrFrameTask implements Runnable {
  public final int selector;
  public final Object target;
  public final Object argument;

  /**
   * Arguments go selector, target, argument, as in the other three-field tasks; the two-field
   * tasks take the target first.
   */
  public PreviewOrFrameTask(int selector, Object target, Object argument) {
    this.selector = selector;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    // Selectors 0 and 1 are fixed cases; every other value, including 2 from
    // VisionRenderer.onFrame, renders on VisionRenderer. Mismatched types throw
    // ClassCastException.
    switch (this.selector) {
      case 0:
        // Selector 0 is the only case whose argument is a byte array rather than a VideoFrame.
        Camera1Session$2.a((Camera1Session$2) this.target, (byte[]) this.argument);
        return;
      case 1:
        BlurImageRenderer.runFrameOnRenderThread((BlurImageRenderer) this.target, (VideoFrame) this.argument);
        return;
      default:
        VisionRenderer.runFrameOnRenderThread((VisionRenderer) this.target, (VideoFrame) this.argument);
        return;
    }
  }
}

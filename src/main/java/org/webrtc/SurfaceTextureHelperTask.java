/*
 * Binds a SurfaceTextureHelper to a selector so that one of two static helper calls can be posted
 * as a Runnable; unlike the Object-typed tasks, the helper's type is checked at construction.
 */
package org.webrtc;

public final class SurfaceTextureHelperTask implements Runnable {
  public final int selector;
  public final SurfaceTextureHelper helper;

  public SurfaceTextureHelperTask(SurfaceTextureHelper helper, int selector) {
    this.selector = selector;
    this.helper = helper;
  }

  @Override
  public final void run() {
    // Selector 0 calls SurfaceTextureHelper.b; any other value calls g on the same helper.
    switch (this.selector) {
      case 0:
        SurfaceTextureHelper.b(this.helper);
        return;
      default:
        SurfaceTextureHelper.g(this.helper);
        return;
    }
  }
}

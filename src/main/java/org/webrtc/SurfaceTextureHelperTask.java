package org.webrtc;

public final class SurfaceTextureHelperTask implements Runnable {
  public final int switching_field;
  public final SurfaceTextureHelper helper;

  public SurfaceTextureHelperTask(SurfaceTextureHelper helper, int switching_field) {
    this.switching_field = switching_field;
    this.helper = helper;
  }

  @Override
  public final void run() {
    // Selector 0 calls SurfaceTextureHelper.b; any other value calls g on the same helper.
    switch (this.switching_field) {
      case 0:
        SurfaceTextureHelper.b(this.helper);
        return;
      default:
        SurfaceTextureHelper.g(this.helper);
        return;
    }
  }
}

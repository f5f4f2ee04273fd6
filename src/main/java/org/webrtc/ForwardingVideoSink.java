package org.webrtc;

// Implements VideoSink, forwards frames to the corresponding member function.
public final class ForwardingVideoSink implements VideoSink {
  public final int switching_field;
  public final Object target;

  public ForwardingVideoSink(Object target, int switching_field) {
    this.switching_field = switching_field;
    this.target = target;
  }

  @Override
  public final void onFrame(VideoFrame videoFrame) {
    // Selector 0 forwards to Camera1Session; every other value forwards to VideoSource, so target
    // must match.
    switch (this.switching_field) {
      case 0:
        Camera1Session.a((Camera1Session) this.target, videoFrame);
        return;
      default:
        VideoSource.b((VideoSource) this.target, videoFrame);
        return;
    }
  }
}

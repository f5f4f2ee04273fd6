/*
 * Adapts a static frame handler into a VideoSink: each onFrame passes the stored target and the
 * frame to Camera1Session or VideoSource, chosen by the selector. The sink itself neither retains
 * nor releases the frame.
 */
package org.webrtc;

// Implements VideoSink, forwards frames to the corresponding member function.
public final class ForwardingVideoSink implements VideoSink {
  public final int selector;
  public final Object target;

  public ForwardingVideoSink(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final void onFrame(VideoFrame videoFrame) {
    // Selector 0 forwards to Camera1Session; every other value forwards to VideoSource, so target
    // must match.
    switch (this.selector) {
      case 0:
        Camera1Session.a((Camera1Session) this.target, videoFrame);
        return;
      default:
        VideoSource.b((VideoSource) this.target, videoFrame);
        return;
    }
  }
}

/*
 * Stand-in for org.webrtc.VideoSink of the WebRTC Android SDK (io.github.webrtc-sdk:android is
 * served, but its classes need a native library built for Android that does not load here).
 */
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}

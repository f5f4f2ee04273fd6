/*
 * Stand-in for org.webrtc.CapturerObserver (WebRTC's native engine does not load here): what a
 * capturer tells its video source.
 */
package org.webrtc;

/**
 * Lacks the SDK's onFrameCaptured callback.
 */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}

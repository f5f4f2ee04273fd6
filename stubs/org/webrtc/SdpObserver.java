/*
 * Stand-in for org.webrtc.SdpObserver (WebRTC's native engine does not load here).
 */
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}

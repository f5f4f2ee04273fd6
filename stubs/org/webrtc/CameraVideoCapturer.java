/*
 * Stand-in for org.webrtc.CameraVideoCapturer (WebRTC's native engine does not load here).
 */
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    /**
     * Has fewer callbacks than the SDK's handler.
     */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraOpening(String cameraName);
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}

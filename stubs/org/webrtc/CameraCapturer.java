/*
 * Stand-in for the camera capturers of the WebRTC SDK (Camera1Capturer / Camera2Capturer; the
 * native engine does not load here). It keeps the chosen camera and capture format and reports
 * starting, stopping and switching; it produces no frames.
 */
package org.webrtc;

import android.content.Context;

import java.util.Arrays;

class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String cameraName;
    private CapturerObserver capturerObserver;
    private boolean capturing;
    int width, height, framerate;

    CameraCapturer(String cameraName, CameraEnumerator enumerator, CameraEventsHandler eventsHandler) {
        this.cameraName = cameraName;
        this.enumerator = enumerator;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (capturerObserver == null) {
            throw new IllegalStateException("CameraCapturer must be initialized before startCapture");
        }
        changeCaptureFormat(width, height, framerate);
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
        capturing = true;
        // Reports success at once without opening a camera, and never delivers frames; the SDK's
        // capturer reports only after its camera session opens.
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public synchronized void stopCapture() {
        if (capturing) {
            capturing = false;
            capturerObserver.onCapturerStopped();
        }
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        // Only stores the format, whereas the SDK's capturer restarts its camera session with it.
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    /** Moves to the next camera the enumerator lists. */
    @Override
    public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        int index = Arrays.asList(names).indexOf(cameraName);
        cameraName = names[(index + 1) % names.length];
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
        }
    }
}

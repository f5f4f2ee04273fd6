/*
 * Stand-in for org.webrtc.VideoSource (WebRTC's native engine does not load here): it knows
 * whether its capturer runs and the output format asked for.
 */
package org.webrtc;

/**
 * adaptOutputFormat only records the format, while WebRTC's source passes it to native frame
 * adaptation.
 */
public class VideoSource {
    private volatile boolean capturing;
    int width, height, framerate;

    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                capturing = success;
            }

            @Override
            public void onCapturerStopped() {
                capturing = false;
            }
        };
    }

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.framerate = fps;
    }

    public void dispose() {
        capturing = false;
    }
}

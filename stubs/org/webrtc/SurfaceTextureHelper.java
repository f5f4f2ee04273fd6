/*
 * Stand-in for org.webrtc.SurfaceTextureHelper (WebRTC's native engine does not load here): the
 * capture thread a camera capturer delivers on, as a HandlerThread.
 */
package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * sharedContext is ignored and no SurfaceTexture is made, unlike WebRTC's helper.
 */
public class SurfaceTextureHelper {
    private final HandlerThread thread;
    private final Handler handler;

    private SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public Handler getHandler() {
        return handler;
    }

    public void dispose() {
        thread.quitSafely();
    }
}

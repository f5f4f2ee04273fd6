/*
 * Wraps a VideoCapturerThread and a VideoCapturer in a Runnable that calls runCreatePeerConnection
 * with them when run with kind 0; with any other kind, run does nothing.
 */
package org.bradarex.apprtc;

import org.webrtc.VideoCapturer;

/** Runnable that forwards to one of several deferred calls, selected by {@code kind}. */
public final class DeferredCallbackTask implements Runnable {
    public final Object argument;
    public final int kind;
    public final Object target;
    public DeferredCallbackTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoCapturerThread.runCreatePeerConnection((VideoCapturerThread) this.target, (VideoCapturer) this.argument);
                return;
        }
    }
}

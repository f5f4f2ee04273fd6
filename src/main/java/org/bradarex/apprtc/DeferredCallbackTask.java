package org.bradarex.apprtc;

import android.view.View;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;

/** Runnable that forwards to one of several deferred calls, selected by {@code kind}. */
public final class DeferredCallbackTask implements Runnable {
    public final Object argument;
    public final int kind;
    public final Object target;
    /**
     * The kind fixes the expected target and argument types; a mismatch shows up only when run
     * executes, as a ClassCastException.
     */
    public DeferredCallbackTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Every kind other than 0 to 3 reaches the factory-options call, so an unknown kind is not
        // rejected.
        switch (this.kind) {
            case 0:
                CallActivity.CapturerCallback.runCreatePeerConnection((CallActivity.CapturerCallback) this.target, (VideoCapturer) this.argument);
                return;
            case 1:
                PeerConnectionClient.PCObserver.handleIceCandidate((PeerConnectionClient.PCObserver) this.target, (IceCandidate) this.argument);
                return;
            case 2:
                CallActivity.handleView((CallActivity) this.target, (View) this.argument);
                return;
            case 3:
                PeerConnectionClient.applyIntegerValue((PeerConnectionClient) this.target, (Integer) this.argument);
                return;
            default:
                PeerConnectionClient.applyFactoryOptions((PeerConnectionClient) this.target, (PeerConnectionFactory.Options) this.argument);
                return;
        }
    }
}

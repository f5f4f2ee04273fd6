/*
 * Defers one of five static calls behind a Runnable, so a target and argument can be posted to
 * another thread and dispatched later. The kind value picks the call and fixes how target and
 * argument are cast: kinds 0 and 3 take an IceCandidate array, kind 1 and the default take a
 * String, and kind 2 takes a MediaPlayerHelper.Callbacks.
 */
package org.bradarex.apprtc;

import org.webrtc.IceCandidate;

/** Runnable that forwards to one of several deferred calls, selected by {@code kind}. */
public final class CallbackDispatchTask implements Runnable {
    public final Object argument;
    public final int kind;
    public final Object target;
    public CallbackDispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PeerConnectionClient.PCObserver.handleIceCandidates((PeerConnectionClient.PCObserver) this.target, (IceCandidate[]) this.argument);
                return;
            case 1:
                PeerConnectionClient.PCObserver.MessageCallback.handleMessage((PeerConnectionClient.PCObserver.MessageCallback) this.target, (String) this.argument);
                return;
            case 2:
                MediaPlayerHelper.runInit((MediaPlayerHelper) this.target, (MediaPlayerHelper.Callbacks) this.argument);
                return;
            case 3:
                PeerConnectionClient.handleIceCandidates((PeerConnectionClient) this.target, (IceCandidate[]) this.argument);
                return;
            // Any kind other than 0 to 3 lands here, so a target of another type fails with a
            // ClassCastException when the task runs.
            default:
                WebSocketRTCClient.handleMessage((WebSocketRTCClient) this.target, (String) this.argument);
                return;
        }
    }
}

/*
 * Carries one deferred call as a Runnable whose public final fields fix the handler id, the object
 * it acts on and the argument; run() casts both and calls a static handler on
 * PeerConnectionClient, its PCObserver or CallActivity.
 */
package org.bradarex.apprtc;

import android.graphics.Bitmap;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

// Runs one of several callbacks, selected by taskId, with the given target and argument
public final class PeerCallbackRunnable implements Runnable {

    public final int taskId;
    public final Object target;
    public final Object argument;

    public PeerCallbackRunnable(int taskId, Object target, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Ids 0 and 1 each pick a handler; every other id passes the argument to
        // handleLocalDescription as a SessionDescription, so a mismatched type throws
        // ClassCastException.
        switch (this.taskId) {
            case 0:
                PeerConnectionClient.PCObserver.handleConnectionChange((PeerConnectionClient.PCObserver) this.target,
                        (PeerConnection.PeerConnectionState) this.argument);
                return;
            case 1:
                CallActivity.onLocalDescriptionTask((CallActivity) this.target, (Bitmap) this.argument);
                return;
            default:
                PeerConnectionClient.handleLocalDescription((PeerConnectionClient) this.target,
                        (SessionDescription) this.argument);
                return;
        }
    }
}

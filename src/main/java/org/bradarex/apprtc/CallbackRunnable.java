/*
 * Carries one deferred call as a Runnable: run() casts target and argument to the types the chosen
 * taskId expects and passes them to a static handler on PeerConnectionClient, its PCObserver,
 * CallActivity or RecordedAudioToFileController.
 */
package org.bradarex.apprtc;

import android.view.View;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.audio.JavaAudioDeviceModule;

// Runs one of several callbacks, selected by taskId, with the given target and argument
public final class CallbackRunnable implements Runnable {

    public final int taskId;
    public final Object target;
    public final Object argument;

    public CallbackRunnable(int taskId, Object target, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Ids 0 to 3 each pick a handler; any other id, not just 4, goes to the audio-samples
        // handler. A target or argument of the wrong type for its id throws ClassCastException at
        // the cast.
        switch (this.taskId) {
            case 0:
                PeerConnectionClient.PCObserver.handleIceConnectionChange((PeerConnectionClient.PCObserver) this.target,
                        (PeerConnection.IceConnectionState) this.argument);
                return;
            case 1:
                CallActivity.onRemoteDescriptionTask((CallActivity) this.target, (String) this.argument);
                return;
            case 2:
                CallActivity.onRemoteRenderTask((CallActivity) this.target, (View) this.argument);
                return;
            case 3:
                PeerConnectionClient.handleIceCandidate((PeerConnectionClient) this.target, (IceCandidate) this.argument);
                return;
            default:
                RecordedAudioToFileController.handleAudioSamples((RecordedAudioToFileController) this.target,
                        (JavaAudioDeviceModule.AudioSamples) this.argument);
                return;
        }
    }
}

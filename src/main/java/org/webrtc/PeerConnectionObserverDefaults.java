package org.webrtc;

/**
 * Empty default handlers for PeerConnection.Observer events.
 */
public final class PeerConnectionObserverDefaults {

    /**
     * Called when the PeerConnectionState changes.
     */
    @CalledByNative("Observer") public static void onConnectionChange(PeerConnection.Observer observer, PeerConnection.PeerConnectionState newState) {}

    /**
     * Called any time the IceConnectionState changes.
     */
    @CalledByNative("Observer") public static void onStandardizedIceConnectionChange(PeerConnection.Observer observer, PeerConnection.IceConnectionState newState) {}

    /**
     * Called on an ICE candidate error.
     */
    @CalledByNative("Observer") public static void onIceCandidateError(PeerConnection.Observer observer, IceCandidateErrorEvent event) {}

    /**
     * Called when a receiver and its track are created, with the streams the track belongs to.
     */
    @CalledByNative("Observer") public static void onAddTrack(PeerConnection.Observer observer, RtpReceiver receiver, MediaStream[] streams) {}

    /**
     * Called with a transceiver.
     */
    @CalledByNative("Observer") public static void onTrack(PeerConnection.Observer observer, RtpTransceiver transceiver) {}

    /**
     * Called when a receiver and its track are removed.
     */
    @CalledByNative("Observer") public static void onRemoveTrack(PeerConnection.Observer observer, RtpReceiver receiver) {}

    /**
     * Called when the selected ice candidate pair is changed.
     */
    @CalledByNative("Observer") public static void onSelectedCandidatePairChanged(PeerConnection.Observer observer, CandidatePairChangeEvent event) {}
}

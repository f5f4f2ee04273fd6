package org.webrtc;

/**
 * Empty default handlers for PeerConnection.Observer events.
 */
public final class PeerConnectionObserverDefaults {

    /**
     * Called when the PeerConnectionState changes.
     */
    @CalledByNative("Observer") public static void b(PeerConnection.Observer observer, PeerConnection.PeerConnectionState newState) {}

    /**
     * Called any time the IceConnectionState changes.
     */
    @CalledByNative("Observer") public static void f(PeerConnection.Observer observer, PeerConnection.IceConnectionState newState) {}

    /**
     * Called on an ICE candidate error.
     */
    @CalledByNative("Observer") public static void c(PeerConnection.Observer observer, IceCandidateErrorEvent event) {}

    /**
     * Called when a receiver and its track are created, with the streams the track belongs to.
     */
    @CalledByNative("Observer") public static void a(PeerConnection.Observer observer, RtpReceiver receiver, MediaStream[] streams) {}

    /**
     * Called with a transceiver.
     */
    @CalledByNative("Observer") public static void g(PeerConnection.Observer observer, RtpTransceiver transceiver) {}

    /**
     * Called when a receiver and its track are removed.
     */
    @CalledByNative("Observer") public static void d(PeerConnection.Observer observer, RtpReceiver receiver) {}

    /**
     * Called when the selected ice candidate pair is changed.
     */
    @CalledByNative("Observer") public static void e(PeerConnection.Observer observer, CandidatePairChangeEvent event) {}
}

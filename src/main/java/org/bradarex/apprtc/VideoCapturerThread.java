/*
 * Creates the video capturer off the UI thread, then hands it back to the UI thread to build the
 * peer connection. The capturer stays null when video calls are disabled and is passed on as it
 * is.
 */
package org.bradarex.apprtc;

import org.webrtc.VideoCapturer;

class VideoCapturerThread extends Thread {
    final CallActivity callActivity;

    public VideoCapturerThread(CallActivity callActivity, String threadName) {
        super(threadName);

        this.callActivity = callActivity;
    }

    public static void runCreatePeerConnection(VideoCapturerThread videoCapturerThread, VideoCapturer videoCapturer) {
        videoCapturerThread.createPeerConnectionWithCapturer(videoCapturer);
    }

    private void createPeerConnectionWithCapturer(VideoCapturer videoCapturer) {
        // A disconnect begun while the capturer was being created stops the connection from being
        // built.
        if (callActivity.disconnecting) {
            return;
        }
        // The local proxy sink is added first so that it is in the list handed to
        // createPeerConnection.
        callActivity.localSinks.add(callActivity.localProxyVideoSink);
        callActivity.peerConnectionClient.createPeerConnection(
                callActivity.localSinks, callActivity.remoteSinks, videoCapturer, callActivity.signalingParameters, callActivity.hasAudioFocus);

        // Only the initiator creates an offer.
        if (callActivity.signalingParameters.initiator) {
            callActivity.logAndToast("Creating OFFER...");
            // Create offer. Offer SDP will be sent to answering client in
            // PeerConnectionEvents.onLocalDescription event.
            callActivity.peerConnectionClient.createOffer();
        }
    }

    @Override
    public void run() {
        VideoCapturer videoCapturer = null;
        if (callActivity.peerConnectionParameters.videoCallEnabled) {
            videoCapturer = callActivity.createVideoCapturer();
        }
        callActivity.runOnUiThread(new DeferredCallbackTask(0, this, videoCapturer));
    }
}

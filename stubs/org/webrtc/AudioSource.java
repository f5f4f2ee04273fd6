/*
 * Stand-in for org.webrtc.AudioSource (WebRTC's native engine does not load here): the microphone
 * source an audio track is made from; it records nothing.
 */
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    /**
     * Frees nothing, unlike the SDK's, which releases the native source.
     */
    public void dispose() {
    }
}

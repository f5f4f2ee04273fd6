/*
 * Stand-in for org.webrtc.AudioTrack (WebRTC's native engine does not load here).
 */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}

/*
 * Stand-in for org.webrtc.MediaStream (WebRTC's native engine does not load here).
 */
package org.webrtc;

/**
 * Holds only its id, without the SDK's audioTracks and videoTracks lists.
 */
public class MediaStream {
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

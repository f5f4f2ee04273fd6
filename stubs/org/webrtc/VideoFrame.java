/*
 * Stand-in for org.webrtc.VideoFrame (WebRTC's native engine does not load here). No pixels travel
 * through the stand-in: it is only the type video sinks are handed.
 */
package org.webrtc;

public class VideoFrame {
}

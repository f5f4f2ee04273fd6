/*
 * Stand-in for org.webrtc.RendererCommon (WebRTC's native engine does not load here).
 */
package org.webrtc;

public class RendererCommon {
    /**
     * Lacks the SDK's onFrameResolutionChanged callback.
     */
    public interface RendererEvents {
        void onFirstFrameRendered();
    }

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}

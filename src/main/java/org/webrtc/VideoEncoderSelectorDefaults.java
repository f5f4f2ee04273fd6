/*
 * Static fallback for a VideoEncoderSelector's resolution-change hook; since the result is
 * @Nullable, every caller must handle the null it gets here.
 */
package org.webrtc;

import androidx.annotation.Nullable;

public final class VideoEncoderSelectorDefaults {
    /**
     * Always returns null for any resolution; the selector is not consulted.
     */
    @Nullable
    @CalledByNative("VideoEncoderSelector")
    public static VideoCodecInfo onResolutionChange(VideoEncoderFactory.VideoEncoderSelector videoEncoderSelector, int width, int height) {
        return null;
    }
}

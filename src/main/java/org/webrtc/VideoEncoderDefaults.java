/*
 * Static fallbacks for VideoEncoder queries: most answer with constants, and only setRates reaches
 * the encoder, turning the rate parameters into a setRateAllocation call.
 */
package org.webrtc;

public final class VideoEncoderDefaults {
    /**
     * Returns 0 and ignores both the encoder and the handle.
     */
    @CalledByNative
    public static long createNative(VideoEncoder videoEncoder, long handle) {
        return 0L;
    }

    /**
     * Builds a new EncoderInfo from the constants 1 and false on every call.
     */
    @CalledByNative
    public static VideoEncoder.EncoderInfo getEncoderInfo(VideoEncoder videoEncoder) {
        return new VideoEncoder.EncoderInfo(1, false);
    }

    @CalledByNative
    public static VideoEncoder.ResolutionBitrateLimits[] getResolutionBitrateLimits(VideoEncoder videoEncoder) {
        return new VideoEncoder.ResolutionBitrateLimits[0];
    }

    /**
     * Reports a hardware encoder for every encoder without querying it.
     */
    @CalledByNative
    public static boolean isHardwareEncoder(VideoEncoder videoEncoder) {
        return true;
    }

    /**
     * The frame rate is rounded up before the int cast, so 29.97 fps is passed as 30 and 0.5 fps
     * as 1 instead of 0.
     */
    @CalledByNative
    public static VideoCodecStatus setRates(VideoEncoder videoEncoder, VideoEncoder.RateControlParameters rateControlParameters) {
        return videoEncoder.setRateAllocation(rateControlParameters.bitrate, (int) Math.ceil(rateControlParameters.framerateFps));
    }
}

package org.webrtc;

public final class VideoEncoderFactoryDefaults {
    /**
     * Always returns null; only b consults the factory.
     */
    @CalledByNative
    public static VideoEncoderFactory.VideoEncoderSelector getEncoderSelector(VideoEncoderFactory videoEncoderFactory) {
        return null;
    }

    @CalledByNative
    public static VideoCodecInfo[] b(VideoEncoderFactory videoEncoderFactory) {
        return videoEncoderFactory.getSupportedCodecs();
    }
}

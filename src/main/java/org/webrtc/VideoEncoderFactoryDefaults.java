/*
 * Static fallbacks for VideoEncoderFactory queries: no encoder selector, and an implementations
 * list that is simply the factory's supported codecs.
 */
package org.webrtc;

public final class VideoEncoderFactoryDefaults {
    /**
     * Always returns null; only getImplementations consults the factory.
     */
    @CalledByNative
    public static VideoEncoderFactory.VideoEncoderSelector getEncoderSelector(VideoEncoderFactory videoEncoderFactory) {
        return null;
    }

    @CalledByNative
    public static VideoCodecInfo[] getImplementations(VideoEncoderFactory videoEncoderFactory) {
        return videoEncoderFactory.getSupportedCodecs();
    }
}

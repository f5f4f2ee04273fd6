/*
 * Static fallback for a VideoDecoderFactory's codec query, answering with a new zero-length array
 * rather than null.
 */
package org.webrtc;

public final class VideoDecoderFactoryDefaults {
    /**
     * Always reports an empty codec list; the factory is never queried.
     */
    @CalledByNative
    public static VideoCodecInfo[] getSupportedCodecs(VideoDecoderFactory videoDecoderFactory) {
        return new VideoCodecInfo[0];
    }
}

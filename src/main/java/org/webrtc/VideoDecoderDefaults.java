/*
 * Static fallback that yields no native decoder handle for any VideoDecoder.
 */
package org.webrtc;

public final class VideoDecoderDefaults {
    /**
     * Always returns 0 for any decoder; the handle is ignored.
     */
    @CalledByNative
    public static long createNative(VideoDecoder videoDecoder, long handle) {
        return 0L;
    }
}

/*
 * Constant buffer-type fallback for any VideoFrame.Buffer, differing from the I420 fallback's 1.
 */
package org.webrtc;

public final class VideoFrameBufferDefaults {
    /**
     * Always returns 0 whatever the buffer.
     */
    @CalledByNative("Buffer")
    public static int getBufferType(VideoFrame.Buffer buffer) {
        return 0;
    }
}

/*
 * Constant buffer-type fallback for I420 buffers, differing from the generic buffer fallback's 0.
 */
package org.webrtc;

public final class I420BufferDefaults {
    /**
     * Always returns 1 whatever the buffer.
     */
    public static int getBufferType(VideoFrame.I420Buffer i420Buffer) {
        return 1;
    }
}

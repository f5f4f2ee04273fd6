/*
 * Fallbacks for VideoFrame.TextureBuffer: unscaled dimensions come straight from the buffer, and
 * transform-matrix cropping is refused.
 */
package org.webrtc;

import android.graphics.Matrix;

public final class TextureBufferDefaults {
    /**
     * No separate original size is kept, so unscaled and current size always agree here.
     */
    public static int getUnscaledHeight(VideoFrame.TextureBuffer textureBuffer) {
        return textureBuffer.getHeight();
    }

    public static int getUnscaledWidth(VideoFrame.TextureBuffer textureBuffer) {
        return textureBuffer.getWidth();
    }

    /**
     * Always throws, so no caller can crop or scale a texture buffer through this method.
     */
    public static VideoFrame.TextureBuffer applyTransformMatrix(VideoFrame.TextureBuffer textureBuffer, Matrix matrix, int newWidth, int newHeight) {
        throw new UnsupportedOperationException("Not implemented");
    }
}

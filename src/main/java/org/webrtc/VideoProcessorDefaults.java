/*
 * Turns a captured frame plus adaptation parameters into a cropped and scaled frame, or drops it.
 * onFrameCaptured gets the adapted frame from applyFrameAdaptationParameters, passes it to the
 * processor's one-argument onFrameCaptured, then releases it.
 */
package org.webrtc;

import androidx.annotation.Nullable;

public final class VideoProcessorDefaults {
    /**
     * The adapted frame is released as soon as the processor returns, so onFrameCaptured must
     * retain it to keep it; the incoming frame is left to the caller.
     */
    public static void onFrameCaptured(VideoProcessor videoProcessor, VideoFrame videoFrame, VideoProcessor.FrameAdaptationParameters frameAdaptationParameters) {
        VideoFrame adaptFrame = applyFrameAdaptationParameters(videoFrame, frameAdaptationParameters);
        if (adaptFrame != null) {
            videoProcessor.onFrameCaptured(adaptFrame);
            adaptFrame.release();
        }
    }

    @Nullable
    public static VideoFrame applyFrameAdaptationParameters(VideoFrame videoFrame, VideoProcessor.FrameAdaptationParameters frameAdaptationParameters) {
        // A drop request yields null; otherwise the new frame holds its own cropped and scaled
        // buffer that the caller must release.
        if (frameAdaptationParameters.drop) {
            return null;
        }
        // Example: cropX 0, cropY 60, crop 640x360 and scale 320x180 take the middle band of a
        // 640x480 frame and halve it; rotation is copied, and the timestamp comes from the
        // parameters, not from the input frame.
        return new VideoFrame(videoFrame.getBuffer().cropAndScale(frameAdaptationParameters.cropX, frameAdaptationParameters.cropY, frameAdaptationParameters.cropWidth, frameAdaptationParameters.cropHeight, frameAdaptationParameters.scaleWidth, frameAdaptationParameters.scaleHeight), videoFrame.getRotation(), frameAdaptationParameters.timestampNs);
    }
}

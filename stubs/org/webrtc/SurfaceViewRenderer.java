/*
 * Stand-in for org.webrtc.SurfaceViewRenderer (WebRTC's native engine does not load here): a
 * SurfaceView that keeps its rendering settings and counts the frames it is handed instead of
 * drawing them.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * setEnableHardwareScaler ignores enabled and always sizes from layout, unlike WebRTC, which fixes
 * the size to frames; scaling and mirror alter nothing.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean initialized;
    private int framesRendered;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        framesRendered = 0;
        initialized = true;
    }

    public void release() {
        initialized = false;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        getHolder().setSizeFromLayout();
    }

    /** Frames handed in before init or after release are dropped, as the SDK's renderer does. */
    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (initialized && framesRendered++ == 0 && rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
        }
    }
}

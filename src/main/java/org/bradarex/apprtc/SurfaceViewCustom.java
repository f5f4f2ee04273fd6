/*
 * SurfaceView whose measured size is stretched so that one dimension follows the call video's size
 * held in CallActivity's static videoWidth and videoHeight; the result can exceed the space
 * offered.
 */
package org.bradarex.apprtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class SurfaceViewCustom extends SurfaceView {

    public SurfaceViewCustom(Context context) {
        super(context);
    }

    public SurfaceViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int currentWidth, int currentHeight)
    {
        int width = View.getDefaultSize(Integer.MAX_VALUE, currentWidth);
        int height = View.getDefaultSize(Integer.MAX_VALUE, currentHeight);

        // Video width over height is compared with view height over width. Example: video 640x480
        // gives 1.333 and view 1080x1920 gives 1.778, so width becomes (int)(1920 / 1.333) = 1440
        // and height stays 1920.
        double videoRatio=CallActivity.videoWidth/(double)CallActivity.videoHeight;
        double currentRatio=height/(double)width;
        if (currentWidth > 0 && currentHeight > 0)
        {
            if (videoRatio>currentRatio)
            {
                height = (int)(width * videoRatio);
            }
            else if (videoRatio<currentRatio)
            {
                width = (int)(height / videoRatio);
            }

        }
        setMeasuredDimension(width, height);
    }


}

/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView (the loading-animation library is not served):
 * a view that shows a turning arc once shown.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        // Fixed colour and stroke; the library reads indicatorColor and indicatorName from attrs,
        // which this ignores.
        paint.setColor(0xFF1976D2);
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270, false, paint);
        angle = (angle + 10) % 360;
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}

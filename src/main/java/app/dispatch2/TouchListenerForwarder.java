/*
 * Hands every touch event to Nh.a, whose result tells Android whether the touch was consumed.
 */
package app.dispatch2;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Nh;

public final class TouchListenerForwarder implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return Nh.a(view, event);
    }
}

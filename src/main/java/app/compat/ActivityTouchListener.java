/*
 * Routes a view's touch events to one of two static handlers chosen by the kind fixed at
 * construction, casting the stored callback to the type that handler expects.
 */
package app.compat;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.media.Q5;

public final class ActivityTouchListener implements View.OnTouchListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public ActivityTouchListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Kind 0 goes to InMobiAdActivity; every other value falls through to Q5. The target must
        // match the kind, or the cast throws ClassCastException on each touch.
        switch (kind) {
            case 0:
                return InMobiAdActivity.a((InMobiAdActivity) target, view, motionEvent);
            default:
                return Q5.d((Q5) target, view, motionEvent);
        }
    }
}

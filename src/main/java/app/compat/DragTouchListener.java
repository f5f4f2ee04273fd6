/*
 * Sends touch events to an InMobiAdActivity handler, a Q5 handler, or straight to a
 * DragStartHelper, depending on the kind given at construction.
 */
package app.compat;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.DragStartHelper;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.media.Q5;

public final class DragTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public DragTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                return InMobiAdActivity.b((InMobiAdActivity) target, view, motionEvent);
            case 1:
                return Q5.a((Q5) target, view, motionEvent);
            // Any kind other than 0 or 1 treats the target as a DragStartHelper. Its own onTouch
            // result becomes this listener's consumed flag.
            default:
                return ((DragStartHelper) target).onTouch(view, motionEvent);
        }
    }
}

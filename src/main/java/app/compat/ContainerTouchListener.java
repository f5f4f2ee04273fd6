/*
 * Forwards touch events to one of three static handlers selected by kind, passing the stored
 * target, cast to that handler's owner type, along with the view and event.
 */
package app.compat;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.media.Q5;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;

public final class ContainerTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ContainerTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Kinds 0 and 1 pick InMobiAdActivity and Q5; every other kind reaches
        // AndroidWebViewContainer. A target of the wrong type fails with ClassCastException at the
        // cast.
        switch (kind) {
            case 0:
                return InMobiAdActivity.c((InMobiAdActivity) target, view, motionEvent);
            case 1:
                return Q5.b((Q5) target, view, motionEvent);
            default:
                return AndroidWebViewContainer.a((AndroidWebViewContainer) target, view, motionEvent);
        }
    }
}

/*
 * Dispatches touch events by kind to InMobiAdActivity, Q5 or WebContainer static handlers. The
 * target is stored as a KeyEvent.Callback and narrowed to the handler's type on each event.
 */
package app.compat;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.media.Q5;

import webview.WebContainer;

public final class KeyCallbackTouchListener implements View.OnTouchListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public KeyCallbackTouchListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The handler's boolean is returned as the consumed flag. Every kind above 1, not only 2,
        // goes to WebContainer.handleTouch.
        switch (kind) {
            case 0:
                return InMobiAdActivity.d((InMobiAdActivity) target, view, motionEvent);
            case 1:
                return Q5.c((Q5) target, view, motionEvent);
            default:
                return WebContainer.handleTouch((WebContainer) target, view, motionEvent);
        }
    }
}

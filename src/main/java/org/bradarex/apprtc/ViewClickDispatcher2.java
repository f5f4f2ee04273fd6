/*
 * Click listener that casts its target by kind: kind 0 passes the click to
 * CallEndAlert.dispatchCtaClick, any other kind to TextMsgDialog.onOutsideViewClick, so the
 * target's type must match the kind.
 */
package org.bradarex.apprtc;

import android.view.View;

/** Click listener that forwards to one of several handlers, selected by {@code kind}. */
public final class ViewClickDispatcher2 implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public ViewClickDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CallEndAlert.dispatchCtaClick((CallEndAlert) this.target, view);
                return;
            default:
                TextMsgDialog.onOutsideViewClick((TextMsgDialog) this.target, view);
                return;
        }
    }
}

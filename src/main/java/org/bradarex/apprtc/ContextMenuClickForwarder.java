package org.bradarex.apprtc;

import android.view.View;

/** Click listener that forwards to one of several handlers, selected by {@code kind}. */
public final class ContextMenuClickForwarder implements View.OnClickListener {
    public final View.OnCreateContextMenuListener listener;
    public final int kind;
    public ContextMenuClickForwarder(View.OnCreateContextMenuListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The listener is cast to TextMsgDialog, so it must be one.
        switch (this.kind) {
            default:
                TextMsgDialog.onConfirmButtonClick((TextMsgDialog) this.listener, view);
                return;
        }
    }
}

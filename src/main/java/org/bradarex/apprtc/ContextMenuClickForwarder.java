package org.bradarex.apprtc;

import android.view.View;

/** Click listener that forwards to one of several handlers, selected by {@code kind}. */
public final class ContextMenuClickForwarder implements View.OnClickListener {
    public final TextMsgDialog dialog;
    public final int kind;
    public ContextMenuClickForwarder(TextMsgDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default:
                TextMsgDialog.onConfirmButtonClick(this.dialog, view);
                return;
        }
    }
}

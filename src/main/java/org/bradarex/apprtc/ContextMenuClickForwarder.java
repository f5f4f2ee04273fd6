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
        // The listener is cast to CallFragment for kind 0 and to TextMsgDialog for any other
        // value, so it must be an instance of the class its kind selects.
        switch (this.kind) {
            case 0:
                CallFragment.onChatButtonClick((CallFragment) this.listener, view);
                return;
            default:
                TextMsgDialog.onSendButtonClick((TextMsgDialog) this.listener, view);
                return;
        }
    }
}

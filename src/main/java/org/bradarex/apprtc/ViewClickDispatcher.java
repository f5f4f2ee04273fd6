/*
 * Click listener that routes by kind. Kind 0 casts the target to CallActivity for onCallViewClick.
 * Every other kind casts it to TextMsgDialog and calls onConfirmAreaClick, which sends the typed
 * text.
 */
package org.bradarex.apprtc;

import android.view.View;

public final class ViewClickDispatcher implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public ViewClickDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case 0:
        CallActivity.onCallViewClick((CallActivity) this.target, view);
        return;
      default:
        TextMsgDialog.onConfirmAreaClick((TextMsgDialog) this.target, view);
        return;
    }
  }
}

/*
 * Dialog button listener that forwards the dialog and the pressed button to a handler chosen by
 * kind. Kinds 0 and 1 need a JsResult target and go to Kh.b and Kh.a. Any other kind passes the
 * target as a Context to HomeActivity.handleDialogClick.
 */
package app.dispatch2;

import com.inmobi.media.Kh;
import com.zenlavex.livetalk.HomeActivity;

public final class DialogClickDispatcher implements android.content.DialogInterface.OnClickListener {
	public final int kind;
	public final Object target;
	public DialogClickDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final void onClick(android.content.DialogInterface d, int which) {
		switch (kind) {
			case 0: Kh.b((android.webkit.JsResult) target, d, which); break;
			case 1: Kh.a((android.webkit.JsResult) target, d, which); break;
			default: HomeActivity.handleDialogClick((android.content.Context) target, d, which);
		}
	}
}

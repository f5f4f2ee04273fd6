/*
 * Dialog button listener that forwards the dialog and the pressed button by kind. Kind 0 casts
 * target to JsResult for Kh.c, and kind 1 to HomeActivity for its handler. Any other kind casts it
 * to HomeFragment. A wrong target type throws ClassCastException on the click.
 */
package app.dispatch2;

import com.inmobi.media.Kh;
import com.zenlavex.livetalk.HomeActivity;
import com.zenlavex.livetalk.ui.home.HomeFragment;

public final class DialogClickDispatcherB implements android.content.DialogInterface.OnClickListener {
	public final int kind;
	public final Object target;
	public DialogClickDispatcherB(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final void onClick(android.content.DialogInterface d, int which) {
		switch (kind) {
			case 0: Kh.c((android.webkit.JsResult) target, d, which); break;
			case 1: HomeActivity.handleActivityDialogClick((HomeActivity) target, d, which); break;
			default: HomeFragment.handleDialogClick((HomeFragment) target, d, which);
		}
	}
}

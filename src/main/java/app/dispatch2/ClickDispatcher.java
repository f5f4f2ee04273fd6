package app.dispatch2;

import com.firebase.ui.auth.ui.phone.SubmitConfirmationCodeFragment;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.inmobi.media.K3;
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentTextView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView;
import com.zenlavex.livetalk.LoginActivity;
import com.zenlavex.livetalk.ui.chat.ChatFragment;

public final class ClickDispatcher implements android.view.View.OnClickListener {
	public final int kind;
	public final Object target;
	public ClickDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final void onClick(android.view.View v) {
		// kind selects the type that target must have, with 0 to 7 listed and every other value
		// reaching the default branch. A mismatch fails the cast on the click, not when the
		// listener is built.
		switch (kind) {
			case 0: K3.a((K3) target, v); break;
			case 1: ChatFragment.handleClick((ChatFragment) target, v); break;
			case 2: MaterialDatePicker.b((MaterialDatePicker) target, v); break;
			case 3: SoundImageView.b((SoundImageView) target, v); break;
			case 4: LoginActivity.handleClick((LoginActivity) target, v); break;
			case 5: ComponentGridView.a((ComponentGridView) target, v); break;
			case 6: ComponentLinearLayout.a((ComponentLinearLayout) target, v); break;
			case 7: ComponentTextView.a((ComponentTextView) target, v); break;
			default: SubmitConfirmationCodeFragment.c((SubmitConfirmationCodeFragment) target, v);
		}
	}
}

package app.dispatch2;

import com.zenlavex.livetalk.LoginActivity;

public final class ClickDispatcher implements android.view.View.OnClickListener {
	public final int kind;
	public final Object target;
	public ClickDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final void onClick(android.view.View v) {
		// kind selects the type that target must have; 4 is LoginActivity's sign-in buttons. A
		// mismatch fails the cast on the click, not when the listener is built.
		switch (kind) {
			case 4: LoginActivity.handleClick((LoginActivity) target, v); break;
		}
	}
}

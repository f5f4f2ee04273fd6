/*
 * Runnable for a static call that takes two objects and an int, picked by kind. Kind 0 needs a ci
 * and a ja, kind 1 a ProfileInstaller.DiagnosticsCallback with any second object, and other kinds
 * a B_2 with a String.
 */
package app.dispatch2;

import androidx.profileinstaller.ProfileInstaller;

import com.inmobi.media.ci;
import com.inmobi.media.ja;
import com.ironsource.B_2;

public final class MultiTaskRunnable implements Runnable {
	public final int kind;
	public final Object first;
	public final Object second;
	public final int argument;
	public MultiTaskRunnable(ci first, ja second, int argument) {
		// This constructor fixes kind 0, so its typed parameters match the casts in run.
		this.kind = 0;
		this.first = first;
		this.second = second;
		this.argument = argument;
	}
	/**
	 * The parameter order, first, argument, second, kind, differs from the field order. Mismatched
	 * target types fail only when run is called.
	 */
	public MultiTaskRunnable(Object first, int argument, Object second, int kind) {
		this.kind = kind;
		this.first = first;
		this.argument = argument;
		this.second = second;
	}
	@Override
	public final void run() {
		switch (kind) {
			case 0: ja.a((ci) first, (ja) second, argument); break;
			case 1: ProfileInstaller.a((ProfileInstaller.DiagnosticsCallback) first, argument, second); break;
			default: B_2.h((B_2) first, argument, (String) second);
		}
	}
}

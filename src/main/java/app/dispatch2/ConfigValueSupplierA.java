/*
 * Wraps target as a functions.ValueProvider whose invoke returns one of five static gj calls on
 * it. Kinds 0 to 3 pick a, n, r and e, and any other kind picks i.
 */
package app.dispatch2;

import com.inmobi.media.gj;

public final class ConfigValueSupplierA implements functions.ValueProvider {
	public final int kind;
	public final gj target;
	public ConfigValueSupplierA(gj target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: return gj.a(target);
			case 1: return gj.n(target);
			case 2: return gj.r(target);
			case 3: return gj.e(target);
			default: return gj.i(target);
		}
	}
}

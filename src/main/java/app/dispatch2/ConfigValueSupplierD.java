/*
 * Wraps target as a functions.ValueProvider whose invoke returns one of four static gj calls.
 * Kinds 0 to 2 pick m, q and d, and any other kind picks h.
 */
package app.dispatch2;

import com.inmobi.media.gj;

public final class ConfigValueSupplierD implements functions.ValueProvider {
	public final int kind;
	public final gj target;
	public ConfigValueSupplierD(gj target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: return gj.m(target);
			case 1: return gj.q(target);
			case 2: return gj.d(target);
			default: return gj.h(target);
		}
	}
}

/*
 * Wraps target as a functions.ValueProvider whose invoke returns one of five static gj calls on
 * it. Kinds 0 to 3 pick l, p, c and g, and any other kind picks k.
 */
package app.dispatch2;

import com.inmobi.media.gj;

public final class ConfigValueSupplierC implements functions.ValueProvider {
	public final int kind;
	public final gj target;
	public ConfigValueSupplierC(gj target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: return gj.l(target);
			case 1: return gj.p(target);
			case 2: return gj.c(target);
			case 3: return gj.g(target);
			default: return gj.k(target);
		}
	}
}

/*
 * Wraps target as a functions.ValueProvider whose invoke returns one of five static gj calls on
 * it. Kinds 0 to 3 pick b, o, s and f, and any other kind picks j.
 */
package app.dispatch2;

import com.inmobi.media.gj;

public final class ConfigValueSupplierB implements functions.ValueProvider {
	public final int kind;
	public final gj target;
	public ConfigValueSupplierB(gj target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: return gj.b(target);
			case 1: return gj.o(target);
			case 2: return gj.s(target);
			case 3: return gj.f(target);
			default: return gj.j(target);
		}
	}
}

/*
 * functions.ValueProvider that returns the result of one argument-free static call, picked by kind
 * from twelve cases numbered 0 to 11. The value is fetched anew on every invoke; this class caches
 * nothing.
 */
package app.dispatch2;

import shared.Defaults;

import com.inmobi.media.He;
import com.inmobi.media.Lc;
import com.inmobi.media.Og;
import com.inmobi.media.P9;
import com.inmobi.media.Qi;
import com.inmobi.media.o6;
import com.inmobi.media.ti;
import com.inmobi.media.vh;
import com.inmobi.media.x5;
import com.inmobi.media.zc;

public final class LazySingletonSupplier implements functions.ValueProvider {
	public final int kind;
	public LazySingletonSupplier(int kind) {
		this.kind = kind;
	}
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: return He.e();
			case 1: return He.c();
			case 2: return Lc.a();
			case 3: return Og.a();
			case 4: return P9.b();
			case 5: return Qi.a();
			case 6: return o6.a();
			case 7: return o6.d();
			case 8: return ti.a();
			case 9: return vh.a();
			case 10: return x5.B();
			case 11: return zc.d();
			// Any kind outside 0 to 11, such as 12 or -1, returns Defaults.VALUE instead of
			// failing.
			default: return Defaults.VALUE;
		}
	}
}

/*
 * functions.PurchaseRequest that calls a static Hc method with target and the argument cast to
 * InMobiNative. Kinds 0 and 1 call Hc.e and Hc.f, and any other kind calls Hc.g.
 */
package app.dispatch2;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Hc;

public final class NativeAdDispatcher implements functions.PurchaseRequest {
	public final int kind;
	public final Hc target;
	public NativeAdDispatcher(Hc target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final Object invoke(Object arg) {
		switch (kind) {
			case 0: return Hc.e(target, (InMobiNative) arg);
			case 1: return Hc.f(target, (InMobiNative) arg);
			default: return Hc.g(target, (InMobiNative) arg);
		}
	}
}

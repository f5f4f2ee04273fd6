/*
 * functions.PurchaseRequest that calls a static Hc method with target and the argument cast to
 * InMobiNative. Kind 0 calls Hc.d and any other kind calls Hc.a.
 */
package app.dispatch2;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Hc;

public final class NativeAdAltDispatcher implements functions.PurchaseRequest {
	public final int kind;
	public final Hc target;
	public NativeAdAltDispatcher(Hc target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final Object invoke(Object arg) {
		switch (kind) {
			case 0: return Hc.d(target, (InMobiNative) arg);
			default: return Hc.a(target, (InMobiNative) arg);
		}
	}
}

/*
 * Adapts one of two static calls to functions.PurchaseRequest. Kind 0 calls h1_2.a and any other
 * kind calls j1_2.a, each with target and the argument cast to W.
 */
package app.dispatch2;

import com.inmobi.media.j1_2;
import com.inmobi.media.l1_2;

public final class AdBridgeFunction implements functions.PurchaseRequest {
	public final int kind;
	public final l1_2 target;
	public AdBridgeFunction(l1_2 target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final Object invoke(Object arg) {
		switch (kind) {
			// An argument that is not a W throws ClassCastException here, when invoked rather than
			// when built.
			case 0: return com.inmobi.media.h1_2.a(target, (com.inmobi.media.W) arg);
			default: return j1_2.a(target, (com.inmobi.media.W) arg);
		}
	}
}

/*
 * Runnable that passes argument to a static call on target, chosen by kind. Kind 0 needs an e2_2,
 * kind 1 a va, and any other kind a SurfaceTextureHelper. A target of the wrong type fails its
 * cast only when run.
 */
package app.dispatch2;

import com.inmobi.media.e2_2;
import com.inmobi.media.va;

import org.webrtc.SurfaceTextureHelper;

public final class DeferredIntCall implements Runnable {
	public final int kind;
	public final Object target;
	public final int argument;
	public DeferredIntCall(Object target, int argument, int kind) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}
	@Override
	public final void run() {
		switch (kind) {
			case 0: e2_2.a((e2_2) target, argument); break;
			case 1: va.a((va) target, argument); break;
			default: SurfaceTextureHelper.f((SurfaceTextureHelper) target, argument);
		}
	}
}

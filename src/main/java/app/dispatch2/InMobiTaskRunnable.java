/*
 * Runnable for three argument-free static calls: kind 0 runs x5.N, kind 1 runs zk.d, and any other
 * kind runs InMobiSdk.b.
 */
package app.dispatch2;

import com.inmobi.media.x5;
import com.inmobi.media.zk;
import com.inmobi.sdk.InMobiSdk;

public final class InMobiTaskRunnable implements Runnable {
	public final int kind;
	public InMobiTaskRunnable(int kind) {
		this.kind = kind;
	}
	@Override
	public final void run() {
		switch (kind) {
			case 0: x5.N(); break;
			case 1: zk.d(); break;
			default: InMobiSdk.b();
		}
	}
}

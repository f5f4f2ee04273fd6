/*
 * Runnable for two static calls that take no arguments: kind 0 runs Jh.c and any other kind runs
 * x5.L.
 */
package app.dispatch2;

import com.inmobi.media.Jh;
import com.inmobi.media.x5;

public final class DeferredAdTask implements Runnable {
	public final int kind;
	public DeferredAdTask(int kind) {
		this.kind = kind;
	}
	@Override
	public final void run() {
		switch (kind) {
			case 0: Jh.c(); break;
			default: x5.L();
		}
	}
}

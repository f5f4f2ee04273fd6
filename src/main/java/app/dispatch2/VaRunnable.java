/*
 * Runnable that calls va.b on the stored target when the selector is 0, and va.c for every other
 * value. It repeats the call each time it runs.
 */
package app.dispatch2;

import com.inmobi.media.va;

public final class VaRunnable implements Runnable {
    public final int selector;
    public final va target;

    public VaRunnable(va target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                va.b(this.target);
                return;
            default:
                va.c(this.target);
                return;
        }
    }
}

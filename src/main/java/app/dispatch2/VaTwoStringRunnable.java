/*
 * Runnable with three branches over a stored va target and two strings: selector 0 calls va.b, 1
 * calls va.d, and every other value calls va.c. Each branch passes first before second.
 */
package app.dispatch2;

import com.inmobi.media.va;

public final class VaTwoStringRunnable implements Runnable {
    public final int selector;
    public final String first;
    public final String second;
    public final va target;

    public VaTwoStringRunnable(va target, String first, String second, int selector) {
        this.selector = selector;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                va.b(this.target, this.first, this.second);
                return;
            case 1:
                va.d(this.target, this.first, this.second);
                return;
            // This va.c takes two strings, a different overload from the one-string va.c reached
            // from VaStringRunnable.
            default:
                va.c(this.target, this.first, this.second);
                return;
        }
    }
}

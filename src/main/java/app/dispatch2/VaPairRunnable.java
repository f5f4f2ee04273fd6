/*
 * Runnable that passes a stored va target and two strings, first then second, to va.e when the
 * selector is 0, or to va.a for any other value.
 */
package app.dispatch2;

import com.inmobi.media.va;

public final class VaPairRunnable implements Runnable {
    public final int selector;
    public final String first;
    public final String second;
    public final va target;

    /**
     * The target comes before the strings, and the selector comes last.
     */
    public VaPairRunnable(va target, String first, String second, int selector) {
        this.selector = selector;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                va.e(this.target, this.first, this.second);
                return;
            default:
                va.a(this.target, this.first, this.second);
                return;
        }
    }
}

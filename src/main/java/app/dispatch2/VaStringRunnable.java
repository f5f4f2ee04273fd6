/*
 * Runnable that passes a stored va target and one string to va.a when the selector is 0, or to
 * va.c otherwise. The string is handed on exactly as stored, null included.
 */
package app.dispatch2;

import com.inmobi.media.va;

public final class VaStringRunnable implements Runnable {
    public final int selector;
    public final String text;
    public final va target;

    public VaStringRunnable(va target, String text, int selector) {
        this.selector = selector;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                va.a(this.target, this.text);
                return;
            default:
                va.c(this.target, this.text);
                return;
        }
    }
}

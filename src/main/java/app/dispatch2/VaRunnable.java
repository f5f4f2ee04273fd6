package app.dispatch2;

import com.inmobi.media.va;

public final class VaRunnable implements Runnable {
    public final int selector;
    public final va target;

    public VaRunnable(va vaVar, int i) {
        this.selector = i;
        this.target = vaVar;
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

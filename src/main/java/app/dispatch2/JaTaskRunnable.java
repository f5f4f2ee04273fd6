/*
 * Wraps a ja instance so that running it calls ja.c for action 0 or ja.b for any other action,
 * passing the stored instance.
 */
package app.dispatch2;

import com.inmobi.media.ja;

public final class JaTaskRunnable implements Runnable {
    public final int action;
    public final ja task;

    public JaTaskRunnable(ja task, int action) {
        this.action = action;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ja.c(this.task);
                return;
            default:
                ja.b(this.task);
                return;
        }
    }
}

/*
 * Packs a source, a view, a timestamp, a flag and a Qh handler so that running the task passes all
 * five, unchanged, to L0.a.
 */
package app.dispatch2;

import android.view.View;

import com.inmobi.media.Qh;
import com.inmobi.media.ci;

public final class ViewEventRunnable implements Runnable {
    public final com.inmobi.media.L0 source;
    public final View view;
    public final long time;
    public final boolean flag;
    public final Qh handler;

    /**
     * The view parameter is declared as ci but stored in a View field, which compiles only because
     * ci can be assigned to View.
     */
    public ViewEventRunnable(com.inmobi.media.L0 source, ci view, long time, boolean flag, Qh handler) {
        this.source = source;
        this.view = view;
        this.time = time;
        this.flag = flag;
        this.handler = handler;
    }

    @Override
    public final void run() {
        com.inmobi.media.L0.a(this.source, this.view, this.time, this.flag, this.handler);
    }
}

/*
 * Packs a target object, a boolean and an integer selector into a Runnable. Each run makes one of
 * four static calls with the target and the flag.
 */
package app.dispatch2;

import android.content.Context;
import android.view.View;

import com.google.android.material.internal.ViewUtils;
import com.google.firebase.installations.FirebaseInstallations;
import com.inmobi.media.Tg;

import org.bradarex.apprtc.PeerConnectionClient;

public final class BooleanApplyRunnable implements Runnable {
    public final boolean flag;
    public final int selector;
    public final Object subject;

    public BooleanApplyRunnable(int selector, Object subject, boolean flag) {
        this.selector = selector;
        this.subject = subject;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Selectors 0, 1 and 2 each pick a fixed call, and every other value, negatives included,
        // falls to the default branch. The subject is cast only here, so a subject whose type does
        // not match the selector throws ClassCastException when run, not when built.
        switch (this.selector) {
            case 0:
                Tg.a((Context) this.subject, this.flag);
                return;
            case 1:
                ViewUtils.a((View) this.subject, this.flag);
                return;
            case 2:
                FirebaseInstallations.c((FirebaseInstallations) this.subject, this.flag);
                return;
            default:
                PeerConnectionClient.e((PeerConnectionClient) this.subject, this.flag);
                return;
        }
    }
}

/*
 * Invokable over a stored ue target that returns ue.h when the selector is 0 and ue.d for any
 * other value. The call is evaluated anew on each invoke.
 */
package app.dispatch2;

import com.inmobi.media.ue;

import functions.Invokable;

public final class UeResultSupplier implements Invokable {
    public final int selector;
    public final ue target;

    public UeResultSupplier(ue target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ue.h(this.target);
            default:
                return ue.d(this.target);
        }
    }
}

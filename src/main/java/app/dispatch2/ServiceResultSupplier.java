/*
 * Wraps one of seventeen no-argument lookups behind Invokable, chosen by a selector fixed at
 * construction. The lookup runs on every invoke, not once, so each call returns whatever the
 * source holds at that moment.
 */
package app.dispatch2;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.inmobi.media.Eo;
import com.inmobi.media.He;
import com.inmobi.media.Ji;
import com.inmobi.media.K2;
import com.inmobi.media.Vg;
import com.inmobi.media.ci;
import com.inmobi.media.o6;
import com.inmobi.media.v9;
import com.inmobi.media.w3;
import com.inmobi.media.x5;
import com.inmobi.media.za;

import functions.Invokable;
import values.ValueHolder;

public final class ServiceResultSupplier implements Invokable {
    public final int selector;

    public ServiceResultSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 15 name fixed lookups. Any other value, including negatives, goes to the
        // default.
        switch (this.selector) {
            case 0:
                return Eo.a();
            case 1:
                return He.a();
            case 2:
                return He.b();
            case 3:
                return He.h();
            case 4:
                return Ji.a();
            case 5:
                return K2.b();
            case 6:
                return Vg.c();
            case 7:
                return ci.A();
            case 8:
                return ci.f();
            case 9:
                return com.inmobi.media.e.a();
            case 10:
                return o6.b();
            case 11:
                return v9.b();
            case 12:
                return w3.b();
            case 13:
                return x5.b();
            case 14:
                return za.a();
            case 15:
                // Reads the static field at invoke time, so later writes to ValueHolder.value show
                // up in later calls.
                return ValueHolder.value;
            default:
                return CrashlyticsWorkers.Companion.b();
        }
    }
}

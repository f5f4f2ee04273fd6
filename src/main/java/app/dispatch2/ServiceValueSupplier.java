/*
 * Returns a value chosen only by the action code, with no stored target. Codes 0 to 10 and 12 call
 * a no-argument static accessor, code 11 returns the DefaultHolder.VALUE constant, and any other
 * code returns the current time.
 */
package app.dispatch2;

import shared.DefaultHolder;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.inmobi.media.Co;
import com.inmobi.media.He;
import com.inmobi.media.Oj;
import com.inmobi.media.h9;
import com.inmobi.media.j4;
import com.inmobi.media.n6;
import com.inmobi.media.o6;
import com.inmobi.media.x5;

import functions.ValueProvider;

public final class ServiceValueSupplier implements ValueProvider {
    public final int action;

    public ServiceValueSupplier(int action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                return Co.a();
            case 1:
                return com.inmobi.media.E0_2.b();
            case 2:
                return He.i();
            case 3:
                return He.g();
            case 4:
                return Oj.a();
            case 5:
                return h9.a();
            case 6:
                return j4.a();
            case 7:
                return n6.a();
            case 8:
                return o6.e();
            case 9:
                return x5.A();
            case 10:
                return x5.a();
            case 11:
                return DefaultHolder.VALUE;
            case 12:
                return CrashlyticsWorkers.Companion.a();
            // Computed on each call, so two invocations can return different values; for example,
            // two calls one second apart differ by about 1000 milliseconds.
            default:
                return Long.valueOf(System.currentTimeMillis());
        }
    }
}

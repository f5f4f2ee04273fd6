package app.dispatch2;

import com.inmobi.media.Lc;

import functions.ValueProvider;

/**
 * Produces a value from an Lc source each time invoke is called: action 0 returns Lc.c(source) and
 * any other action returns Lc.a(source). Nothing is cached between calls.
 */
public final class LcValueSupplier implements ValueProvider {
    public final int action;
    public final Lc source;

    public LcValueSupplier(Lc source, int action) {
        this.action = action;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                return Lc.c(this.source);
            default:
                return Lc.a(this.source);
        }
    }
}

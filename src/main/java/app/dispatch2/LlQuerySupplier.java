package app.dispatch2;

import com.inmobi.media.Ll;

import functions.ValueProvider;

/**
 * Reads a value from an Ll source on every invoke: action 0 returns Ll.d, 1 returns Ll.n, 2
 * returns Ll.a and any other code returns Ll.g. Nothing is kept between calls.
 */
public final class LlQuerySupplier implements ValueProvider {
    public final int action;
    public final Ll source;

    public LlQuerySupplier(Ll source, int action) {
        this.action = action;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                return Ll.d(this.source);
            case 1:
                return Ll.n(this.source);
            case 2:
                return Ll.a(this.source);
            // Reached for action 3 and for every code outside 0 to 2.
            default:
                return Ll.g(this.source);
        }
    }
}

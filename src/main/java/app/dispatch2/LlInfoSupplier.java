package app.dispatch2;

import com.inmobi.media.Ll;

import functions.ValueProvider;

/**
 * Reads a value from an Ll source on every invoke: action 0 returns Ll.i, 1 returns Ll.k, 2
 * returns Ll.e and any other code returns Ll.b. Each is called afresh with the stored source.
 */
public final class LlInfoSupplier implements ValueProvider {
    public final int action;
    public final Ll source;

    public LlInfoSupplier(Ll source, int action) {
        this.action = action;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                return Ll.i(this.source);
            case 1:
                return Ll.k(this.source);
            case 2:
                return Ll.e(this.source);
            // Reached for action 3 and for every code outside 0 to 2.
            default:
                return Ll.b(this.source);
        }
    }
}

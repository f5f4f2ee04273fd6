package app.dispatch2;

import com.inmobi.media.Ll;

/**
 * Lazily yields one of three values read from an Ll source, chosen by kind, through the w1.a_2
 * invoke() contract.
 */
public final class PrimaryValueProvider implements w1.a_2 {
    public final int kind;
    public final Ll source;

    public PrimaryValueProvider(Ll source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke() {
        // Kind 0 maps to Ll.m, 1 to Ll.l, and any other value, negatives included, to Ll.c.
        switch (kind) {
            case 0:
                return Ll.m(source);
            case 1:
                return Ll.l(source);
            default:
                return Ll.c(source);
        }
    }
}

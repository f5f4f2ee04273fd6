package app.dispatch2;

import com.inmobi.media.Ll;

/**
 * Lazily yields one of three further values read from an Ll source, chosen by kind, through w1.a_2
 * invoke().
 */
public final class SecondaryValueProvider implements w1.a_2 {
    public final int kind;
    public final Ll source;

    public SecondaryValueProvider(Ll source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke() {
        // Kind 0 maps to Ll.j, 1 to Ll.h, and any other value, negatives included, to Ll.f.
        switch (kind) {
            case 0:
                return Ll.j(source);
            case 1:
                return Ll.h(source);
            default:
                return Ll.f(source);
        }
    }
}

/*
 * Invokable with three branches over a stored XmlPullParser and Fl helper: selector 0 returns
 * Fl.c, 1 returns Fl.d, and every other value returns Fl.b. The parser reference is stored, not
 * copied, so any position change one call makes carries into later invokes.
 */
package app.dispatch2;

import com.inmobi.media.Fl;

import org.xmlpull.v1.XmlPullParser;

import functions.Invokable;

public final class XmlParsingSupplier implements Invokable {
    public final int selector;
    public final Fl helper;
    public final XmlPullParser parser;

    public XmlParsingSupplier(XmlPullParser parser, Fl helper, int selector) {
        this.selector = selector;
        this.parser = parser;
        this.helper = helper;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return Fl.c(this.parser, this.helper);
            case 1:
                return Fl.d(this.parser, this.helper);
            default:
                return Fl.b(this.parser, this.helper);
        }
    }
}

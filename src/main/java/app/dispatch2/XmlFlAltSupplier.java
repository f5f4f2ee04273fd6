/*
 * Invokable that returns Fl.f on the stored XmlPullParser and Fl helper when the selector is 0,
 * and Fl.h for any other value. The parser reference is stored, not copied, so any position change
 * one call makes carries into later invokes.
 */
package app.dispatch2;

import com.inmobi.media.Fl;

import org.xmlpull.v1.XmlPullParser;

import functions.Invokable;

public final class XmlFlAltSupplier implements Invokable {
    public final int selector;
    public final Fl helper;
    public final XmlPullParser parser;

    public XmlFlAltSupplier(XmlPullParser parser, Fl helper, int selector) {
        this.selector = selector;
        this.parser = parser;
        this.helper = helper;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return Fl.f(this.parser, this.helper);
            default:
                return Fl.h(this.parser, this.helper);
        }
    }
}

/*
 * Invokable that returns Fl.g on the stored XmlPullParser and Fl helper when the selector is 0,
 * and Fl.e for any other value. The parser reference is stored, not copied, so any position change
 * one call makes carries into later invokes.
 */
package app.dispatch2;

import com.inmobi.media.Fl;

import org.xmlpull.v1.XmlPullParser;

import functions.Invokable;

public final class XmlFlSupplier implements Invokable {
    public final int selector;
    public final Fl helper;
    public final XmlPullParser parser;

    public XmlFlSupplier(XmlPullParser parser, Fl helper, int selector) {
        this.selector = selector;
        this.parser = parser;
        this.helper = helper;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return Fl.g(this.parser, this.helper);
            default:
                return Fl.e(this.parser, this.helper);
        }
    }
}

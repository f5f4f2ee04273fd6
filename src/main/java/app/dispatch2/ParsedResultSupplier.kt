package app.dispatch2

import com.inmobi.media.Fl
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.z_2

// Supplies the result of Fl.a or Fl.b depending on kind.
class ParsedResultSupplier(
    @JvmField val parser: org.xmlpull.v1.XmlPullParser,
    @JvmField val source: Fl,
    @JvmField val extra: java.io.Serializable,
    @JvmField val kind: Int
) : callbacks.ValueProvider {
    /**
     * Any kind other than 0 takes the second branch, so extra must then be a z_2 or the cast
     * throws ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> Fl.a(parser, source, extra as B_2)
        else -> Fl.b(parser, source, extra as z_2)
    }
}

package app.dispatch2

import com.inmobi.media.Eg
import com.inmobi.media.Fl
import com.inmobi.media.M0_2
import kotlin.jvm.internal.z_2

// Supplies the result of one of two captured calls, chosen by kind.
class TaggedSupplier(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : callbacks.ValueProvider {
    /**
     * Kind 0 needs a parser, an Fl and a z_2 in that order, and every other kind casts the same
     * three fields to other types.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> Fl.a(first as org.xmlpull.v1.XmlPullParser, second as Fl, third as z_2)
        else -> com.inmobi.media.e.a(first as callbacks.ValueProvider, second as M0_2, third as Eg)
    }
}

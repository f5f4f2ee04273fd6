/*
 * A one-argument function where kind selects a forwarding call, an annotation reset on a
 * descriptor builder, or a serializer lookup for a class.
 */
package app.dispatch2

import com.inmobi.media.I2
import com.inmobi.media.Lg
import com.inmobi.media.Wj
import com.inmobi.media.ci
import com.inmobi.media.ki
import reflect.ClassReference

// One-argument function whose operation is chosen by kind.
class TaggedConverter(
    @JvmField val kind: Int
) : callbacks.PurchaseRequest {
    /**
     * The source argument is not stored; this constructor only fixes kind to 4.
     */
    constructor(source: serialization.SerializerSource) : this(4)
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> com.inmobi.media.B1_2.a(p1 as com.google.android.gms.appset.AppSetIdInfo)
        1 -> Lg.b(p1 as String)
        2 -> Wj.a(p1 as I2?)
        3 -> ci.c(p1 as ki)
        4 -> {
            val builder = p1 as descriptors.DescriptorBuilder
            builder.annotations = defaults.EmptyValues.LIST
            // The builder is changed in place, and the returned value is a fixed marker.
            core.NoResult.VALUE
        }
        else -> {
            val `class` = p1 as ClassReference
            var result: Any? = lookup.SerializerLookup.serializerFor(`class`)
            if (result == null) {
                // Reached only when the lookup returned null. A qualifying class gets a
                // ClassBoundSerializer; otherwise the result stays null.
                result = if (checks.TypeChecks.qualifies(`class`)) {
                    serialization.ClassBoundSerializer(`class`)
                } else {
                    null
                }
            }
            result
        }
    }
}

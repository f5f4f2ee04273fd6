/*
 * A two-argument function where kind picks one of three operations: a ci.a call, a serializer
 * lookup for a class reference, or joining text with a context element. Each branch casts the
 * arguments to its own types.
 */
package app.dispatch2

import reflect.ClassReference

// Two-argument function whose operation is chosen by kind.
class TaggedBiFunction(
    @JvmField val kind: Int
) : callbacks.PairFunction {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> com.inmobi.media.ci.a(p1 as String, p2 as Map<*, *>)
        1 -> {
            val clazz = p1 as ClassReference
            val registry = p2 as List<*>
            // The !! turns a null lookup result into a NullPointerException.
            val typeSerializers = lookup.SerializerLookup.typeSerializers(modules.SerializerModules.DEFAULT, registry, true)!!
            val result = lookup.SerializerLookup.parameterizedSerializer(clazz, typeSerializers, lambdas.CapturedListFunction(registry, 8))
            result?.let { builtins.SerializerWrappers.wrap(it) }
        }
        else -> {
            val context = p2 as context.ExecutionContext.Element
            (p1 as String).let {
                // An empty prefix yields only the context text, while "a" yields "a, " followed by
                // it.
                if (it.isEmpty()) context.toString() else "$it, $context"
            }
        }
    }
}

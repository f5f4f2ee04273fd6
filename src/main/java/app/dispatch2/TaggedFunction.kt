/*
 * Holds two captured objects and, on each call, passes them along with the argument to the call
 * that kind selects. The choices are an Hc handler, a descriptor build, or one of two auth result
 * handlers. Each branch casts first, second and p1 to fixed types, so mismatched values throw
 * ClassCastException.
 */
package app.dispatch2

import com.inmobi.ads.InMobiAdRequestStatus

// Forwards the invocation argument together with two captured objects, chosen by kind.
class TaggedFunction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : callbacks.PurchaseRequest {
    /**
     * Kinds 0 to 2 pick the listed calls. Any other value reaches SignInKickstarter.c, where the
     * IdpResponse and AuthResult may be null.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> com.inmobi.media.Hc.a(
            first as com.inmobi.media.Hc,
            second as InMobiAdRequestStatus,
            p1 as com.inmobi.ads.InMobiNative?
        )
        1 -> {
            val key = first as serialization.Serializer
            val value = second as serialization.Serializer
            val builder = p1 as descriptors.DescriptorBuilder
            // Adds the "key" element before the "value" element, so they keep that order in the
            // builder.
            descriptors.DescriptorBuilder.addElement(builder, "key", key.descriptor)
            descriptors.DescriptorBuilder.addElement(builder, "value", value.descriptor)
            core.NoResult.VALUE
        }
        2 -> com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity.s(
            first as com.google.android.libraries.identity.googleid.GoogleIdTokenCredential,
            second as com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity,
            p1 as com.google.firebase.auth.AuthResult
        )
        else -> com.firebase.ui.auth.data.remote.SignInKickstarter.c(
            first as com.firebase.ui.auth.data.remote.SignInKickstarter,
            second as com.firebase.ui.auth.IdpResponse?,
            p1 as com.google.firebase.auth.AuthResult?
        )
    }
}

/*
 * Relays a PixelCopy completion code to one of two handlers chosen by kind, together with the two
 * objects captured at construction.
 */
package app.dispatch2

import kotlin.jvm.internal.z_2

// Forwards the pixel copy result to one of two callbacks, chosen by kind.
class TaggedPixelCopyListener(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : android.view.PixelCopy.OnPixelCopyFinishedListener {
    /**
     * copyResult is the PixelCopy status code, such as PixelCopy.SUCCESS, and is passed on
     * unchanged. Kind 0 goes to qg.a and every other value goes to b.a.
     */
    override fun onPixelCopyFinished(copyResult: Int) {
        when (kind) {
            0 -> com.inmobi.media.qg.a(
                first as z_2,
                second as com.inmobi.media.qg,
                copyResult
            )
            else -> com.vungle.ads.internal.util.b.a(
                first as callbacks.PurchaseRequest,
                second as android.graphics.Bitmap?,
                copyResult
            )
        }
    }
}

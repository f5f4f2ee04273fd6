/*
 * Gathers callbacks for several listener and factory interfaces into one class, along with
 * companion math and string helpers. Only the ExtractorsFactory methods branch on kind.
 * createExtractors() picks an extractor set for each kind value, while the other factory methods
 * pass this instance and their arguments to c_2 on every branch. The remaining overrides cast
 * their argument to the expected type and forward it, so an argument of the wrong type fails with
 * ClassCastException.
 */
package app.dispatch2

import android.graphics.Color
import androidx.constraintlayout.core.state.Transition
import androidx.media3.extractor.c_2
import androidx.media3.extractor.ts.TsExtractor
import androidx.work.impl.model.WorkSpec
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.inmobi.media.ci
import com.inmobi.media.e2_2
import com.inmobi.media.jh
import java.util.HashMap

class MediaUtilityHub(
    @JvmField val kind: Int
) : PurchasesUpdatedListener, androidx.constraintlayout.core.state.Interpolator,
    androidx.media3.common.util.Consumer<Any?>,
    androidx.media3.exoplayer.drm.DrmSessionManager.DrmSessionReference,
    androidx.media3.extractor.ExtractorsFactory,
    androidx.arch.core.util.Function<Any?, Any?> {

    companion object {
        /**
         * With value 5, origin 1, scale 2 and offset 3 the result is (5 - 1) * 2 + 3 = 11.
         */
        @JvmStatic fun scaleOffsetFloat(value: Float, origin: Float, scale: Float, offset: Float): Float = (value - origin) * scale + offset
        /**
         * The division runs first and truncates. With 7, 2, 10 and 1, 7 / 2 = 3, then 3 * 10 + 1 =
         * 31. An originPos of zero throws ArithmeticException.
         */
        @JvmStatic fun scaleOffsetInt(offset: Int, originPos: Int, valueRange: Int, fallback: Int): Int = offset / originPos * valueRange + fallback
        @JvmStatic fun hashScaleInt(list: List<*>, count: Int, exp: Int): Int = (list.hashCode() + count) * exp
        /**
         * k counts back from the end, so k = 1 returns the last element. A k of 0, or one above
         * the list size, throws IndexOutOfBoundsException.
         */
        @JvmStatic fun getFromEnd(list: java.util.ArrayList<*>, k: Int): Any? = list[list.size - k]
        @JvmStatic fun concatWithInt(i: Int, prefix: String, suffix: String): String = StringBuilder(prefix).append(i).append(suffix).toString()
        /**
         * Negative numbers print in two's complement, so -1 appends "ffffffff" and 255 appends
         * "ff".
         */
        @JvmStatic fun appendHex(hex: Int, sb: StringBuilder): String { sb.append(Integer.toHexString(hex)); return sb.toString() }
        @JvmStatic fun appendExceptionLabel(view: androidx.recyclerview.widget.RecyclerView, sb: StringBuilder): String { sb.append(view.exceptionLabel()); return sb.toString() }
        @JvmStatic fun concatFile(file: java.io.File, prefix: String): String = StringBuilder(prefix).append(file).toString()
        @JvmStatic fun appendMessage(e: Exception, sb: StringBuilder): String { sb.append(e.message); return sb.toString() }
        @JvmStatic fun concatThree(prefix: String, msg: String, suffix: String): String = StringBuilder(prefix).append(msg).append(suffix).toString()
        /**
         * Only prefix and name affect the result, and name is appended through its toString.
         */
        @JvmStatic fun concatWithReference(value: String, expression: String, prefix: String, name: e2_2): String = StringBuilder(prefix).append(name).toString()
        /**
         * The id is appended before msg even though msg is the earlier parameter, so 7 and "x"
         * append "7x".
         */
        @JvmStatic fun appendIntAndString(sb: StringBuilder, msg: String, id: Int): String { sb.append(id); sb.append(msg); return sb.toString() }
        @JvmStatic fun appendFourStrings(sb: StringBuilder, pre: String, title: String, arg3: String, msg: String): String { sb.append(pre); sb.append(title); sb.append(arg3); sb.append(msg); return sb.toString() }
        @JvmStatic fun newBuilderWithInt(level: Int, prefix: String, suffix: String): StringBuilder = StringBuilder(prefix).append(level).append(suffix)
        @JvmStatic fun newBuilderWithReference(value: String, expression: String, prefix: String, name: ci, exc: String): StringBuilder = StringBuilder(prefix).append(name).append(exc)
        /**
         * Color.rgb sets alpha to 255, so 255, 0, 0 stores 0xFFFF0000 under key.
         */
        @JvmStatic fun putRgbColor(r: Int, g: Int, b: Int, map: HashMap<String, Int>, key: String) { map[key] = Color.rgb(r, g, b) }
        /**
         * The sum is plain Int addition and wraps on overflow before it reaches action.
         */
        @JvmStatic fun invokeWithSum(first: Int, second: Int, action: callbacks.PurchaseRequest) { action.invoke(first + second) }
        @JvmStatic fun appendThreeStrings(sb: StringBuilder, msg: String, title: String, suffix: String) { sb.append(msg); sb.append(title); sb.append(suffix) }
        @JvmStatic fun isNotNull(x: Any?): Boolean = x != null
    }

    /**
     * The argument must be a DrmSessionEventListener.EventDispatcher, and the call reports loaded
     * DRM keys through it.
     */
    override fun accept(dispatcher: Any?) { (dispatcher as androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher).drmKeysLoaded() }
    override fun apply(input: Any?): Any? = WorkSpec.a(input as List<*>)
    /**
     * kind 20 uses c_2.d(), and 21 to 23 and 25 use the methods of the listed extractor classes.
     * Any other value, 24 included, falls back to TsExtractor.a().
     */
    override fun createExtractors(): Array<androidx.media3.extractor.Extractor> = when (kind) {
        20 -> c_2.d()
        21 -> androidx.media3.extractor.flv.FlvExtractor.a()
        22 -> androidx.media3.extractor.mkv.MatroskaExtractor.b()
        23 -> androidx.media3.extractor.mp4.FragmentedMp4Extractor.b()
        25 -> androidx.media3.extractor.ts.Ac4Extractor.a()
        else -> TsExtractor.a()
    }

    /**
     * Every branch calls c_2.b with this and z, so the result does not change with kind.
     */
    override fun experimentalSetTextTrackTranscodingEnabled(z: Boolean): androidx.media3.extractor.ExtractorsFactory = when (kind) {
        20 -> c_2.b(this, z)
        21 -> c_2.b(this, z)
        22 -> c_2.b(this, z)
        23 -> c_2.b(this, z)
        25 -> c_2.b(this, z)
        else -> c_2.b(this, z)
    }

    override fun getInterpolation(input: Float): Float = Transition.e(input)
    /**
     * purchases may be null and is passed on unchanged together with the billing result.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) { jh.b(result, purchases) }
    override fun release() { androidx.media3.exoplayer.drm.k_2.a() }
    override fun setSubtitleParserFactory(subtitleParserFactory: androidx.media3.extractor.text.SubtitleParser.Factory): androidx.media3.extractor.ExtractorsFactory = when (kind) {
        20 -> c_2.c(this, subtitleParserFactory)
        21 -> c_2.c(this, subtitleParserFactory)
        22 -> c_2.c(this, subtitleParserFactory)
        23 -> c_2.c(this, subtitleParserFactory)
        25 -> c_2.c(this, subtitleParserFactory)
        else -> c_2.c(this, subtitleParserFactory)
    }

    /**
     * As with the other overloads, every kind passes this, uri and headers to c_2.a.
     */
    override fun createExtractors(uri: android.net.Uri, headers: Map<String, List<String>>): Array<androidx.media3.extractor.Extractor> = when (kind) {
        20 -> c_2.a(this, uri, headers)
        21 -> c_2.a(this, uri, headers)
        22 -> c_2.a(this, uri, headers)
        23 -> c_2.a(this, uri, headers)
        25 -> c_2.a(this, uri, headers)
        else -> c_2.a(this, uri, headers)
    }
}

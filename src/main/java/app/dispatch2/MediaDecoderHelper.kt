package app.dispatch2

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.SurfaceView
import androidx.constraintlayout.core.state.Transition
import androidx.media3.common.Format
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.amr.AmrExtractor
import androidx.media3.extractor.c_2
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.ts.AdtsExtractor
import androidx.media3.extractor.wav.WavExtractor
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.inmobi.media.jh
import com.inmobi.media.l1_2
import com.inmobi.media.n9
import java.util.HashMap

/**
 * One object serves several media, billing and interpolation interfaces. kind selects the
 * extractor set, the interpolation curve and otherwise-identical delegate calls.
 */
class MediaDecoderHelper(
    @JvmField val kind: Int
) : PurchasesUpdatedListener, androidx.constraintlayout.core.state.Interpolator,
    androidx.media3.common.DebugViewProvider,
    androidx.media3.exoplayer.image.BitmapFactoryImageDecoder.BitmapDecoder,
    androidx.media3.exoplayer.source.chunk.ChunkExtractor.Factory,
    androidx.media3.extractor.ExtractorsFactory,
    androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate {

    companion object {
        /**
         * A list of 3, span 4 and offset 1 give 13. Int overflow wraps silently.
         */
        @JvmStatic fun sizeScaleOffset(list: List<*>, span: Int, offset: Int): Int = list.size * span + offset
        @JvmStatic fun concatLong(prefix: String, value: Long): String = StringBuilder(prefix).append(value).toString()
        @JvmStatic fun concatPair(prefix: String, pair: String): String = StringBuilder(prefix).append(pair).toString()
        @JvmStatic fun concatFour(prefix: String, msg: String, middle: String, title: String): String = StringBuilder(prefix).append(msg).append(middle).append(title).toString()
        @JvmStatic fun concatFive(prefix: String, exc: String, second: String, third: String, title: String): String = StringBuilder(prefix).append(exc).append(second).append(third).append(title).toString()
        @JvmStatic fun appendObjectString(sb: StringBuilder, value: Any?, suffix: String): String { sb.append(value); sb.append(suffix); return sb.toString() }
        @JvmStatic fun appendStringInt(sb: StringBuilder, text: String, number: Int): String { sb.append(text); sb.append(number); return sb.toString() }
        @JvmStatic fun appendTwoStrings(sb: StringBuilder, msg: String, suffix: String): String { sb.append(msg); sb.append(suffix); return sb.toString() }
        /**
         * Only name and locale2 are used, so the result follows locale2, not the device default.
         */
        @JvmStatic fun toLowerWithLocale(locale: java.util.Locale, expression: String, name: String, locale2: java.util.Locale, resultExpression: String): String = name.lowercase(locale2)
        /**
         * Only from is appended, and the other arguments are unused.
         */
        @JvmStatic fun newBuilderFromSequence(b: CharSequence, expression: String, action: callbacks.PairFunction, actionExpression: String, from: CharSequence): StringBuilder = StringBuilder().append(from)
        @JvmStatic fun newBuilderWithStrings(prefix: String, msg: String, suffix: String): StringBuilder = StringBuilder(prefix).append(msg).append(suffix)
        /**
         * The order is first, separator, second, msg, so 3, "x", 4 and "!" append "3x4!".
         */
        @JvmStatic fun appendIntsAndStrings(first: Int, second: Int, separator: String, msg: String, sb: StringBuilder) { sb.append(first); sb.append(separator); sb.append(second); sb.append(msg) }
        /**
         * start and end must lie within the builder's length with start not after end, or setSpan
         * throws IndexOutOfBoundsException.
         */
        @JvmStatic fun applyStyleSpan(flags: Int, builder: SpannableStringBuilder, start: Int, end: Int, spanFlags: Int) { builder.setSpan(StyleSpan(flags), start, end, spanFlags) }
        /**
         * If left equals right, otherValue overwrites value under that single key.
         */
        @JvmStatic fun putIntPair(value: Int, map: HashMap<String, Int>, left: String, otherValue: Int, right: String) { map[left] = value; map[right] = otherValue }
        // Closes or releases the resource with the call its type needs.
        @JvmStatic fun closeResource(x: AutoCloseable) {
            // The branches are checked top to bottom, and the first type that matches decides the
            // call.
            when (x) {
                is AutoCloseable -> x.close()
                is java.util.concurrent.ExecutorService -> CloseSupport.shutdownExecutor(x)
                is android.content.res.TypedArray -> x.recycle()
                is android.media.MediaMetadataRetriever -> x.release()
                is android.media.MediaDrm -> x.release()
                is android.drm.DrmManagerClient -> x.release()
                is android.content.ContentProviderClient -> x.release()
                else -> throw IllegalArgumentException()
            }
        }

        /**
         * The event goes to listener.c together with prefix followed by value's text.
         */
        @JvmStatic fun sendFormattedMessage(prefix: String, value: l1_2, listener: n9, event: String) { listener.c(event, StringBuilder(prefix).append(value).toString()) }
        /**
         * tag is used as the log tag; the logged message is prefix followed by msg.
         */
        @JvmStatic fun logWarning(prefix: String, msg: String, tag: String) { Log.w(tag, StringBuilder(prefix).append(msg).toString()) }
        @JvmStatic fun appendFourStringsTo(sb: StringBuilder, pre: String, title: String, arg3: String, msg: String) { sb.append(pre); sb.append(title); sb.append(arg3); sb.append(msg) }
        @JvmStatic fun concatStrings(prefix: String, suffix: String): String = prefix + suffix
        /**
         * Like putIntPair, equal keys leave only otherValue in the map.
         */
        @JvmStatic fun putIntEntries(value: Int, map: HashMap<String, Int>, left: String, otherValue: Int, right: String) { map[left] = value; map[right] = otherValue }
    }

    /**
     * Kind 22 gives AMR and 26 gives ADTS. Every other kind, including 20, falls back to WAV.
     */
    override fun createExtractors(): Array<androidx.media3.extractor.Extractor> = when (kind) {
        22 -> AmrExtractor.a()
        26 -> AdtsExtractor.a()
        else -> WavExtractor.a()
    }

    /**
     * All arguments pass through unchanged, and kind is not consulted.
     */
    override fun createProgressiveMediaExtractor(trackType: Int, format: Format, useTransform: Boolean, formats: List<Format>, output: TrackOutput?, playerId: androidx.media3.exoplayer.analytics.PlayerId): androidx.media3.exoplayer.source.chunk.ChunkExtractor = androidx.media3.exoplayer.source.chunk.MediaParserChunkExtractor.a(trackType, format, useTransform, formats, output, playerId)
    /**
     * The call takes length before data, the reverse of this method's parameter order.
     */
    override fun decode(data: ByteArray, length: Int): Bitmap = BitmapFactoryImageDecoder.Factory.a(length, data)
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean = Id3Decoder.a(majorVersion, id0, id1, id2, id3)
    /**
     * All kinds route to the same call and differ only in label.
     */
    override fun experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction: Boolean): androidx.media3.exoplayer.source.chunk.ChunkExtractor.Factory = when (kind) {
        20 -> androidx.media3.exoplayer.source.chunk.a_2.a(this, parseSubtitlesDuringExtraction)
        21 -> androidx.media3.exoplayer.source.chunk.a_2.a(this, parseSubtitlesDuringExtraction)
        22 -> androidx.media3.exoplayer.source.chunk.a_2.a(this, parseSubtitlesDuringExtraction)
        23 -> androidx.media3.exoplayer.source.chunk.a_2.a(this, parseSubtitlesDuringExtraction)
        24 -> androidx.media3.exoplayer.source.chunk.a_2.a(this, parseSubtitlesDuringExtraction)
        else -> androidx.media3.exoplayer.source.chunk.a_2.a(this, parseSubtitlesDuringExtraction)
    }

    override fun experimentalSetTextTrackTranscodingEnabled(z: Boolean): androidx.media3.extractor.ExtractorsFactory = when (kind) {
        20 -> c_2.b(this, z)
        21 -> c_2.b(this, z)
        22 -> c_2.b(this, z)
        23 -> c_2.b(this, z)
        25 -> c_2.b(this, z)
        else -> c_2.b(this, z)
    }

    /**
     * Every kind makes the same call with width and height as given.
     */
    override fun getDebugPreviewSurfaceView(width: Int, height: Int): SurfaceView? = when (kind) {
        20 -> androidx.media3.common.b.a(width, height)
        21 -> androidx.media3.common.b.a(width, height)
        22 -> androidx.media3.common.b.a(width, height)
        23 -> androidx.media3.common.b.a(width, height)
        24 -> androidx.media3.common.b.a(width, height)
        else -> androidx.media3.common.b.a(width, height)
    }

    /**
     * Only kind 9 selects Transition.a, and every other kind uses Transition.c.
     */
    override fun getInterpolation(input: Float): Float = when (kind) {
        9 -> Transition.a(input)
        else -> Transition.c(input)
    }

    /**
     * The branches all make one call, so sourceFormat's conversion does not depend on kind.
     */
    override fun getOutputTextFormat(sourceFormat: Format): Format = when (kind) {
        20 -> androidx.media3.exoplayer.source.chunk.a_2.b(this, sourceFormat)
        21 -> androidx.media3.exoplayer.source.chunk.a_2.b(this, sourceFormat)
        22 -> androidx.media3.exoplayer.source.chunk.a_2.b(this, sourceFormat)
        23 -> androidx.media3.exoplayer.source.chunk.a_2.b(this, sourceFormat)
        24 -> androidx.media3.exoplayer.source.chunk.a_2.b(this, sourceFormat)
        else -> androidx.media3.exoplayer.source.chunk.a_2.b(this, sourceFormat)
    }

    /**
     * purchases may be null and is passed through as is.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) { jh.a(result, purchases) }
    /**
     * Each kind makes the same call, so the factory returned does not depend on kind.
     */
    override fun setSubtitleParserFactory_2(subtitleParserFactory: SubtitleParser.Factory): androidx.media3.exoplayer.source.chunk.ChunkExtractor.Factory = when (kind) {
        20 -> androidx.media3.exoplayer.source.chunk.a_2.c(this, subtitleParserFactory)
        21 -> androidx.media3.exoplayer.source.chunk.a_2.c(this, subtitleParserFactory)
        22 -> androidx.media3.exoplayer.source.chunk.a_2.c(this, subtitleParserFactory)
        23 -> androidx.media3.exoplayer.source.chunk.a_2.c(this, subtitleParserFactory)
        24 -> androidx.media3.exoplayer.source.chunk.a_2.c(this, subtitleParserFactory)
        else -> androidx.media3.exoplayer.source.chunk.a_2.c(this, subtitleParserFactory)
    }

    override fun createExtractors(uri: android.net.Uri, headers: Map<String, List<String>>): Array<androidx.media3.extractor.Extractor> = when (kind) {
        20 -> c_2.a(this, uri, headers)
        21 -> c_2.a(this, uri, headers)
        22 -> c_2.a(this, uri, headers)
        23 -> c_2.a(this, uri, headers)
        25 -> c_2.a(this, uri, headers)
        else -> c_2.a(this, uri, headers)
    }

    override fun setSubtitleParserFactory(subtitleParserFactory: androidx.media3.extractor.text.SubtitleParser.Factory): androidx.media3.extractor.ExtractorsFactory = when (kind) {
        20 -> c_2.c(this, subtitleParserFactory)
        21 -> c_2.c(this, subtitleParserFactory)
        22 -> c_2.c(this, subtitleParserFactory)
        23 -> c_2.c(this, subtitleParserFactory)
        25 -> c_2.c(this, subtitleParserFactory)
        else -> c_2.c(this, subtitleParserFactory)
    }
}

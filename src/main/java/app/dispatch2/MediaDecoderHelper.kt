/*
 * Stateless helpers exposed as Java statics through the companion object. They build strings in a
 * fixed argument order, put pairs into maps, apply a style span and close resources. The variants
 * that take a caller's StringBuilder append to it in place, so the caller's builder keeps the new
 * text and the method also returns its string.
 */
package app.dispatch2

import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import java.util.HashMap

/**
 * String and collection helpers (companion statics); kind is kept from the constructor.
 */
class MediaDecoderHelper(
    @JvmField val kind: Int
) {

    companion object {
        /**
         * Multiplies the element count by span and adds offset. For 3 elements, span 4 and offset
         * 2 the result is 14. Int arithmetic wraps on overflow.
         */
        @JvmStatic fun sizeScaleOffset(list: List<*>, span: Int, offset: Int): Int = list.size * span + offset
        @JvmStatic fun concatLong(prefix: String, value: Long): String = StringBuilder(prefix).append(value).toString()
        @JvmStatic fun concatPair(prefix: String, pair: String): String = StringBuilder(prefix).append(pair).toString()
        @JvmStatic fun concatFour(prefix: String, msg: String, middle: String, title: String): String = StringBuilder(prefix).append(msg).append(middle).append(title).toString()
        @JvmStatic fun concatFive(prefix: String, exc: String, second: String, third: String, title: String): String = StringBuilder(prefix).append(exc).append(second).append(third).append(title).toString()
        /**
         * StringBuilder appends a null value as the text "null".
         */
        @JvmStatic fun appendObjectString(sb: StringBuilder, value: Any?, suffix: String): String { sb.append(value); sb.append(suffix); return sb.toString() }
        @JvmStatic fun appendStringInt(sb: StringBuilder, text: String, number: Int): String { sb.append(text); sb.append(number); return sb.toString() }
        @JvmStatic fun appendTwoStrings(sb: StringBuilder, msg: String, suffix: String): String { sb.append(msg); sb.append(suffix); return sb.toString() }
        /**
         * The result depends only on name and locale2, so "ABC" becomes "abc".
         */
        @JvmStatic fun toLowerWithLocale(locale: java.util.Locale, expression: String, name: String, locale2: java.util.Locale, resultExpression: String): String = name.lowercase(locale2)
        @JvmStatic fun newBuilderWithStrings(prefix: String, msg: String, suffix: String): StringBuilder = StringBuilder(prefix).append(msg).append(suffix)
        /**
         * Appends first, separator, second and then msg, so 3, 4, ":" and "!" give "3:4!". The
         * caller reads the result from sb.
         */
        @JvmStatic fun appendIntsAndStrings(first: Int, second: Int, separator: String, msg: String, sb: StringBuilder) { sb.append(first); sb.append(separator); sb.append(second); sb.append(msg) }
        /**
         * flags is the StyleSpan style and spanFlags is the span's inclusion rule. setSpan throws
         * IndexOutOfBoundsException when start or end lies outside the builder.
         */
        @JvmStatic fun applyStyleSpan(flags: Int, builder: SpannableStringBuilder, start: Int, end: Int, spanFlags: Int) { builder.setSpan(StyleSpan(flags), start, end, spanFlags) }
        /**
         * When left equals right, the second put replaces the first, so that key maps to
         * otherValue.
         */
        @JvmStatic fun putIntPair(value: Int, map: HashMap<String, Int>, left: String, otherValue: Int, right: String) { map[left] = value; map[right] = otherValue }
        // Closes or releases the resource with the call its type needs.
        @JvmStatic fun closeResource(x: AutoCloseable) {
            when (x) {
                is AutoCloseable -> x.close()
                is android.content.res.TypedArray -> x.recycle()
                is android.media.MediaMetadataRetriever -> x.release()
                is android.media.MediaDrm -> x.release()
                is android.drm.DrmManagerClient -> x.release()
                is android.content.ContentProviderClient -> x.release()
                else -> throw IllegalArgumentException()
            }
        }

        /**
         * tag names the log source, and the logged message is prefix followed by msg.
         */
        @JvmStatic fun logWarning(prefix: String, msg: String, tag: String) { Log.w(tag, StringBuilder(prefix).append(msg).toString()) }
        @JvmStatic fun appendFourStringsTo(sb: StringBuilder, pre: String, title: String, arg3: String, msg: String) { sb.append(pre); sb.append(title); sb.append(arg3); sb.append(msg) }
        @JvmStatic fun concatStrings(prefix: String, suffix: String): String = prefix + suffix
        /**
         * Works like putIntPair: with equal keys, the later otherValue wins.
         */
        @JvmStatic fun putIntEntries(value: Int, map: HashMap<String, Int>, left: String, otherValue: Int, right: String) { map[left] = value; map[right] = otherValue }
    }
}

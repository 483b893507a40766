/*
 * Small helpers for building report strings and parameters, plus unsigned 64-bit modular squaring.
 * The string helpers append to a StringBuilder in a fixed order, which is not always the parameter
 * order. They return either the builder, for further appending, or its finished string. The map
 * helpers overwrite keys in a HashMap the caller supplies, and the provider helpers call put on a
 * Conscrypt OpenSSLProvider.
 */
package unnamed

import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.concurrentHashMap

import androidx.media3.common.util.Log

import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.helper.ReportHandler

import com.google.common.primitives.UnsignedLongs

import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.internal.Intrinsics
import kotlin.math.sin

import org.conscrypt.OpenSSLProvider

object ReportUtils {
    @JvmStatic
    fun appendStackTrace(e: Exception, stringBuilder: StringBuilder) =
        stringBuilder.append(ExceptionUtils.getStackTrace(e)).toString()
    /**
     * Appends value1 and then value2 after the builder's existing contents and stores the whole
     * text under key. The builder stays modified.
     */
    fun appendToProvider(
        stringBuilder: StringBuilder,
        value1: String,
        value2: String,
        conscryptProvider: OpenSSLProvider,
        key: String,
    ) {
        stringBuilder.append(value1)
        stringBuilder.append(value2)
        conscryptProvider.put(key, stringBuilder.toString())
    }

    fun newBuilderFromInt(value: Int, string1: String, string2: String, string3: String, string4: String) =
        StringBuilder(string1).append(value).append(string2).append(string3).append(string4)

    fun sharedConcurrentMap(
        string1: String?,
        string2: String,
        string3: String?,
        string4: String,
    ): ConcurrentHashMap<String, String> {
        val map: ConcurrentHashMap<String, String> = concurrentHashMap
        // Throws if string1 is null, using string2 as the expression text in the message, and then
        // checks string3 with string4 the same way. The map is returned only after both checks
        // pass.
        Intrinsics.checkNotNullExpressionValue(string1, string2)
        Intrinsics.checkNotNullExpressionValue(string3, string4)
        return map
    }

    fun newBuilderFromFloats(string: String, float1: Float, string2: String, float2: Float, string3: String) =
        StringBuilder(string).append(float1).append(string2).append(float2).append(string3)

    /**
     * message becomes the log tag, and tag followed by code becomes the log text.
     */
    fun logWarning(code: Int, tag: String, message: String) =
        Log.w(message, StringBuilder(tag).append(code).toString())

    @JvmStatic
    fun putPair(value1: Int, params: HashMap<String, Any?>, key1: String, value2: Int, key2: String) {
        params[key1] = value1
        params[key2] = value2
    }

    fun putReportHandler(key: String, params: HashMap<String, Any?>) {
        params[key] = ReportHandler.currentServerTime()
    }

    fun putSessionId(companion: ClassConfigManager.Companion, params: HashMap<String, Any?>, key: String) {
        params[key] = companion.sessionId
    }

    fun putPairsAndNewBuilder(
        conscryptProvider: OpenSSLProvider,
        key1: String,
        value1: String,
        key2: String,
        value2: String,
    ): StringBuilder {
        // Writes both pairs into the provider. The returned builder is new, empty and unrelated to
        // these values.
        conscryptProvider.put(key1, value1)
        conscryptProvider.put(key2, value2)
        return StringBuilder()
    }

    fun appendFloatPair(
        stringBuilder: StringBuilder,
        float1: Float,
        value1: String,
        float2: Float,
        value2: String,
    ) {
        stringBuilder.append(float1)
        stringBuilder.append(value1)
        stringBuilder.append(float2)
        stringBuilder.append(value2)
    }

    @JvmStatic
    fun concatLong(long: Long, string2: String) =
        StringBuilder(string2).append(long).toString()


    fun appendThreeStrings(
        stringBuilder: StringBuilder,
        value1: String,
        value2: String,
        value3: String,
    ): String {
        stringBuilder.append(value1)
        stringBuilder.append(value2)
        stringBuilder.append(value3)
        return stringBuilder.toString()
    }

    fun appendIntChar(stringBuilder: StringBuilder, int: Int, char: Char): String {
        stringBuilder.append(int)
        stringBuilder.append(char)
        return stringBuilder.toString()
    }

    fun appendBoolString(stringBuilder: StringBuilder, boolean: Boolean, string: String): String {
        stringBuilder.append(boolean)
        stringBuilder.append(string)
        return stringBuilder.toString()
    }

    @JvmStatic
    fun newBuilder(string: String) = StringBuilder().append(string)

    fun <K> sequenceIterator(sequence: Sequence<K>?, string: String, function1: Function1<*, *>?, string2: String): Iterator<K> {
        // Throws if sequence or function1 is null, naming string or string2. function1 is only
        // checked and never invoked.
        Intrinsics.checkNotNullParameter(sequence, string)
        Intrinsics.checkNotNullParameter(function1, string2)
        return sequence!!.iterator()
    }

    fun sinScaleOffset(angle: Double, scale: Double, offset: Double) = sin(angle) * scale + offset

    @JvmStatic
    fun concatIntPair(int1: Int, int2: Int, string1: String, string2: String) =
        StringBuilder(string1).append(int1).append(string2).append(int2).toString()

    fun appendBoolChar(stringBuilder: StringBuilder, boolean: Boolean, char: Char) =
        stringBuilder.append(boolean).append(char).toString()

    /**
     * Int arithmetic wraps. For example, 1.0f has bits 1065353216, so with int 0 and int2 31 the
     * product wraps to -1333788672.
     */
    fun hashFloatBits(float: Float, int: Int, int2: Int): Int = (java.lang.Float.floatToIntBits(float) + int) * int2

    fun concatClass(`class`: Class<*>, string: String) =
        StringBuilder(string).append(`class`).toString()

    /**
     * The output order is string1, int1, message, int2, string2, which differs from the parameter
     * order.
     */
    @JvmStatic
    fun concatInts(string1: String, message: String, string2: String, int1: Int, int2: Int) =
        StringBuilder(string1).append(int1).append(message).append(int2).append(string2).toString()

    fun appendStringChar(string: StringBuilder, char2: String, char: Char) =
        string.append(char2).append(char).toString()

    fun newBuilderFromStrings(string1: String, string2: String, string3: String) =
        StringBuilder(string1).append(string2).append(string3)

    /** Multiplies [result] by 2^32 modulo [mod], treating both as unsigned. */
    fun unsignedShiftRemainder(result: Long, mod: Long): Long {
        var result = result
        var shift = 32
        do {
            // Shifts only as far as the leading zeros allow, so no set bit is pushed out. When
            // result uses all 64 bits, n is 0 and this pass only reduces result.
            val n = minOf(shift, java.lang.Long.numberOfLeadingZeros(result))
            // Example: result 1 with mod 7 gives n = 32 and 2^32 mod 7 = 4, so the loop ends with
            // 4.
            result = UnsignedLongs.remainder(result shl n, mod)
            shift -= n
        } while (shift > 0)
        return result
    }

    /** Squares [first] modulo [second]; any mode other than 1 uses unsigned arithmetic. */
    fun unsignedMulMod(mode: Int, first: Long, second: Long): Long {
        // Plain signed multiply and %. It matches the other branch only while first squared fits
        // in a Long and the values are non-negative.
        if (mode == 1) {
            return first * first % second
        } else {
            // With c as the high 32 bits and q as the low 32 bits, first² = c²·2^64 + 2cq·2^32 +
            // q², and each term is computed separately.
            val cWrap: Long = first ushr 32
            val qWrap: Long = first and 0xFFFFFFFFL
            // c² fits in unsigned 64 bits, and one shift gives c²·2^32 mod second.
            val c1 = unsignedShiftRemainder(cWrap * cWrap, second)
            val tmp = cWrap * qWrap * 2
            // A negative tmp holds 2cq beyond the signed range, so it is reduced first. The second
            // shift then brings both leading terms to their full weight.
            val result = unsignedShiftRemainder(c1 + if (tmp < 0) UnsignedLongs.remainder(tmp, second) else tmp, second)

            // q is below 2^32, so q² fits in unsigned 64 bits and its remainder is exact.
            val qSqWrap = UnsignedLongs.remainder(qWrap * qWrap, second)
            // Comparing with second - qSqWrap decides whether to subtract second without testing a
            // sum that could overflow. Example: first 3 and second 5 give result 0 and qSqWrap 4;
            // since 0 < 1, the answer is 4.
            val shouldNotWrap = (result < second - qSqWrap)
            return (result + qSqWrap) - if (shouldNotWrap) 0L else second

        }
    }
}

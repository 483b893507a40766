/*
 * Gson adapter that writes a signed Long as its unsigned 64-bit value and reads such numbers back
 * into a Long.
 */
package ai.velmerel.sdk.sdwan.signal

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.math.BigInteger

class SignedLongToUnsignedLongAdapter : JsonSerializer<Long?>, JsonDeserializer<Long> {

    override fun serialize(
        src: Long?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return if (src == null) {
            JsonPrimitive(0)
        } else {
            // Adding 2^64 maps negative values into the upper unsigned range, so -1 becomes
            // 18446744073709551615; a null Long is written as 0.
            if (src < 0) {
                JsonPrimitive(
                    BigInteger("18446744073709551616").add(BigInteger.valueOf(src))
                )
            } else {
                JsonPrimitive(BigInteger.valueOf(src))
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Long {
        val asJsonPrimitive = json?.asJsonPrimitive
        return if (asJsonPrimitive == null) {
            0
        } else {
            if (asJsonPrimitive.isNumber) {
                // toLong keeps the low 64 bits, so 18446744073709551615 reads back as -1; a
                // non-numeric primitive such as a string, or a missing element, gives 0.
                asJsonPrimitive.asBigInteger.toLong()
            } else {
                0
            }
        }
    }

}

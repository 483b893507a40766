/*
 * Builds and parses a three-byte audio frame header. It holds an attribute byte with an extension
 * bit and a two-bit frame duration, followed by a short whose low 4 bits hold volume. The
 * ByteBuffer constructor parses received bytes, and toData serializes them back. Duration changes
 * go through setFlag so the two duration bits stay consistent.
 */
package ai.velmerel.kit.audio

import ai.velmerel.sdk.utils.logE
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or

class AudioFrameContext {
    var attribute: Byte
    var attributeExt: Short
    val TAG = "AudioFrameContext"

    /**
     * The extension short is read only when the parsed attribute's top bit is set, and then
     * exactly two bytes must remain; otherwise attributeExt keeps 0.
     */
    constructor(data: ByteBuffer) : this() {
        if (data.remaining() < 1) {
            throw RuntimeException("audio context data size must 1")
        }
        attribute = data.get()
        if (hasExtContext()) {
            if (data.remaining() != 2) {
                throw RuntimeException(
                    "audio context data size " + data.remaining() + " is not correct"
                )
            }
            attributeExt = data.getShort()
        }
    }

    /**
     * Create with ext context
     */
    constructor() {
        attribute = 0
        attributeExt = 0
        setFlag(AudioExtraAttribute.EXT)
    }

    fun hasExtContext(): Boolean {
        return (attribute.toInt() and AudioExtraAttribute.EXT.toInt()).toByte() == AudioExtraAttribute.EXT
    }

    fun isFrameMs10(): Boolean {
        return (attribute.toInt() and AudioExtraAttribute.MS_5.toInt()).toByte() == AudioExtraAttribute.MS_10
    }

    fun isFrameMs20(): Boolean {
        return (attribute.toInt() and AudioExtraAttribute.MS_5.toInt()).toByte() == AudioExtraAttribute.MS_20
    }

    fun isFrameMs40(): Boolean {
        return (attribute.toInt() and AudioExtraAttribute.MS_5.toInt()).toByte() == AudioExtraAttribute.MS_40
    }

    fun isFrameMs5(): Boolean {
        return (attribute.toInt() and AudioExtraAttribute.MS_5.toInt()).toByte() == AudioExtraAttribute.MS_5
    }

    fun setFlag(flag: Byte) {
        if (flag == AudioExtraAttribute.MS_5 || flag == AudioExtraAttribute.MS_10 || flag == AudioExtraAttribute.MS_20 || flag == AudioExtraAttribute.MS_40) {
            // Clears both duration bits first, so switching from 40 ms (0x20) to 10 ms (0x10)
            // yields 0x10, not 0x30, which would read as 5 ms.
            attribute = attribute and AudioExtraAttribute.MS_5.inv()
        }
        attribute = attribute or flag
    }

    /**
     * Volume in the low 4 bits of the ext context, -1 without ext context
     */
    var volume: Int
        get() = if (!hasExtContext()) -1 else attributeExt.toInt() and 0x0f
        set(value) {
            val current = volume
            // Because the getter reports -1 without the extension, setting is refused then, as is
            // any value outside 0-15.
            if (current < 0 || current >= 16 || value < 0 || value >= 16) {
                logE(this, TAG, "incorrect volume value,should between 0-15")
                return
            }
            attributeExt =
                (value.toShort().toInt() or (attributeExt.toInt() and 0x0f.inv()).toShort()
                    .toInt()).toShort()
        }

    fun toData(): ByteBuffer {
        // Writes all three bytes even when the extension bit is clear.
        val data = ByteBuffer.allocate(3)
        data.put(attribute)
        data.putShort(attributeExt)
        (data as Buffer).flip()
        return data
    }

    /**
     * EXT is bit 7 (0x80). Durations use bits 4-5: 0x00 is 20 ms, 0x10 is 10 ms, 0x20 is 40 ms,
     * and 0x30 is 5 ms and also the mask the isFrame checks apply.
     */
    object AudioExtraAttribute {
        const val EXT: Byte = (1 shl 7).toByte()
        const val MS_5: Byte = (3 shl 4).toByte()
        const val MS_10: Byte = (1 shl 4).toByte()
        const val MS_20: Byte = 0
        const val MS_40: Byte = (1 shl 5).toByte()
    }
}

/*
 * Parses and builds the 3-byte context attached to each data frame: one byte of type followed by a
 * two-byte attribute in the buffer's byte order.
 */
package ai.velmerel.kit.data

import ai.velmerel.sdk.utils.getUnsignedShort
import ai.velmerel.sdk.utils.logW
import java.nio.ByteBuffer

class DataFrameContext(data: ByteBuffer?) {
    object DataType {
        const val NONE: Short = 0
        const val WHITEBOARD_COMMAND: Short = 1
        const val VIDEO_TRANSFORM: Short = 2

        const val APP_COMMAND: Short = 200
        const val APP_DATA: Short = 201

        const val MESSAGE: Short = 100
    }

    var type: Short = 0
    var attribute: Short= 0

    var isValid = true

    constructor():this(null)

    init{

        data?.let {

            // Reading consumes the buffer; any other size marks the context invalid and leaves
            // type at NONE.
            if (it.remaining() == 3) {
                val b = it.get()
                type = getUnsignedShort(b)
                attribute = it.short
            }
            else{
                isValid = false
                it.logW("data context data size %d is incorrect",it.remaining())
            }

        }
    }

    fun toData(): ByteBuffer {
        val buffer = ByteBuffer.allocate(3)
        // Only the low 8 bits of type are written; for example, APP_COMMAND 200 becomes the byte
        // 0xC8.
        buffer.put(type.toByte())
        buffer.putShort(attribute)
        buffer.flip()

        return buffer
    }
}

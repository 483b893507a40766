/*
 * Appends 16-bit samples to a file as little-endian byte pairs; the FileOutputStream opens and
 * truncates the file on construction and stays open until close.
 */
package ai.velmerel.kit.inspection

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class PCMWriter(file: File) {

    private val output = FileOutputStream(file)

    fun append(data: ShortArray, len: Int) {
        // A differing len writes only the first len samples, e.g. 480 of 960 gives 960 bytes; a
        // len larger than the array pads with zeros.
        val bytes = if (len != data.size) {
            val newArray = data.copyOf(len)
            ByteArray(newArray.size * 2).also { bytes ->
                ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(newArray)
            }
        } else {
            ByteArray(data.size * 2).also { bytes ->
                ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data)
            }

        }
        output.write(bytes)
    }

    fun close() {
        output.close()
    }

}

/*
 * Opens the file in append mode behind a BufferedOutputStream sized by flushSize (8 KiB by
 * default), so small writes reach disk only when the buffer fills or on flush or close. A failed
 * write returns false instead of throwing.
 */
package ai.velmerel.sdk.debug.helper.file

import java.io.BufferedOutputStream
import java.io.FileOutputStream

class BufferStreamFile(filePath: String, val flushSize: Int = 8 * 1024) : AbsStreamFile<BufferedOutputStream>(filePath) {


    override fun createStream() =
            BufferedOutputStream(FileOutputStream(this, true), flushSize)

    override fun innerWrite(stream: BufferedOutputStream, data: ByteArray, off: Int, len: Int): Boolean {
        return try {
            stream.write(data, off, len)
            true
        } catch (e: java.lang.Exception) {
            false
        }
    }


}

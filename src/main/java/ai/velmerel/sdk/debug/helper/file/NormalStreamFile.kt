/*
 * Writes straight to an unbuffered FileOutputStream opened without append mode, so any content
 * already in the file is truncated when the stream is created. A failed write returns false
 * instead of throwing.
 */
package ai.velmerel.sdk.debug.helper.file

import java.io.FileOutputStream

class NormalStreamFile(filePath: String) : AbsStreamFile<FileOutputStream>(filePath) {

    override fun createStream(): FileOutputStream {
        return FileOutputStream(absolutePath)
    }

    override fun innerWrite(stream: FileOutputStream, data: ByteArray, off: Int, len: Int): Boolean {
        return try {
            stream.write(data, off, len)
            true
        } catch (e: java.lang.Exception) {
            false
        }
    }
}

/*
 * Keeps one output stream on this File open across writes and counts the bytes in currentSize
 * instead of asking the file system; subclasses choose the stream type and the write call through
 * createStream and innerWrite. Each write recreates a missing file and opens the stream if needed,
 * puts the listener's header first while nothing has been counted, retries a failed write, and
 * tells the listener once maxFileSize is reached. saveToCache closes the stream and renames the
 * file to a destination, so the next write starts a new file at filePath. Writes and saving lock
 * on this object.
 */
package ai.velmerel.sdk.debug.helper.file

import ai.velmerel.sdk.debug.tracker.TrackerConfig
import ai.velmerel.sdk.utils.Utilities
import android.util.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import java.io.RandomAccessFile
import kotlin.text.Charsets

abstract class AbsStreamFile<T : OutputStream?>(val filePath: String) : File(filePath) {
    private var innerStream: T? = null


    /**
     * Bytes written through this object, including bytes still held in a stream buffer.
     * super.length() reads the real file size here because length() is overridden to return this
     * field. The count is reset to 0 whenever the stream closes.
     */
    @Volatile
    var currentSize: Long =
            if (exists())
                super.length()
            else
                0L


    /**
     * Zero means no limit; otherwise every successful write that leaves currentSize at or above
     * this value notifies the listener.
     */
    var maxFileSize: Long = 0

    /**
     * Callbacks for reaching the size limit, for header bytes that open an empty file, and for a
     * last call before saveToCache closes the stream.
     */
    interface FileSaveOverLimitListener {
        fun onFileSizeOverMaxSize()
        fun onHeaderInfoReturn(): ByteArray?

        /**
         * 强制终止文件存储
         */
        fun onFileForceEnd()
    }

    /**
     * Drops the stream so the next write reopens it; until then, length() reports 0 because the
     * count is reset.
     */
    @Synchronized
    private fun closeStream() {
        innerStream?.flush()
        innerStream?.close()
        innerStream = null
        currentSize = 0
    }


    private fun ensureStreamOpened() {
        synchronized(this) {
            if (!exists()) {
                val fileParentDir =
                        parentFile
                fileParentDir?.mkdirs()

                if (!exists())
                    createNewFile()

                // A missing file means any open stream points at a file that is gone, for example
                // one that saveToCache renamed, so that stream is closed before a new one is
                // created.
                closeStream()
            }

            if (innerStream == null) {
                innerStream = createStream()
                // Reads the size on disk after the stream is created, so the count starts from
                // whatever the stream type left in the file.
                currentSize = super.length()
            }

        }
    }

    /**
     * Runs without the lock and never opens a stream; it does nothing when no stream is open.
     */
    fun flush() {
        innerStream?.flush()


    }

    /**
     * Returns the tracked count rather than the size on disk, so the result can be larger while
     * bytes wait in a buffer; returns 0 when the file is missing.
     */
    override fun length(): Long {
        return if (exists())
            currentSize
        else
            0
    }

    /**
     * 保存到指定的路径下面  destPath 为保存路径
     */
    fun saveToCache(destPath: String): String? {
        synchronized(this) {
            // Runs only when some content has been counted; otherwise it logs at debug level and
            // returns null.
            if (currentSize != 0L
                    || (exists() && length() != 0L)
            ) {
                // The listener gets its last call while the stream is still open; closing
                // afterwards pushes buffered bytes to disk.
                listener?.onFileForceEnd()


                closeStream()

                val destFile =
                        File(destPath)

                if (!destFile.exists()) {
                    val parent =
                            destFile.parentFile
                    Utilities.createOrExistsDir(parent)
                }

                // A successful rename leaves nothing at filePath, so the next write creates a new
                // file there.
                val result =
                        renameTo(destFile)

                if (TrackerConfig.config.logPrintLevel <= Log.DEBUG) {
                    Log.d("xzwzz", "saveToCache result:" + result + ": " + destFile.absolutePath)
                }

                return if (result)
                    destFile.absolutePath
                else null

            } else {

                if (TrackerConfig.config.logPrintLevel <= Log.DEBUG) {
                    Log.w("xzwzz", "saveToCache: $absolutePath" + "保存失败, 文件不存在或文件大小为0")
                }

            }
        }
        return null
    }

    fun setMaxFileSize(maxFileSize: Long, listener: FileSaveOverLimitListener) {
        this.maxFileSize = maxFileSize
        this.listener = listener
    }

    var listener: FileSaveOverLimitListener? = null

    fun writeData(data: String): Int {
        // The encoder's backing array can be longer than the encoded text, so only position
        // through remaining is written; for "ab" that is offset 0 and length 2.
        val buffer = Charsets.UTF_8.encode(data)
        val utfArray = buffer.array()

        return writeData(utfArray, buffer.position(), buffer.remaining())
    }

    /**
     * 通过位置写入数据, 将数据写到指定的偏移量上
     */
    fun writeDataByPosition(data: ByteArray, position: Long) {

        // Makes sure the file and its directories exist. The bytes themselves go through a
        // separate RandomAccessFile at the given offset, so currentSize does not change.
        ensureStreamOpened()

        synchronized(this) {
            RandomAccessFile(this, "rw").use { ran ->
                ran.seek(position)

                ran.write(data)
            }

        }

    }

    /**
     * 写入数据
     * 文件为空时先写入监听返回的头信息, 写入失败时重试, 仍失败则关闭流
     */
    fun writeData(data: ByteArray, off: Int = 0, len: Int = data.size): Int {
        synchronized(this) {
            ensureStreamOpened()

            // The header goes in only while nothing has been counted, and its size is added only
            // if the header write succeeds.
            if (currentSize == 0L) {
                listener?.let { listenerL ->

                    val header = listenerL.onHeaderInfoReturn()

                    if (header != null) {

                        if (innerWrite(innerStream!!, header)) {
                            currentSize += header.size

                            if (TrackerConfig.config.logPrintLevel <= Log.DEBUG) {
                                Log.i("xzwzz", "head info write success! $filePath")
                            }
                        } else {
                            if (TrackerConfig.config.logPrintLevel <= Log.DEBUG) {
                                Log.i("xzwzz", "head info write failed! $filePath")
                            }
                        }

                    }

                }


            }

            var writeResult =
                    innerWrite(innerStream!!, data, off, len)
            // Up to three retries, so a write gets at most four attempts.
            while (!writeResult && fileCnt < 3) {
                fileCnt++
                writeResult = innerWrite(innerStream!!, data, off, len)
            }

            return if (writeResult) {
                fileCnt = 0


                // Example: with maxFileSize 1000 and currentSize 990, a 20-byte write makes the
                // count 1010, which fires onFileSizeOverMaxSize.
                currentSize += len

                //文件大小超过限制时通知监听

                if (maxFileSize != 0L && currentSize >= maxFileSize) {
                    listener?.onFileSizeOverMaxSize()
                }

                len
            } else {
                // After every attempt fails, the stream is dropped so the next call reopens it,
                // and 0 reports that nothing was written.
                fileCnt = 0
                closeStream()
                0

            }

        }
    }

    /**
     * Called under the lock when no stream is open. A FileNotFoundException thrown here propagates
     * out of writeData.
     */
    @Throws(FileNotFoundException::class)
    abstract fun createStream(): T

    /**
     * Reports failure as false instead of throwing, because writeData's retry loop depends on the
     * result.
     */
    abstract fun innerWrite(stream: T, data: ByteArray, off: Int = 0, len: Int = data.size): Boolean

    private var fileCnt = 0
}

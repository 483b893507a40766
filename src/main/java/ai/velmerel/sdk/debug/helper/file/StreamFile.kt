/*
 * Writes text or bytes to a file through a RandomAccessFile and its FileChannel. Small appends are
 * staged in a 4 KiB heap buffer that is written out when it is full or when the stream closes;
 * fastWrite skips the buffer and writes straight to the RandomAccessFile. A write creates the file
 * if it is missing and opens the stream at its end. It puts the listener's header into an empty
 * file first and counts appended bytes so write(String) can report the size limit. saveToCache
 * writes out the buffer, closes the stream and renames the file to a destination. A failed text
 * write is retried with its stack trace appended.
 */
package ai.velmerel.sdk.debug.helper.file

import ai.velmerel.sdk.debug.tracker.TrackerConfig
import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.Utilities
import android.util.Log
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import kotlin.text.Charsets

class StreamFile(filePath: String, val fastWrite: Boolean = false) : File(filePath) {


    companion object {
        const val MAX_BUFFER_LENGTH = 4 * 1024
    }

    /**
     * Counts bytes appended through write. It is loaded from the size on disk when the stream
     * opens and reset to 0 on close; header bytes and positional writes are never added.
     */
    @Volatile
    private var currentSize = 0L
    val size: Long
        get() = currentSize

    private var fos: RandomAccessFile? = null
    private var fclo: FileChannel? = null

    private var maxFileSize = 0L

    /**
     * Staging buffer for appends while fastWrite is off; its bytes reach the file only when write
     * or closeStream writes the buffer out.
     */
    private var channelCacheBuffer = ByteBuffer.allocate(MAX_BUFFER_LENGTH)
    /**
     * Consecutive failures in write(String); this count stops its retry recursion.
     */
    @Volatile
    private var failedCnt = 0

    interface FileSaveOverLimitListener {
        fun onFileSizeOverMaxSize()
        fun onGetHeaderBytesArray(): ByteArray

        /**
         * 强制终止文件存储
         */
        fun onFileForceEnd()
    }


    private var listener: FileSaveOverLimitListener? = null

    /**
     * Writes out any staged bytes and forces them to disk before closing, so staged data reaches
     * the file.
     */
    @Synchronized
    private fun closeStream() {
        if (channelCacheBuffer.position() != 0) {
            channelCacheBuffer.flip()
            fclo?.write(channelCacheBuffer)
            fclo?.force(false)
            channelCacheBuffer.clear()
        }

        fclo?.close()
        fclo = null
        fos?.close()
        fos = null


        currentSize = 0
    }

    private fun makeSureStreamOpened() {
        synchronized(this) {
            if (!exists()) {
                val fileParentDir = parentFile
                fileParentDir?.mkdirs()

                if (!exists())
                    createNewFile()

                // A missing file means the open handles point at a file that is gone, for example
                // after a rename, so they are dropped before new ones are opened.
                closeStream()
            }

            // If either handle is missing, both are rebuilt together, because appends use the
            // channel and fastWrite uses the RandomAccessFile.
            if (fclo == null || fos == null) {
                closeStream()
                openStream()
            }

        }
    }

    @Synchronized
    private fun openStream() {
        // File.length() gives the size on disk. Seeking there also moves the position of the
        // shared channel, so channel writes append at the end.
        currentSize = length()

        val randomAccessFile = RandomAccessFile(absolutePath, "rw")
        fos = randomAccessFile
        randomAccessFile.seek(currentSize)

        fclo = fos!!.channel
    }

    /**
     * Reads buffer.size bytes at the given offset, then restores the file pointer so later appends
     * still land at the end. Staged bytes are not yet in the file, and nothing happens if no
     * stream is open.
     */
    fun read(buffer: ByteArray, position: Int) {
        synchronized(this) {
            fos?.let {
                val cachePosition = it.filePointer
                it.seek(position.toLong())
                it.read(buffer, 0, buffer.size)
                it.seek(cachePosition)
            }
        }
    }

    fun saveToCache(filePath: String): String? {

        TrackerConfig.config.logPrintLevel

        synchronized(this) {
            // Runs when bytes have been counted or the file on disk is not empty; File.length() is
            // not overridden in this class.
            if (currentSize != 0L
                    || (exists() && length() != 0L)
            ) {
                // Closing writes out the staging buffer first, so the renamed file holds every
                // appended byte.
                closeStream()

                val destFile =
                        File(filePath)

                if (!destFile.exists()) {
                    Utilities.createOrExistsDir(destFile.parentFile)
                }

                if (TrackerConfig.config.logPrintLevel <= Log.DEBUG) {
                    Log.d("xzwzz", "saveToCache: " + destFile.absolutePath)
                }

                return if (renameTo(destFile))
                    destFile.absolutePath
                else null

            } else {
                Log.i(
                        "xzwzz",
                        "saveToCache: " + absolutePath + "保存失败, 文件不存在或文件大小为0"
                )
            }
        }


        return null

    }

    fun setMaxFileSize(maxFileSize: Long, listener: FileSaveOverLimitListener) {
        this.maxFileSize = maxFileSize
        this.listener = listener
    }

    fun write(data: String): Int {
        try {
            val buffer = Charsets.UTF_8.encode(data)

            val writeSize = buffer.remaining()

            val utfArray = buffer.array()

            write(utfArray, 0, writeSize)

            // The limit is checked only here, after the bytes are written, and it fires on every
            // call while currentSize is at or above maxFileSize.
            if (maxFileSize != 0L && currentSize >= maxFileSize) {
                listener?.onFileSizeOverMaxSize()
            }

            if (failedCnt != 0) {
                failedCnt = 0
            }
            return writeSize

        } catch (e: Exception) {


            // On the third consecutive failure the stream is reopened and the call returns 0
            // without writing.
            if (failedCnt >= 2) {
                closeStream()
                openStream()
                return 0
            }
            //写入异常避免死循环  尝试重新建立管道  避免写入异常crash
            failedCnt++
            synchronized(this) {
                closeStream()
            }
            // Retries with the text plus its stack trace; the nested call reopens the stream
            // because it was just closed.
            return write(data + "\n" + ExceptionUtils.getStackTrace(e))
        }

    }

    fun write(byteArray: ByteArray, arrayPosition: Int = 0, length: Int = byteArray.size, position: Long = -1) {

        makeSureStreamOpened()

        synchronized(this) {
            // An empty file on disk gets the listener's header first, written straight through the
            // channel and not counted in currentSize.
            if (this.length() == 0L) {
                if (listener != null) {
                    listener?.onGetHeaderBytesArray()
                    fclo!!.write(ByteBuffer.wrap(listener!!.onGetHeaderBytesArray()))
                    fclo!!.force(false)

                }
            }
        }

        synchronized(this) {
            //position 为 -1 时追加写入, 否则写入到指定位置
            if (position == -1L) {
                currentSize += length

                if (fastWrite) {
                    fos?.write(byteArray, arrayPosition, length)
                    return@synchronized

                }

                // Example: with 4000 bytes staged, a 200-byte append finds only 96 bytes free, so
                // the buffer is written out and the 200 bytes are then staged.
                if (channelCacheBuffer.remaining() < length) {

                    channelCacheBuffer.flip()

                    fclo?.write(channelCacheBuffer)
                    fclo?.force(false)
                    channelCacheBuffer.clear()
                }

                // After that flush, only an append larger than the whole 4096-byte buffer, such as
                // 5000 bytes, goes straight to the channel. Because staged bytes are written out
                // first, the order in the file is kept.
                if (length > channelCacheBuffer.remaining()) {
                    fclo?.write(ByteBuffer.wrap(byteArray, arrayPosition, length))
                    fclo?.force(false)

                } else {

                    channelCacheBuffer.put(byteArray, arrayPosition, length)
                }

            } else {

                if (fastWrite) {
                    // Seeks to the offset, writes, then restores the file pointer so appends
                    // continue at the end.
                    val cachePosition = fos!!.filePointer
                    fos!!.seek(position)
                    fos!!.write(byteArray, arrayPosition, length)
                    fos!!.seek(cachePosition)

                } else {

                    // A positional channel write leaves the channel position unchanged and does
                    // not go through the staging buffer.
                    fclo!!.write(ByteBuffer.wrap(byteArray, arrayPosition, length), position)

                }
            }


        }

    }

}

/*
 * Appends tracker records to one buffered cache file and hands that file off for saving or upload.
 * writeData builds each record in a reused byte stream, either framed with length, type and time
 * or as raw bytes, and then writes it to the file. The file calls back through the listener
 * methods to get the empty header, to write the final header when the file is force-ended, and to
 * report that it has grown past its size limit. forceCloseFile skips saving a file that holds too
 * little data; otherwise it flushes the file and saves it under a .tck name.
 */
package ai.velmerel.sdk.debug.tracker

import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.debug.helper.file.AbsStreamFile
import ai.velmerel.sdk.debug.helper.file.BufferStreamFile
import ai.velmerel.sdk.debug.interceptor.AbsWriter
import ai.velmerel.sdk.utils.ByteOutputStream
import unnamed.ComponentFactory

class TrackerWriter internal constructor() : AbsWriter(), AbsStreamFile.FileSaveOverLimitListener {
    private val cacheFile by lazy { ComponentFactory(5).invoke() as BufferStreamFile }

    private val cacheFileInner: BufferStreamFile
        get() = cacheFile

    internal var isByteWriteMode = TrackerConfig.getConfig().isByteWrite
    private var maxFileSize = TrackerConfig.getConfig().maxFileSize

    init {
        cacheFileInner.setMaxFileSize(maxFileSize, this)
    }

    override fun flush() {
        cacheFileInner.flush()
    }

    override fun forceCloseFile(saveDir: String, prefixName: String): String? {
        //检测文件长度是否有头信息以外的数据
        if (cacheFileInner.length() <= 18 * 1024 && isByteWriteMode == TrackerConfig.getConfig().isByteWrite) {
            return null
        }

        cacheFileInner.flush()
        // For example, a saveDir of "/d" and a prefixName of "x" save to "/d/android_x.tck".
        return cacheFileInner.saveToCache("$saveDir/android_$prefixName.tck")
    }

    override fun getLength(): Long {
        return cacheFileInner.length()
    }

    override fun onFileForceEnd() {
        // The final header replaces the empty one that onHeaderInfoReturn supplied. Byte mode
        // writes header V2 at offset 8; text mode writes header V1 at offset 0.
        if (isByteWriteMode) {
            cacheFileInner.writeDataByPosition(
                Tracker.statisticHelper.getHeaderInformationV2(),
                8
            )
        } else {
            cacheFileInner.writeDataByPosition(
                Tracker.statisticHelper.getHeaderInformationV1(),
                0
            )
        }
    }

    override fun onFileSizeOverMaxSize() {
        // 检测是否需要上传
        LoggerBase.getInstance().internalUpload()
    }

    override fun onHeaderInfoReturn(): ByteArray {
        return if (isByteWriteMode) {
            Tracker.statisticHelper.getEmptyHeaderV2()
        } else {
            Tracker.statisticHelper.getEmptyHeaderV1()
        }
    }

    /**
     * An unchanged size does nothing. A new limit first triggers an upload check and is then
     * reapplied to the file with this writer as the listener.
     */
    override fun setMaxFileSize(maxSize: Long) {
        if (maxFileSize == maxSize) return
        maxFileSize = maxSize
        onFileSizeOverMaxSize()
        cacheFileInner.setMaxFileSize(maxFileSize, this)
    }

    private val cacheStream = ByteOutputStream()
    @Synchronized
    fun writeData(time: Long, type: Int, data: ByteArray) {
        cacheStream.reset()
        if (isByteWriteMode) {
            cacheStream.writeShort(9 + data.size)
            cacheStream.writeByte(type)
            cacheStream.writeLong(time)
            cacheStream.write(data)
        } else {
            cacheStream.write(data)
        }
        cacheFileInner.writeData(cacheStream.toByteArray())
    }

    companion object {
        @get:JvmName("instance")
        val instance: TrackerWriter by lazy { TrackerWriter() }

        fun getInstance(): TrackerWriter = instance
    }
}

package ai.velmerel.sdk.debug.tracker

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.debug.interceptor.AbsWriter
import ai.velmerel.sdk.utils.TimeUtils
import unnamed.ComponentFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Keeps the log writers, packs what they have captured into zip files in the compressed log
 * directory, and keeps that directory within the configured age and size.
 *
 * A zip is named "<yyyy-MM-dd>_<millis>.zip", so the files of one day are found by their date.
 */
object UploadZipManager {

    private const val TAG = "UploadZipManager"

    private val writers = CopyOnWriteArrayList<AbsWriter>()

    // <log dir>/compressed: the zips waiting for upload
    @get:JvmName("lazySavedDir")
    private val savedDir: File by lazy { ComponentFactory(6).invoke() as File }

    // <log dir>/log_temp: the captured files while they are packed
    private val tempDir: File by lazy { ComponentFactory(7).invoke() as File }

    fun add(writer: AbsWriter) {
        if (!writers.contains(writer)) {
            writers.add(writer)
        }
    }

    fun remove(writer: AbsWriter) {
        writers.remove(writer)
    }

    fun getSavedDir(): File = savedDir

    /**
     * Closes the file each writer is capturing into, and packs the closed files into one zip.
     * Writers with nothing captured are skipped; nothing is written when none has data.
     */
    @Synchronized
    fun zipAllCapturingFiles() {
        val prefix = TimeUtils.getCurrentDate() + "_" + System.currentTimeMillis()
        val captured = ArrayList<File>()
        for (writer in writers) {
            try {
                if (writer.getLength() <= 0L) continue
                writer.flush()
                val path = writer.forceCloseFile(tempDir.absolutePath, prefix) ?: continue
                captured.add(File(path))
            } catch (e: Exception) {
                NeuLog.wTag(TAG, "close capturing file failed:%s", e)
            }
        }
        // Files left in the temp dir by an interrupted earlier run go into this zip too.
        tempDir.listFiles()?.forEach { if (it.isFile && it !in captured) captured.add(it) }
        if (captured.isEmpty()) return

        savedDir.mkdirs()
        val zipFile = File(savedDir, "$prefix.zip")
        try {
            ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
                for (file in captured) {
                    if (!file.exists()) continue
                    zos.putNextEntry(ZipEntry(file.name))
                    FileInputStream(file).use { it.copyTo(zos) }
                    zos.closeEntry()
                }
            }
            captured.forEach { it.delete() }
            NeuLog.iTag(TAG, "zip %d files into %s", captured.size, zipFile.absolutePath)
        } catch (e: Exception) {
            // The captured files stay in the temp dir and are packed on the next run.
            zipFile.delete()
            NeuLog.wTag(TAG, "zip capturing files failed:%s", e)
        }
    }

    /**
     * The zips of the given day ("yyyy-MM-dd"), or all zips for null, oldest first.
     */
    fun getUploadFiles(time: String?): List<File> {
        val files = savedDir.listFiles { file ->
            file.isFile && file.name.endsWith(".zip") && (time == null || file.name.startsWith(time))
        } ?: return emptyList()
        return files.sortedWith(LastModifiedComparator())
    }

    /**
     * Deletes the zips older than the configured number of days.
     */
    fun checkLogTimeDate() {
        val cacheDays = TrackerConfig.config.cacheDays
        val deadline = System.currentTimeMillis() - cacheDays * 24L * 60 * 60 * 1000
        getUploadFiles(null).forEach { file ->
            if (file.lastModified() < deadline) {
                NeuLog.iTag(TAG, "delete expired log %s", file.name)
                file.delete()
            }
        }
    }

    /**
     * Deletes the oldest zips until the directory fits the configured size.
     */
    fun checkLogOverLimit() {
        val files = getUploadFiles(null)
        var total = files.sumOf { it.length() }
        val max = TrackerConfig.config.maxDirSize
        for (file in files) {
            if (total <= max) break
            total -= file.length()
            NeuLog.iTag(TAG, "log dir over limit, delete %s", file.name)
            file.delete()
        }
    }
}

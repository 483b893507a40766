/*
 * Downloads the X5 core APK described by an X5Core into the app's external "tbs" files folder,
 * checked against core.md5. Each download state that downloadFile reports becomes a call on
 * core.listener, and every such call goes through core.downloadResult.onListener. The callback is
 * registered first, and nothing transfers until startDownload runs.
 */
package app.cylania.utils.x5

import app.cylania.base.AppContext
import app.cylania.utils.LogUtils
import app.cylania.utils.downloadFile
import java.io.File

/**
 * TBS APK 下载器
 *
 * 使用 downloadFile 工具方法下载 X5 内核 APK 文件。
 */
class TbsApkDownloader(private val core: X5Core) {
    suspend fun download() {
        val destinationFile = File(AppContext.appContext.getExternalFilesDir("tbs"), core.filename)
        val fileDownload = downloadFile(
            core.downloadUrl,
            destinationFile.absolutePath,
            core.md5
        ) {
            when (it.state) {
                PartialDownloadState.COMPLETE -> {
                    // Elapsed seconds come from core.timer, then the rate is KB per second over
                    // the whole file: 2048000 bytes in 4 s gives 2048000 / 1024 / 4 = 500.
                    val diff = (core.timer.elapsedMillis() / 1000f).toFloat()
                    val speed = core.fileSize / 1024f / diff
                    LogUtils.i("TbsX5DownloadUtils", "升级SDK下载成功, cast ${diff}s, $speed kb/s")
                    core.downloadResult.onListener(core.listener) {
                        core.listener.onDownloadComplete(core.filepath!!)
                    }
                }
                PartialDownloadState.FAILED_MD5, PartialDownloadState.FAILED -> {
                    core.downloadResult.onListener(core.listener) {
                        core.listener.onError("errno:${it.state}")
                    }
                }
                PartialDownloadState.INIT -> {}
                else -> {
                    // The second listener argument is the current speed in KB/s, and the first is
                    // the fraction done: 512000 of 2048000 bytes gives 0.25.
                    val progress = (it.speed / 1024).toInt()
                    val downloaded = it.downloadedBytes.toFloat() / core.fileSize
                    core.downloadResult.onListener(core.listener) {
                        core.listener.onDownloadProgress(downloaded, progress)
                    }
                }
            }
        }

        // 开始下载
        fileDownload.startDownload()
    }
}

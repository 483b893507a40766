/*
 * Downloads a URL into a file inside a flow, emitting start, then progress no more often than
 * every 200 ms, then success with an optional MD5 check, or an error. The local send helper flags
 * when a downstream emit is running. Exceptions thrown there, and cancellations, are rethrown
 * instead of being reported as download errors. The file sink and response source are closed in
 * finally, whether the download succeeds or fails.
 */
package app.cylania.utils

import app.cylania.http.DownloadRetrofitClient
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

suspend fun FlowCollector<DownloadStatus>.downloadFlowBody(downloadFile: DownloadFile) {
    var bufferedSink: BufferedSink? = null
    var bufferedSource: BufferedSource? = null
    var inEmit = false
    suspend fun send(status: DownloadStatus) {
        inEmit = true
        emit(status)
        inEmit = false
    }
    try {
        send(DownloadStatus.DownloadStart)  // 触发下载开始事件
        // 发起下载请求
        val response = DownloadRetrofitClient.getInstance().downloadService.download(downloadFile.url)

        val responseBody: ResponseBody = response

        val totalSize = responseBody.contentLength()  // 文件总大小
        val file = File(downloadFile.filePath)
        file.parentFile?.mkdirs()
        // Any existing file is removed and recreated, so writing starts from an empty file.
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        bufferedSink = file.sink().buffer()  // 打开文件输出流
        bufferedSource = responseBody.source()  // 打开响应输入流
        val sink: Buffer = bufferedSink.buffer
        var downloadSize = 0L  // 下载总字节数
        val bufferSize = 200 * 1024L  // 200 Kb
        var lastTime = 0L
        // Each read fills the sink's own buffer with up to 200 KB and returns -1 at end of stream;
        // emit() then pushes those bytes to the file.
        var len = bufferedSource.read(sink, bufferSize)
        while (len != -1L) {
            downloadSize += len
            bufferedSink.emit()
            val currentTime = System.currentTimeMillis()
            // lastTime starts at 0, so the first chunk always reports progress; e.g. 1 MB of 4 MB
            // gives 0.25.
            if (currentTime - lastTime >= 200) {  // 最快200ms触发一次回调
                val progress = downloadSize.toFloat() / totalSize
                send(DownloadStatus.DownloadProcess(totalSize, downloadSize, progress))
                lastTime = currentTime
            } else if (downloadSize == totalSize) {  // 下载完成
                send(DownloadStatus.DownloadProcess(totalSize, downloadSize, 1f))
            }
            len = bufferedSource.read(sink, bufferSize)
        }
        // With no expected checksum, hashing is skipped; the comparison ignores letter case.
        val fileMd5 = if (downloadFile.md5.isNotBlank()) Md5Utils.getBytes2String(file.readBytes()) else ""
        send(DownloadStatus.DownloadSuccess(file, fileMd5, fileMd5.equals(downloadFile.md5, true)))
    } catch (e: Throwable) {
        // Rethrowing here keeps a collector failure from being sent back into that same collector
        // as a DownloadError.
        if (inEmit || e is CancellationException) throw e
        send(DownloadStatus.DownloadError(e))
    } finally {
        bufferedSink?.close()
        bufferedSource?.close()
    }
}

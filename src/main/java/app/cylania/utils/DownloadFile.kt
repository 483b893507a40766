/*
 * Downloads a URL to a file path on the IO dispatcher and reports start, progress, success and
 * error through callbacks chosen with chained setters. The setters store lambdas and return the
 * same object, so they can be set in any order before startDownload, whose collector calls them.
 * When a non-empty md5 matches an existing file, that file is reported at once with isOnline false
 * instead of being fetched again.
 */
package app.cylania.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlin.coroutines.cancellation.CancellationException

class DownloadFile(internal val url: String, internal val filePath: String, val md5: String = "") {
    internal var startCallback: () -> Unit = {}
    internal var progressCallback: (downloaded: Long, total: Long, percentage: Float) -> Unit = { _, _, _ -> }
    internal var successCallback: (file: File, downloadUrl: String, isOnline: Boolean) -> Unit = { _, _, _ -> }
    internal var errorCallback: (e: Throwable) -> Unit = {}

    // Download states are produced on the IO dispatcher and handled by the collector
    private val downloadFlow = flow {
        // Start is emitted before the try, so it comes first even when opening the connection
        // fails.
        emit(DownloadState.Start)
        try {
            val file = File(filePath)
            // A local file whose md5 matches is used without downloading again
            if (md5.isNotEmpty() && file.exists() && fileMd5(file).equals(md5, ignoreCase = true)) {
                emit(DownloadState.Success(file, false))
                return@flow
            }
            file.parentFile?.mkdirs()
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // contentLengthLong is -1 when the server sends no length, and percentage then
                // stays 0. With total 2000 and 500 bytes read, percentage is 500 * 100 / 2000 =
                // 25.
                val total = connection.contentLengthLong
                var downloaded = 0L
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var read = input.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            downloaded += read
                            val percentage = if (total > 0) downloaded * 100f / total else 0f
                            // One Progress state goes out per buffer read, so small reads give
                            // many updates.
                            emit(DownloadState.Progress(downloaded, total, percentage))
                            read = input.read(buffer)
                        }
                    }
                }
            } finally {
                // Runs whether the copy ended normally or threw.
                connection.disconnect()
            }
            emit(DownloadState.Success(file, true))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emit(DownloadState.Error(e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Each setter replaces the earlier lambda; callbacks that are never set stay no-ops.
     */
    fun start(start: () -> Unit): DownloadFile {
        startCallback = start
        return this
    }

    fun progress(progress: (downloaded: Long, total: Long, percentage: Float) -> Unit): DownloadFile {
        progressCallback = progress
        return this
    }

    fun success(success: (file: File, downloadUrl: String, isOnline: Boolean) -> Unit): DownloadFile {
        successCallback = success
        return this
    }

    fun error(error: (e: Throwable) -> Unit): DownloadFile {
        errorCallback = error
        return this
    }

    suspend fun startDownload() {
        // Each call downloads again; reading runs on IO through flowOn, callbacks in the caller's
        // context. The callbacks get what DownloadStatusCollector passes: progress as
        // (totalSize, downloadSize, fraction) and success as (file, fileMd5, md5VerifySuccess),
        // which is what the X5 core download expects.
        flow<DownloadStatus> { downloadFlowBody(this@DownloadFile) }.flowOn(Dispatchers.IO).collect(DownloadStatusCollector(this))
    }

    private fun fileMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var read = input.read(buffer)
            while (read != -1) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        // Each byte becomes two lowercase hex digits, giving 32 characters for the 16-byte MD5.
        // The comparison above ignores case, so an upper-case md5 also matches.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private sealed class DownloadState {
        object Start : DownloadState()
        class Progress(val downloaded: Long, val total: Long, val percentage: Float) : DownloadState()
        class Success(val file: File, val isOnline: Boolean) : DownloadState()
        class Error(val throwable: Throwable) : DownloadState()
    }
}

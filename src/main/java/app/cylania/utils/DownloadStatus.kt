package app.cylania.utils

import java.io.File

/**
 * What downloadFlowBody emits, in order: DownloadStart, DownloadProcess for each reported chunk
 * (progress is a fraction, 0 to 1), then DownloadSuccess or DownloadError.
 */
sealed class DownloadStatus {
    object DownloadStart : DownloadStatus()

    class DownloadProcess(val totalSize: Long, val downloadSize: Long, val progress: Float) : DownloadStatus()

    /** fileMd5 is empty when no md5 was expected; md5VerifySuccess tells whether it matched. */
    class DownloadSuccess(val file: File, val fileMd5: String, val md5VerifySuccess: Boolean) : DownloadStatus()

    class DownloadError(val error: Throwable) : DownloadStatus()
}

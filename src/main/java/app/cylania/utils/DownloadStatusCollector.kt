/*
 * Maps each DownloadStatus to the matching callback on the given DownloadFile, passing on that
 * status's fields: start, progress with total and downloaded bytes, success with file and MD5
 * result, or error.
 */
package app.cylania.utils

import kotlinx.coroutines.flow.FlowCollector

class DownloadStatusCollector(private val downloadFile: DownloadFile) : FlowCollector<DownloadStatus> {

    override suspend fun emit(value: DownloadStatus) {
        when (value) {
            is DownloadStatus.DownloadStart -> downloadFile.startCallback()
            is DownloadStatus.DownloadProcess -> downloadFile.progressCallback(value.totalSize, value.downloadSize, value.progress)
            is DownloadStatus.DownloadSuccess -> downloadFile.successCallback(value.file, value.fileMd5, value.md5VerifySuccess)
            is DownloadStatus.DownloadError -> downloadFile.errorCallback(value.error)
        }
    }

}

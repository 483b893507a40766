/*
 * Download outcome: success carries a start time, error carries the URL.
 */
package app.cylania.videoclass.view.equipmentdetection

sealed class DownloadState {
    data class Success(val startTime:Long) : DownloadState()
    data class Error(val url:String) : DownloadState()
}

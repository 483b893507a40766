/*
 * Ends a download flow with Error(url) instead of rethrowing any upstream exception.
 */
package app.cylania.videoclass.view.equipmentdetection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

// 下载出错时发出 Error 状态
fun Flow<DownloadState>.DownloadErrorFlow(url: String): Flow<DownloadState> = catch {
    emit(DownloadState.Error(url))
}

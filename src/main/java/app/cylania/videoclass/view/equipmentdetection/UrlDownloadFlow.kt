/*
 * Times one blocking GET to url. It emits Success with the request start time on a 2xx response
 * and Error otherwise. Thrown I/O exceptions reach the collector unless they are caught, as
 * DownloadErrorFlow does.
 */
package app.cylania.videoclass.view.equipmentdetection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import okhttp3.OkHttpClient
import okhttp3.Request

fun UrlDownloadFlow(url: String): Flow<DownloadState> = flow {
    val startTime = System.currentTimeMillis()
    val client = OkHttpClient.Builder().build()
    val request = Request.Builder().url(url).get().build()
    val response = client.newCall(request).execute()
    response.close()
    if (response.isSuccessful) {
        emit(DownloadState.Success(startTime))
    } else {
        emit(DownloadState.Error(url))
    }
}

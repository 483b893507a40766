/*
 * Streams the response body of whatever URL the caller passes.
 */
package app.cylania.http

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadFileApi {
    @GET
    @Streaming
    suspend fun download(@Url url: String): ResponseBody
}

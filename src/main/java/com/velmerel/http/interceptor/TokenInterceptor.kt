/*
 * Checks JSON responses for token status codes in their responseHeader after each request is sent.
 * The refresh-token path, non-200 codes, missing bodies, unparsable JSON and bodies without a
 * responseHeader pass through unchanged. A token-error status runs a synchronized refreshToken,
 * and on success the original request is replayed with the new atoken. An ikey-error status logs
 * the account out locally and passes the header's message and status to the account state
 * listener. readBody reads a copy of the buffered body, so the caller can still read the response.
 */
package com.velmerel.http.interceptor

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.RecycleStringBuilder
import com.velmerel.account.NeuAccount
import com.velmerel.account.entity.AccountEntry
import com.velmerel.account.exception.AccountExceptions
import com.velmerel.account.info.ResultInfo
import com.velmerel.http.entity.HttpResponse
import com.velmerel.http.entity.ResponseHeader
import com.velmerel.utils.GsonUtil
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import org.json.JSONObject

class TokenInterceptor : Interceptor {

    /**
     * Synchronized on the interceptor, so concurrent token errors refresh one at a time. Returns
     * the refresh result even when its header status is not OK, and null if refreshTokenSync
     * throws.
     */
    @Synchronized
    private fun refreshToken(): HttpResponse<AccountEntry>? {
        NeuLog.iTag("[NeuHttp]", "refresh token from tokenInterceptor !")
        var result: HttpResponse<AccountEntry>? = null
        try {
            result = NeuAccount.instance().refreshTokenSync(true)
            if (result.responseHeader != null && result.responseHeader.status == HttpResponse.HTTP_RESPONSE_OK) {
                return result
            }
            RecycleStringBuilder.obtain().apply {
                append("TokenInterceptor refresh token in failed! ")
                append("  ").append("headers:").append(result.responseHeader.toString())
                    .append("   response:").append(result.response).append("    reason:")
                    .append(result.reason)
            }.also {
                NeuLog.eTag("NeuAccount", it.toString())
                it.recycle()
            }
        } catch (e: Exception) {
            NeuLog.wTag("NeuAccount", "refresh token failed! %s", e)
        }

        return result
    }

    override fun intercept(
        chain: Interceptor.Chain
    ): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // Responses from the refresh endpoint are never inspected, so a token error there cannot
        // start another refresh through this interceptor.
        if (request.url.encodedPath == "/AccountMgr/app/refreshToken") {// refresh
            return response
        }

        if (response.code != 200) {
            return response
        }

        if (response.body == null) {
            return response
        }

        val json = try {
            JSONObject(readBody(response))
        } catch (e: Exception) {
            NeuLog.eTag("TokenInterceptor", e)
            return response;
        }

        if (!json.has("responseHeader")) {
            return response
        }
        val header = json.optString("responseHeader")
        val responseHeader = GsonUtil.fromJson(header, ResponseHeader::class.java)
        when (responseHeader.status) {
            AccountExceptions.EXCEPTION_TOKEN_ERROR -> {
                try {
                    val result = refreshToken()
                    // Only an OK responseCode leads to a retry; any other result is logged below,
                    // and the first response is returned.
                    if(result != null && result.responseCode == HttpResponse.HTTP_RESPONSE_OK) {
                        NeuLog.iTag("[NeuHttp]","refresh token success! request %s again!!!!", request.url.encodedPath)
                        val token = (result.response as AccountEntry).atoken
                        val requestBuilder = request.newBuilder()

                        // Login requests are replayed with their original headers. Every other
                        // path gets its atoken replaced, but only while NeuAccount reports a
                        // successful login.
                        when(request.url.encodedPath) {
                            "/AccountMgr/app/directLogin", "/AccountMgr/app/login" -> {

                            }
                            else -> {
                                if(NeuAccount.isLoginSuccess()) {
                                    // Removing the header first leaves exactly one atoken header
                                    // rather than adding a second value.
                                    requestBuilder.removeHeader("atoken")
                                    requestBuilder.addHeader("atoken", token)
                                }
                            }
                        }
                        // The first response is closed before the second proceed so that its body
                        // and connection are released.
                        response.close()
                        return chain.proceed(requestBuilder.build())
                    }
                    NeuLog.wTag("[NeuHttp]", "refresh token failed ! result: %s", result)
                } catch (e: Exception) {
                    // Any failure while refreshing or replaying falls back to the first response.
                    return response
                }
            }
            HttpResponse.HTTP_RESPONSE_IKEY_ERROR -> {
                val info = ResultInfo().apply {
                    this.reason = responseHeader.msg
                    this.resultCode = responseHeader.status
                }
                NeuAccount.instance().logoutLocal()
                val listener = NeuAccount.instance().accountStateListener
                listener?.onLoginFailed(info)
            }
        }
        return response
    }

    companion object {
        /**
         * 如果返回的内容为 gzip压缩内容，则需要手动解压为 string
         */
        fun readBody(response: Response): String {
            val body = response.body ?: return ""
            val source = body.source()
            // Requesting Long.MAX_VALUE bytes buffers the whole body, up to the end of the stream,
            // before it is read.
            source.request(Long.MAX_VALUE)  //need wait  string complete ==> Long.MAX_VALUE
            var buffer = source.buffer
            if ("gzip".equals(response.headers["Content-Encoding"], true)) {
                // Decompressing from a clone leaves the compressed bytes in the source buffer for
                // the caller's body.
                val clone = buffer.clone()
                GzipSource(clone).use {
                    gzipSource ->
                    buffer = Buffer()
                    buffer.writeAll(gzipSource)
                }

            }
            val contentType = body.contentType() ?: "application/x-www-form-urlencoded;charset=UTF-8".toMediaTypeOrNull()!!

            val charset = contentType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            // Reading a clone leaves the buffered bytes unconsumed, so the response body can still
            // be read.
            return buffer.clone().readString(charset)
        }
    }
}

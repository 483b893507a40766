/*
 * Asks the TBS config service which X5 core to fetch. The request JSON, built with the force flag,
 * is encrypted by TbsX5DownloadUtils and POSTed. The reply is decompressed, decrypted and parsed
 * into a TbsVersionInfoBean. A non-200 status or any thrown error yields null rather than an
 * exception, and the connection is disconnected on every path.
 */
package app.cylania.utils.x5

import app.cylania.utils.LogUtils
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * TBS 版本信息获取器（网络请求）
 *
 * 负责向 TBS 配置服务发送版本检测请求，解密并解析返回 JSON。
 */
class TbsVersionFetcher(
    private val scope: CoroutineScope,
    private val force: Boolean
) {
    suspend fun fetch(): TbsX5DownloadUtils.TbsVersionInfoBean? {
        val keyUrl = "http://cfg.imtt.qq.com/tbs?v=2&mk=${TbsX5DownloadUtils.encryptedKey}"
        var responseJsonStr: String? = null
        var tbsVersionInfoBean: TbsX5DownloadUtils.TbsVersionInfoBean? = null
        var openedConnection: HttpURLConnection? = null

        try {
            val keyUrlObj = URL(keyUrl)
            val connection = keyUrlObj.openConnection() as HttpURLConnection
            // The connection is kept in a variable outside the try so the finally block can
            // disconnect it even when a later step throws.
            openedConnection = connection
            val bodyJson = TbsX5DownloadUtils.buildRequestJson(force)
            LogUtils.i("TbsDownloadUtils", "downloadTbs bodyJson: $bodyJson")
            val body = TbsX5DownloadUtils.encryptBody(bodyJson.toByteArray())

            connection.apply {
                requestMethod = "POST"
                doOutput = true
                doInput = true
                useCaches = false
                connectTimeout = 20 * 1000
                readTimeout = 20 * 1000
                setRequestProperty("Connection", "close")
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // Content-Length is the size of the encrypted body, not the size of the JSON text.
                setRequestProperty("Content-Length", body.size.toString())
            }

            connection.outputStream.use { output ->
                output.write(body)
                output.flush()
            }

            val responseCode = connection.responseCode
            val contentEncoding = connection.contentEncoding
            val responseMessage = connection.responseMessage

            // Any other status leaves the bean null, so after logging the method returns null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The decoder is chosen from Content-Encoding, ignoring case. Deflate uses a
                // nowrap Inflater, so it reads a raw deflate stream with no zlib header. A missing
                // or any other encoding reads the bytes unchanged.
                val stream = when {
                    contentEncoding == null -> connection.inputStream
                    contentEncoding.contentEquals("gzip", true) -> GZIPInputStream(connection.inputStream)
                    contentEncoding.contentEquals("deflate", true) -> InflaterInputStream(connection.inputStream, Inflater(true))
                    else -> connection.inputStream
                }

                stream.use { input ->
                    ByteArrayOutputStream().use { byteArrayOutputStream ->
                        val bt = ByteArray(1024)
                        var len: Int
                        // Reads in 1024-byte chunks until read returns -1, so decryptBody receives
                        // the complete body as one byte array.
                        while (-1 != input.read(bt).also { len = it }) {
                            byteArrayOutputStream.write(bt, 0, len)
                        }
                        val responseBodyTmp: ByteArray =
                            TbsX5DownloadUtils.decryptBody(byteArrayOutputStream.toByteArray())

                        val responseJson = String(responseBodyTmp)
                        responseJsonStr = responseJson
                        val jsonObj = JSONObject(responseJson)
                        // optInt, optString and optLong fill missing keys with 0 or an empty
                        // string, except the thread count, which defaults to 1. The reply code and
                        // message are stored here but not checked.
                        tbsVersionInfoBean = TbsX5DownloadUtils.TbsVersionInfoBean(
                            jsonObj.optInt("RESPONSECODE"),
                            jsonObj.optString("MSG"),
                            jsonObj.optString("DOWNLOADURL"),
                            jsonObj.optLong("TBSAPKFILESIZE"),
                            jsonObj.optString("PKGMD5"),
                            jsonObj.optInt("DOWNLOAD_THREAD_COUNT", 1),
                            jsonObj.optInt("TBSAPKSERVERVERSION")
                        )
                    }
                }
            }

            LogUtils.i(
                "TbsDownloadUtils",
                "downloadTbs: responseCode: $responseCode, contentEncoding: $contentEncoding, responseMessage: $responseMessage, responseJson: \n$responseJsonStr, tbsVersionInfoBean: $tbsVersionInfoBean"
            )
        } catch (throwable: Throwable) {
            // Catching Throwable also covers JSON, decryption and I/O errors, and all of them end
            // in a null result.
            LogUtils.e("TbsDownloadUtils", "downloadTbs: ${throwable.stackTraceToString()}")
            tbsVersionInfoBean = null
        } finally {
            openedConnection?.disconnect()
        }

        return tbsVersionInfoBean
    }
}

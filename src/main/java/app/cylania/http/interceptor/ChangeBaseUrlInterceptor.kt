/*
 * OkHttp interceptor that works only while the environment reports online mode. It sends any
 * request whose URL contains the UPLOAD path to the environment's upload host, keeping the scheme,
 * port, path and query. Every other request passes through unchanged.
 */
package app.cylania.http.interceptor

import app.cylania.base.NeukoEnvironment
import app.cylania.utils.LogUtils
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ChangeBaseUrlInterceptor : Interceptor {

    val TAG = "ChangeBaseUrlInterceptor"
    val UPLOAD = "monitor/upload"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        if (NeukoEnvironment.instance().isOnline) {
            val oldHttpUrl = request.url
            val httpUrlStr = oldHttpUrl.toString()
            if (httpUrlStr.contains(UPLOAD)) {
                LogUtils.debugI(TAG, "oldHttpUrl==" + oldHttpUrl.host)
                //拿到原本的url的build
                val builder: HttpUrl.Builder = oldHttpUrl.newBuilder()
                // HttpUrl.Builder.host throws IllegalArgumentException if this value is not a bare
                // host name, for example one that still carries a scheme.
                val uploadURL = NeukoEnvironment.instance().uploadURL
                //修改host
                builder.host(uploadURL)
                //拿到新url build
                request = request.newBuilder().url(builder.build()).build()
            }
        }

        //执行请求
        return chain.proceed(request)
    }

}

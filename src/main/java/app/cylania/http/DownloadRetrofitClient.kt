/*
 * Builds one shared download service with 15-second OkHttp timeouts.
 */
package app.cylania.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit

class DownloadRetrofitClient private constructor() {

    //单例对象 使用了内部类这种形式, 没有用双重检验锁
    companion object {
        @JvmStatic
        fun getInstance() = Holder.INSTANCE

    }

    /**
     * The JVM initializes Holder on its first access, so INSTANCE is created once.
     */
    object Holder {
        val INSTANCE = DownloadRetrofitClient()
    }

    val downloadService: DownloadFileApi
    init {

        val client = OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).connectTimeout(15, TimeUnit.SECONDS).build()
        // An absolute URL given to download replaces this base URL.
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl("https://localhost:8080/")
            .build()
        downloadService = retrofit.create(DownloadFileApi::class.java)
    }

}

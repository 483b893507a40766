/*
 * OkHttp interceptor that retries transport failures and failed responses for retry-annotated
 * endpoints, and reacts to session status codes in the response body. At construction it reads the
 * NeukoApi and NeuClassApi methods by reflection. For each GET or POST path that carries
 * RetryWhenError, it stores the annotation under the part of the path before any '{'. intercept
 * first calls proceedWithRetry to handle IOExceptions, then buffers and parses the body. Status
 * 877 refreshes the NToken and replays the request, 867 clears the login and opens the login
 * screen, and 878 schedules a kick-out. Any other status goes through retryRequest.
 */
package app.cylania.http.interceptor

import app.cylania.account.AccountManager
import app.cylania.account.AccountService
import app.cylania.base.BaseDataEntity
import app.cylania.base.kickTimeData
import app.cylania.course.entry.NTokenData
import app.cylania.http.NeukoApi
import app.cylania.http.annotation.RetryWhenError
import app.cylania.utils.ActivityManager
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.http.NeuClassApi
import java.io.IOException
import java.lang.reflect.Method
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.BufferedSource
import retrofit2.http.GET
import retrofit2.http.POST
import unnamed.DeferredKickOutTask
import unnamed.MaintenanceTask

/**
 * 处理NToken失效、登录失效、密码被修改，并对标注@RetryWhenError的接口失败时重试.
 */
class HttpNTokenInterceptor : Interceptor {

    val TAG = "HttpNTokenInterceptor"

    var RETRY_MAX = 3
    var INTERVAL = 2000L
    /**
     * Maps each path prefix to its annotation. A duplicate prefix keeps the last annotation but is
     * added twice to mRetryUrlList.
     */
    var mRetryMap = HashMap<String, RetryWhenError>()
    /**
     * Order matters: lookups take the first prefix contained in the full request URL, so a short
     * prefix registered earlier hides a longer one.
     */
    var mRetryUrlList = ArrayList<String>()

    init {
        // The reflection runs once per interceptor instance; it works because RetryWhenError has
        // RUNTIME retention.
        val apiMethods: Array<Method> = NeukoApi::class.java.declaredMethods
        val classApiMethods: Array<Method> = NeuClassApi::class.java.declaredMethods
        registerRetryUrls(apiMethods)
        registerRetryUrls(classApiMethods)
    }

    /**
     * If a method has both GET and POST, the GET path wins. A path such as "user/{id}/info"
     * registers "user/", so any URL containing "user/" matches it.
     */
    private fun registerRetryUrls(apiMethods: Array<Method>) {
        for (method in apiMethods) {
            val annotation = method.getAnnotation(RetryWhenError::class.java)
            val post = method.getAnnotation(POST::class.java)
            var url = post?.value ?: ""
            val get = method.getAnnotation(GET::class.java)
            if (get != null) {
                url = get.value
            }
            if (annotation != null && !StringUtils.isEmpty(url)) {
                val index = url.indexOf('{')
                if (index != -1) {
                    url = url.substring(0, index)
                }
                mRetryMap[url] = annotation
                mRetryUrlList.add(url)
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // proceedWithRetry retries only on a thrown IOException; HTTP error responses return
        // normally and are handled further down.
        val originRsp = proceedWithRetry(request, chain)
        var temIsRefreshToken = false
        var temLoginInvalid = false
        var temIsChangePassword = false
        val body = originRsp.body
        val contentLength: Long? = body?.contentLength()
        val source: BufferedSource? = body?.source()
        try {
            // Buffering the whole body and then reading a clone of the buffer leaves the original
            // body unread, so the caller can still consume it.
            source?.request(Long.MAX_VALUE) // Buffer the entire body.
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val buffer: Buffer? = source?.buffer()

        val charset = Charset.forName("utf-8")

        val bodyString: String?
        bodyString = if (contentLength != 0L) {
            buffer?.clone()?.readString(charset)
        } else {
            ""
        }
        // Defaults to now; this value is used if the 878 message cannot be parsed.
        var kickTime = System.currentTimeMillis()
        try {
            // If the body is not parseable JSON, the catch below searches the raw text instead.
            // There, any occurrence of the digits 877 or 878 in any field sets the flag.
            val data = GsonUtils.toBean(bodyString, BaseDataEntity::class.java)
            if (data != null) {
                when (data.responseHeader.status) {
                    // NToken失效
                    877 -> temIsRefreshToken = true
                    // 登录失效
                    867 -> {
                        temLoginInvalid = true
                        LogUtils.i(TAG, "goLogin")
                        AccountManager.instance.setLastLoginSuccess(false)
                        AccountManager.instance.updateLoginPassword(NewSpUtils.getInt("login_type", 2), "")
                        ActivityManager.instance().goLoginActivity()
                    }
                    // 密码被修改
                    878 -> {
                        temIsChangePassword = true
                        val msg = data.responseHeader.msg
                        try {
                            // Backslashes are removed from msg before it is parsed as kickTimeData
                            // JSON; any failure falls back to the current time.
                            val replace = msg?.replace("\\", "")
                            kickTime = GsonUtils.toBean(replace, kickTimeData::class.java).kickTime
                        } catch (ex: Exception) {
                            kickTime = System.currentTimeMillis()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (bodyString != null && bodyString.contains("877")) {
                temIsRefreshToken = true
            } else {
                LogUtils.debugI(TAG, "isChangePassword")
                if (bodyString != null && bodyString.contains("878")) {
                    temIsChangePassword = true
                }
            }
        }

        var response = originRsp
        if (temIsRefreshToken) {
            LogUtils.w(TAG, "intercept==NToken失效")
            try {
                // The new token is fetched on this OkHttp thread before the request is replayed.
                // If the fetch throws, MaintenanceTask is posted to the UI thread, and the replay
                // still goes ahead with whatever token AccountManager holds.
                val data = AccountService.getNewNToken().execute().body()
                val ntokenBean: NTokenData? = data?.response
                if (ntokenBean != null) {
                    LogUtils.i(TAG, "intercept==refresh=")
                    AccountManager.instance.setNToken(ntokenBean.ntoken)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ThreadUtil.runOnUIThread(MaintenanceTask(5))
            }

            val builder = request.newBuilder()
            // addHeader appends, so any ntoken header already on the original request stays beside
            // the new one.
            val temRequest = builder.addHeader("ntoken", AccountManager.instance.getNToken()).build()
            // Passing true forces at least one replay, even when the URL is not registered for
            // retry.
            response = retryRequest(true, temRequest, response, chain)
        } else if (temIsChangePassword) {
            LogUtils.i(TAG, "intercept==密码被修改")
            // The original response is returned unchanged after the kick-out is posted; the same
            // happens for status 867.
            ThreadUtil.runOnUIThread(DeferredKickOutTask(kickTime, 0))
        } else if (!temLoginInvalid) {
            //网络错误再次重试
            LogUtils.debugI(TAG, "retryRequest")
            // This path retries only registered URLs whose response is unsuccessful.
            response = retryRequest(false, request, response, chain)
        }


        return response
    }

    @Throws(IOException::class)
    private fun retryRequest(temIsForce: Boolean, request: Request, proceed: Response, chain: Interceptor.Chain): Response {
        var proceed: Response? = proceed
        val url = request.url
        val string = url.toUrl().toString()
        for (item in mRetryUrlList) {
            if (string.contains(item)) {
                val retryWhenError = mRetryMap[item]
                val retryMax = retryWhenError?.maxRetries ?: 3
                val interval = retryWhenError?.retryDelayMillis ?: 2000L
                LogUtils.i(TAG, "retryRequest code:%s,temIsForce:%s", proceed?.code, temIsForce)
                var temIsForce = temIsForce
                var retryNUm = 0
                // The condition reads temIsForce || (!isSuccessful && retryNUm < retryMax). A
                // forced call always gets one immediate replay, and that replay counts toward
                // retryMax. With an interval of 2000, an unforced call waits 4000, 8000 and then
                // 12000 ms; after a forced replay the waits are 8000 and 12000 ms.
                while (temIsForce || !proceed?.isSuccessful!!
                    && retryNUm < retryMax
                ) {
                    val nextInterval = (retryNUm + 1) * 2 * interval
                    if (temIsForce) {
                        temIsForce = false
                    } else {
                        Thread.sleep(nextInterval)
                    }
                    retryNUm++
                    LogUtils.i(
                        TAG, "retryRequest retryNum:%d ,RETRY_MAX:%d ,interval:%d,url:%s",
                        retryNUm, retryMax, nextInterval, request.url
                    )
                    // The previous response is closed before it is replaced, so its connection is
                    // released.
                    proceed?.close()
                    proceed = chain.proceed(request)
                }
                return proceed!!
            }
        }
        // For an unregistered URL, a forced call gets one replay; otherwise the response passed in
        // is returned as it is.
        return if (temIsForce) chain.proceed(request) else proceed!!
    }

    @Throws(IOException::class)
    private fun proceedWithRetry(request: Request, chain: Interceptor.Chain): Response {
        val string = request.url.toUrl().toString()
        val item = mRetryUrlList.firstOrNull { string.contains(it) }
        // Unregistered URLs get zero retries, so their first IOException is rethrown at once.
        val maxRetries = if (item != null) mRetryMap[item]?.maxRetries ?: 3 else 0
        val interval = if (item != null) mRetryMap[item]?.retryDelayMillis ?: 2000L else 2000L
        var retryNum = 0
        while (true) {
            try {
                return chain.proceed(request)
            } catch (e: IOException) {
                // A cancelled call stops retrying. Otherwise the waits grow linearly: with an
                // interval of 2000 they are 4000, 8000 and then 12000 ms.
                if (retryNum >= maxRetries || chain.call().isCanceled()) throw e
                retryNum++
                Thread.sleep(retryNum * 2 * interval)
            }
        }
    }

}

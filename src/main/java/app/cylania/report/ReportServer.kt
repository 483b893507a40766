/*
 * Sends client telemetry (class-monitor events, client logs and speaking-time spans) on the io
 * scheduler, and keeps a clock offset against server time. Client logs go through the
 * four-argument reportHttp, which writes identity fields into the caller's map. Uploads that fail
 * are kept in cachedReports, and a later success retries the backlog in one batch via reportHttps,
 * which removes that batch once the server accepts it. waitReportHttp collects JSON strings for
 * five minutes and then sends each without caching, while unBinder drops the pending strings and
 * cancels the timer. Cache edits all lock on the ArrayList class object.
 */
package app.cylania.report

import android.util.ArrayMap
import app.cylania.account.AccountManager
import app.cylania.base.BaseDataEntity
import app.cylania.base.eventbus.RxBus
import app.cylania.course.entry.ClassConfigManager
import app.cylania.http.RetrofitManager
import app.cylania.report.entity.SysTimeData
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.module.SpeakingTimeTemplateBean
import app.cylania.videoclass.module.signal.ReportSpeakingTImeEvent
import app.cylania.videoclass.view.timer.RxTimer
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * A process-wide singleton, so its mutable state is shared by every caller and by the callbacks
 * that run on io threads.
 */
object ReportServer {
    private const val TAG = "ReportServer"

    /**
     * 网络请求接口
     */
    private val reportApi = RetrofitManager.instance().create(ReportApi::class.java)

    /**
     * 缓存上报失败的数据
     */
    private val cachedReports = ArrayList<Map<String, Any>>()

    //上报失败定时器
    private val reportTimer by lazy { RxTimer() }
    /**
     * Ensures only one delayed-report timer is started. unBinder and the fired timer set this back to false.
     */
    internal var timerRunning: Boolean = false
    /**
     * Holds the JSON strings queued by waitReportHttp. The timer callback drains it by copying the
     * list and then clearing it.
     */
    internal val reportIndexArr: ArrayList<String> = arrayListOf()
    /**
     * The delay is in minutes, because it is passed together with TimeUnit.MINUTES.
     */
    private const val REPORT_TIME: Long = 5

    //与服务器时间差值
    var timeDifference: Long? = null

    /**
     * 获取服务器当前时间戳，进行记录
     */
    fun getServerTime() {
        // With no observeOn, the result is handled on an io thread, so timeDifference is written
        // from a background thread.
        reportApi.getSystemTime()
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseDataEntity<SysTimeData>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseDataEntity<SysTimeData>) {
                    // Any exception while reading the response is swallowed, which leaves
                    // timeDifference as it was.
                    try {
                        val serverTime = t.response.t
                        LogUtils.debugI("ReportServer", "getServerTime serverTime%s", serverTime)
                        // Example: a server time of 1,000,010,000 ms against a local time of
                        // 1,000,000,000 ms gives an offSet of 10,000, which exceeds 6,000 and is
                        // stored.
                        val offSet = serverTime - System.currentTimeMillis()
                        // Offsets of 6 s or less set timeDifference back to null.
                        if (abs(offSet) > 6 * 1000) {
                            timeDifference = offSet
                            LogUtils.debugI("ReportServer", "getServerTime:%s", timeDifference)
                        } else {
                            timeDifference = null
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.e(TAG, "===getServerTime===:error:" + e.message)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Writes session, lesson, event and user fields into the caller's map, which changes that map,
     * and posts it once. A failure is only logged; it is never cached or retried.
     */
    fun reportClassMonitor(map: HashMap<String, Any>, state: Int) {
        map["sessionId"] = ClassConfigManager.sessionId
        map["lessonId"] = ClassConfigManager.lessonId
        map["eventId"] = state
        map["phone"] = NewSpUtils.getString("phone")
        map["app"] = 1
        //获取当前登录用户的信息，组装进map
        map["uid"] = if (NeuApiUtils.instance.mySelfUId != 0L)
            NeuApiUtils.instance.mySelfUId
        else
            AccountManager.instance.currentUser()?.phoneNO ?: 0

        reportApi.reportClassMonitor(map)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseDataEntity<Boolean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseDataEntity<Boolean>) {
                }

                override fun onError(e: Throwable) {
                    LogUtils.e(TAG, "===reportHttp===:error:" + e.message)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Gives this overload its own JVM name, because both overloads would otherwise erase to
     * reportClassMonitor(HashMap, int).
     */
    @JvmName("reportClassMonitorNullable")
    fun reportClassMonitor(map: HashMap<String, Any?>, state: Int) {
        // Copies only the non-null entries into a new map, so the caller's map is left unmodified.
        val m = HashMap<String, Any>()
        map.forEach { (k, v) -> if (v != null) m[k] = v }
        reportClassMonitor(m, state)
    }

    /**
     * 客户端日志上报
     *
     * @param map 上报的内容
     * @param state 事件ID
     */
    fun reportHttp(map: HashMap<String, Any>, state: Int) {
        // Caches the map on failure and passes no callback.
        reportHttp(map, state, true, null)
    }

    /**
     * For maps built with nullable values: the null entries are left out.
     */
    @JvmName("reportHttpNullable")
    fun reportHttp(map: HashMap<String, Any?>, state: Int) {
        // The copy without nulls is the map that then gets stamped and, on failure, cached.
        val m = HashMap<String, Any>()
        map.forEach { (k, v) -> if (v != null) m[k] = v }
        reportHttp(m, state)
    }

    /**
     * 批量上报缓存的数据
     */
    fun reportHttps(list: List<Map<String, Any>>) {
        LogUtils.debugI(TAG, "===reportHttps===" + list.size)
        // Sends the list under the single key "data", with no fields added to its entries.
        val reportMap: MutableMap<String, Any> = HashMap()
        reportMap["data"] = list
        reportApi.reportHTTPList(reportMap)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseDataEntity<Boolean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseDataEntity<Boolean>) {
                    if (t.success()) {
                        // Uses the same lock as reportHttp's cache edits.
                        synchronized(cachedReports.javaClass) {
                            LogUtils.debugI(TAG, "===reportHttp===Report success. Clear cache")
                            // Removes only the entries in this batch, so reports cached after the
                            // batch was copied stay for the next retry. A rejected batch or an
                            // error leaves the cache untouched.
                            cachedReports.removeAll(list.toSet())
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.e(TAG, "===reportHttp===:error:" + e.message)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 上报当前的发言信息：sessionId、时间段
     */
    fun reportSpeakingTimeList(sessionId: Long, spokesInfo: List<SpeakingTimeTemplateBean.TimeInfo>) {
        // An ArrayMap sized for the two keys.
        val map: MutableMap<String, Any> = ArrayMap<String, Any>(2)
        map["sessionId"] = sessionId
        map["spokesInfo"] = spokesInfo
        reportApi.reportSpeakingTimeList(map)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseDataEntity<Boolean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseDataEntity<Boolean>) {
                    // Only a true response notifies listeners through RxBus. A false response or
                    // an error is logged and not retried.
                    if (!t.response) {
                        LogUtils.e(TAG, "===reportHttp===:report fail msg:" + t.msg + "===code:" + t.code)
                    } else {
                        RxBus.send(ReportSpeakingTImeEvent(true))
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.e(TAG, "===reportHttp===:error:" + e.message)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 清除待上报列表并取消定时器
     */
    fun unBinder() {
        // Cancelling the timer and resetting the flag lets the next waitReportHttp call open a new
        // five-minute window.
        reportTimer.cancel()
        reportIndexArr.clear()
        timerRunning = false
    }

    /**
     * 开始定时，如果已经在倒计时就直接添加到待上报数组
     *
     * @param text : 要上报内容转成的String
     * @param state
     */
    fun waitReportHttp(text: String, state: Int) {
        // Only the first call in a window starts the timer; later calls just enqueue their text
        // below. The state captured here is used for every string in that window.
        if (!timerRunning) {
            timerRunning = true
            reportTimer.timer(REPORT_TIME, TimeUnit.MINUTES) {
                // The flag is cleared before sending, so a waitReportHttp call from now on opens a
                // new window.
                timerRunning = false
                if (reportIndexArr.size > 0) {
                    // Takes a snapshot and then clears the list, so the loop works on the copy.
                    val reportStrList = ArrayList(reportIndexArr)
                    reportIndexArr.clear()

                    for (reportStr in reportStrList) {
                        // Parses each string back into an ordered map and skips it when the result
                        // is empty.
                        val reportStrMap: MutableMap<String, Any> = GsonUtils.fromJsonOrderMap(reportStr)
                        if (reportStrMap.size > 0) {
                            // Passing false means a delayed report that fails is dropped rather
                            // than cached.
                            reportHttp(reportStrMap as HashMap<String, Any>, state, false, null)
                        }
                    }
                }
            }
        }

        // An identical string queued twice in one window is sent once.
        if (!reportIndexArr.contains(text)) {
            reportIndexArr.add(text)
        }
    }

    /**
     * 客户端日志上报
     *
     * @param reportMap 上报的内容
     * @param state 事件ID
     * @param isCacheReport   上报失败时是否缓存
     */
    fun reportHttp(
        reportMap: HashMap<String, Any>, state: Int, isCacheReport: Boolean, callback: OnReportResultCallback?
    ) {
        // These writes change the caller's map, and that same object is the one cached if the
        // upload fails.
        reportMap["eventId"] = state
        reportMap["phone"] = NewSpUtils.getString("phone")
        reportMap["lessonId"] = ClassConfigManager.lessonId
        reportMap["app"] = 1
        //获取当前登录用户的信息，组装进map
        reportMap["uid"] = if (NeuApiUtils.instance.mySelfUId != 0L)
            NeuApiUtils.instance.mySelfUId
        else
            AccountManager.instance.currentUser()?.phoneNO ?: 0

        LogUtils.debugI(TAG, "===reportHttp===")
        reportApi.reportHTTP(reportMap)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseDataEntity<Boolean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseDataEntity<Boolean>) {
                    if (t.success()) {
                        callback?.onSuccess()
                        synchronized(cachedReports.javaClass) {
                            // Returns true only when a map with equal content was cached; a report
                            // sent for the first time returns false.
                            val isRemove = cachedReports.remove(reportMap)
                            LogUtils.debugI(TAG, "===reportHttp===$isRemove")

                            //缓存中有多条时批量补报
                            if (cachedReports.size > 1) {
                                LogUtils.debugI(TAG, "===reportHttp===A group report")
                                val reportCacheList = ArrayList(cachedReports)
                                // The upload is subscribed on io, so the lock is released without
                                // waiting for the request.
                                reportHttps(reportCacheList)
                            }
                        }
                    } else {
                        callback?.onFail()
                        // A server-side rejection is cached the same way as a network error.
                        if (isCacheReport) {
                            synchronized(cachedReports.javaClass) {
                                LogUtils.debugI(TAG, "===reportHttp===Description Failed to report and added to cache")
                                cachedReports.add(reportMap)
                            }
                        }
                    }
                }

                // The callback fires in every case, but the error is logged only when caching is
                // enabled.
                override fun onError(e: Throwable) {
                    callback?.onFail()
                    if (isCacheReport) {
                        synchronized(cachedReports.javaClass) {
                            LogUtils.debugI(TAG, "===reportHttp===Description Failed to report and added to cache")
                            cachedReports.add(reportMap)
                        }
                        LogUtils.e(TAG, "===reportHttp===:error:" + e.message)
                    }
                }

                override fun onComplete() {
                }
            })
    }

}

/*
 * Declares the Retrofit endpoints that ReportServer calls: class-monitor events, single and
 * batched client-log uploads, speaking-time uploads and a server timestamp fetch. Each POST sends
 * its map as the request body, and each call returns an RxJava Observable wrapping a
 * BaseDataEntity result.
 */
package app.cylania.report

import app.cylania.base.BaseDataEntity
import app.cylania.report.entity.SysTimeData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

@JvmSuppressWildcards
interface ReportApi {
    /**
     * Paths without a leading slash resolve relative to the base URL, while those starting with
     * "/" resolve from the host root.
     */
    @POST("edu_appserver/classroom/report")
    fun reportClassMonitor(@Body ts: Map<String, Any>): Observable<BaseDataEntity<Boolean>>

    /**
     * 客户端日志上报接口
     */
    @POST("edu_monitor_server/clientLog/report")
    fun reportHTTP(@Body ts: Map<String, Any>): Observable<BaseDataEntity<Boolean>>

    /**
     * 客户端日志批量上报接口
     */
    @POST("edu_monitor_server/clientLog/reportList")
    fun reportHTTPList(@Body ts: Map<String, Any>): Observable<BaseDataEntity<Boolean>>

    /**
     * 上报发言时间
     */
    @POST("/edu_monitor_server/speech/upload")
    fun reportSpeakingTimeList(@Body map: Map<String, Any>): Observable<BaseDataEntity<Boolean>>

    /**
     * 获取系统时间
     */
    @GET("/edu_appserver/system/timestamp")
    fun getSystemTime(): Observable<BaseDataEntity<SysTimeData>>

}

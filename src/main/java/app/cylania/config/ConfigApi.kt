/*
 * Declares one POST call that sends a caller-built map as the request body and emits the config
 * entries wrapped in BaseDataEntity.
 */
package app.cylania.config

import app.cylania.base.BaseDataEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards
interface ConfigApi {

    /**
     * 获取app配置列表
     */
    @POST("/edu_appserver/classroom/app-config")
    fun getConfig(@Body map: MutableMap<String, Any>): Observable<BaseDataEntity<List<ConfigBean>>>
}

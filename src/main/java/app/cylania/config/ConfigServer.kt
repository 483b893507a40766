/*
 * Wraps ConfigApi with two entry points that both forward the caller's map as the request body and
 * return the resulting Observable; getAndroidConfig adds a filter entry first.
 */
package app.cylania.config

import app.cylania.base.BaseDataEntity
import io.reactivex.Observable
import unnamed.ObjectFactory

object ConfigServer {

    /**
     * Created once, on first access, from ObjectFactory and cast to ConfigApi; a result of another
     * type fails with ClassCastException.
     */
    private val configApi: ConfigApi by lazy { ObjectFactory(6).invoke() as ConfigApi }

    /**
     * 获取config table
     */
    fun getAndroidConfig(map: HashMap<String, Any>) =
        map.let {
            // This changes the caller's own map and replaces any filterStr value already in it.
            it.put("filterStr", "Android")
            configApi.getConfig(it)
        }

    /**
     * 获取config table
     */
    fun getConfig(map: HashMap<String, Any>) =
        map.let {
            configApi.getConfig(it)
        }
}

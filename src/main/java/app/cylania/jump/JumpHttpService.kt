/*
 * Singleton that creates its NeukoApi Retrofit client when the object is first used and wraps the
 * account login call.
 */
package app.cylania.jump

import android.util.ArrayMap
import app.cylania.account.entry.UserInfoEntity
import app.cylania.base.BaseDataEntity
import app.cylania.http.NeukoApi
import app.cylania.http.RetrofitManager
import app.cylania.utils.LogUtils
import io.reactivex.Observable

object JumpHttpService {
    private val neukoApi: NeukoApi = RetrofitManager.instance().create(NeukoApi::class.java)
    fun accountLogin(h5Url: String): Observable<BaseDataEntity<UserInfoEntity>> {
        // Capacity 1 fits the single params entry, which carries the raw h5Url.
        val map = ArrayMap<String, Any>(1)
        map["params"] = h5Url
        LogUtils.d("getparma is " + map["params"])
        return neukoApi.accountLogin(map)
    }
}

/*
 * Wraps a Retrofit call in an Observable of BaseDataEntity and, when the Observable errors,
 * subscribes to it again through RetryWithDelay, using the retry count and delay passed to the
 * constructor.
 */
package app.cylania.http.adapter.retry

import app.cylania.base.BaseDataEntity
import app.cylania.http.RetryWithDelay
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.plugins.RxJavaPlugins
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import unnamed.CallSource
import unnamed.ObservableSource2
import unnamed.RequestActionHandler
import unnamed.RxMapperFunction

/**
 * 自定义Rxjava2 CallAdapter，请求失败时按RetryWithDelay重试
 *
 */
class CustomRetryRxJava2Adapter(
    /** 回参泛型*/
    private val responseType: Type,
    /** 是否异步请求*/
    private val isAsync: Boolean,
    /** 订阅所在的Scheduler */
    private val scheduler: Scheduler?,
    /** 最大重试数，默认3 */
    private val maxRetries: Int = 3,
    /** 重试延迟*/
    private val retryDelayMillis: Long = 3000L,
    retryWhenInvalidToken: Boolean
) : CallAdapter<BaseDataEntity<Any>, Observable<BaseDataEntity<Any>>> {

    override fun responseType(): Type {
        return responseType
    }

    @Override
    override fun adapt(call: Call<BaseDataEntity<Any>>): Observable<BaseDataEntity<Any>> {
        // isAsync changes only the second argument given to CallSource; both branches wrap the
        // result in ObservableSource2 with the same argument.
        var observable: Observable<BaseDataEntity<Any>> = if (isAsync)
            ObservableSource2(CallSource(call, 1), 1)
        else
            ObservableSource2(CallSource(call, 3), 1)

        observable = observable.map<Any>(RxMapperFunction(RequestActionHandler(5), 0)) as Observable<BaseDataEntity<Any>>

        if (scheduler != null) {
            observable = observable.subscribeOn(scheduler)
        }

        // retryWhen comes after subscribeOn, so each retry subscribes again to the whole chain
        // above, on the same scheduler; onAssembly lets global RxJava assembly hooks wrap the
        // result.
        return RxJavaPlugins.onAssembly(observable.retryWhen(RetryWithDelay(maxRetries, retryDelayMillis)))
    }

}

/*
 * One Rx Function whose behaviour depends on kind. Kinds 0 and 1 cast source to a function
 * returning an entity or a list and apply it to t. Any other kind treats source as a
 * RetryWithDelay and t as an error, and returns an Observable that either waits or fails.
 */
package unnamed

import app.cylania.base.BaseDataEntity
import app.cylania.http.RetryWithDelay
import app.cylania.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RxMapperFunction(private val source: Any, private val kind: Int) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (source as (Any) -> BaseDataEntity<*>)(t)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (source as (Any) -> List<*>)(t)
            }
            else -> {
                val throwable = t as Throwable
                val self = source as RetryWithDelay
                // The counter lives on the shared RetryWithDelay and grows with each error. With
                // maxRetries 3, errors one to three return a delay timer and the fourth returns
                // the error itself.
                val retryCount = ++self.retryCount
                return if (retryCount <= self.maxRetries) {
                    LogUtils.i("RetryWithDelay", "apply--retryCount=${self.retryCount}mMaxRetries=${self.maxRetries}mRetryDelayMillis=${self.delayMillis}")
                    Observable.timer(self.delayMillis, TimeUnit.MILLISECONDS)
                } else {
                    LogUtils.i("RetryWithDelay", "apply--error")
                    Observable.error<Long>(throwable)
                }
            }
        }
    }
}

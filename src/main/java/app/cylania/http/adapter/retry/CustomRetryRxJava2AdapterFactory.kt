/*
 * Retrofit call-adapter factory that returns a CustomRetryRxJava2Adapter only for service methods
 * annotated with RetryWhenError whose return type is Observable of BaseDataEntity. For any other
 * method it returns null, so Retrofit moves on to the next registered factory. The companion
 * functions set the async flag and the optional scheduler once for each factory. get() copies the
 * annotation's retry count, delay and token flag into each adapter it builds.
 */
package app.cylania.http.adapter.retry

import app.cylania.base.BaseDataEntity
import app.cylania.http.annotation.RetryWhenError
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import retrofit2.CallAdapter
import retrofit2.Retrofit

class CustomRetryRxJava2AdapterFactory private constructor(
    private val isAsync: Boolean,
    private val scheduler: Scheduler?
) : CallAdapter.Factory() {
    companion object {
        @JvmStatic
        fun create() = CustomRetryRxJava2AdapterFactory(false, null)

        @JvmStatic
        fun createAsync() = CustomRetryRxJava2AdapterFactory(true, null)

        @JvmStatic
        @JvmOverloads
        fun createWithScheduler(isAsync: Boolean = false, scheduler: Scheduler) =
            CustomRetryRxJava2AdapterFactory(isAsync, scheduler)
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // 处理包含注解的方法
        var retryWhenError: RetryWhenError? = null
        // Only the first RetryWhenError annotation found on the method is used.
        for (annotation in annotations) {
            if (annotation is RetryWhenError) {
                retryWhenError = annotation
                break
            }
        }
        // 未标注@RetryWhenError的方法不由此工厂处理
        retryWhenError ?: return null

        val maxRetries = retryWhenError.maxRetries
        val retryDelayMillis = retryWhenError.retryDelayMillis
        val retryWhenInvalidToken = retryWhenError.retryWhenInvalidToken

        val rawType = getRawType(returnType)
        if (rawType != Observable::class.java) {
            return null
        }
        // A raw Observable with no type argument throws instead of returning null, so creating
        // that service method fails.
        if (returnType !is ParameterizedType) {
            throw IllegalStateException(
                "Observable return type must be parameterized"
                        + " as Observable<Foo> or Observable<? extends Foo>"
            )
        }
        // The upper bound turns Observable<? extends Foo> into Foo. For example,
        // Observable<String> gives String, which the check below rejects.
        val observableType = getParameterUpperBound(0, returnType)

        val rawObservableType = getRawType(observableType)
        if (rawObservableType != BaseDataEntity::class.java) {
            return null
        }
        return CustomRetryRxJava2Adapter(
            observableType,
            isAsync,
            scheduler,
            maxRetries,
            retryDelayMillis,
            retryWhenInvalidToken
        )
    }
}

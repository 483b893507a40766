package app.cylania.http.annotation

/**
 * 重试注解
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class RetryWhenError(val maxRetries: Int = 3, val retryDelayMillis: Long = 2000L, val retryWhenInvalidToken: Boolean = true)

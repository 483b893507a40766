package unnamed

/**
 * Lazily created values whose factory returns the value untyped: the result is cast to the type
 * the property expects. Creation is synchronized (on the lock, when one is given).
 */
object LazyFactory {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> lazy(initializer: () -> Any?): Lazy<T> = kotlin.lazy { initializer() as T }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> lazy(lock: Any?, initializer: () -> Any?): Lazy<T> = kotlin.lazy(lock) { initializer() as T }
}

/*
 * A registry for object pooling, keyed by a class's toString string. One map holds a
 * SynchronizedPool for each key, and another holds the callback that creates and resets instances
 * of that class. Callers register a callback and then obtain from the pool, which falls back to
 * the callback when empty. recycle resets the object and then releases it. A usage counter clears
 * both maps once every user has called decreaseInstance.
 */
package ai.velmerel.kit.data.doodle.util

import androidx.core.util.Pools
import java.util.concurrent.ConcurrentHashMap

object DoodleRecycleUtils {
    // map<T::class.java.toString(), Pools.SynchronizedPool<T>>
    val poolSet: MutableMap<String, Pools.SynchronizedPool<*>> = mutableMapOf()

    //map<T::class.java.toString(), InstanceCallback<T>>
    val newInstanceMap: ConcurrentHashMap<String, InstanceCallback<*>> = ConcurrentHashMap()

    @Volatile
    private var count = 0

    interface InstanceCallback<T> {
        fun newInstance(): T
        fun reset(data: T)
    }

    fun addInstance() {
        count++
    }

    /**
     * When the count reaches zero, all pools and callbacks are dropped, so later obtain calls must
     * register again before they can create instances.
     */
    fun decreaseInstance() {
        count--
        if (count <= 0) {
            count = 0
            poolSet.clear()
            newInstanceMap.clear()
        }
    }

    /**
     * 获取key的字符串
     */

    private fun <T : Any> T.getKey(): String {
        // A String receiver is its own key, so callers can pass the key string to hasgister. Any
        // other object maps to its class's toString.
        return when (this) {
            is String -> this.toString()
            else -> this.javaClass.toString()
        }
    }

    fun <T : Any> hasgister(thiz: T): Boolean {
        return newInstanceMap.containsKey(thiz.getKey())
    }

    fun <T> register(className: String, newInstanceFunc: InstanceCallback<T>) {
        // The first registration for a key wins, and later callbacks for that key are ignored.
        if (!newInstanceMap.containsKey(className)) {
            newInstanceMap[className] = newInstanceFunc
        }
    }

    fun <T : Any> clear(thiz: T) {
        newInstanceMap.remove(thiz.getKey())
    }

    // 根据类名复用对象
    inline fun <reified T : Any> obtain(): T {
        val key = T::class.java.toString()
        var pool = poolSet[key] as Pools.SynchronizedPool<T>?
        if (pool == null) {
            pool = Pools.SynchronizedPool(100)
            poolSet[key] = pool
        }
        return pool.acquire() ?: (newInstanceMap[key]?.newInstance() ?: throw IllegalArgumentException(
            "you muse set Callback first"
        )) as T
    }

    fun <T : Any> recycle(obj: T) {
        val key = obj.getKey()
        // With no pool for the key, for example after decreaseInstance cleared the maps, the
        // object is dropped without a reset instead of released.
        val pool = poolSet[key] as? Pools.SynchronizedPool<Any> ?: return
        (newInstanceMap[key] as? InstanceCallback<T>?)?.reset(obj) ?: throw IllegalArgumentException("you muse set Callback first")
        pool.release(obj)
    }
}

/*
 * Keeps one bounded pool per class key, plus a callback that creates and resets instances for that
 * key. obtain needs a registered callback whenever the pool is empty. recycle resets an object
 * before releasing it. decreaseInstance drops every pool and callback once the counter reaches
 * zero.
 */
package ai.velmerel.kit.data.doodle.geometry.utils

import androidx.core.util.Pools
import java.util.concurrent.ConcurrentHashMap

internal object DoodleRecycleUtils {

    interface InstanceCallback<T> {
        fun newInstance(): T
        fun reset(data: T)
    }

    @Volatile
    private var instanceCount = 0
    val poolSet: MutableMap<String, Pools.SynchronizedPool<*>> = ConcurrentHashMap()
    val newInstanceMap = ConcurrentHashMap<String, DoodleRecycleUtils.InstanceCallback<*>>()

    fun addInstance() {
        instanceCount++
    }

    // Pools and callbacks are keyed by the class's toString() value
    inline fun <reified T : Any> obtain(): T {
        val className = T::class.java.toString()
        // Each pool holds at most 100 idle instances, and an object released into a full pool is
        // left to garbage collection.
        val pool = (poolSet as ConcurrentHashMap<String, Pools.SynchronizedPool<*>>).getOrPut(className) { Pools.SynchronizedPool<T>(100) }
        // An idle pooled instance is used first, and only when none is left does the registered
        // callback build a new one.
        return (pool.acquire() as T? ?: (newInstanceMap[className] ?: throw IllegalArgumentException("you muse set Callback first")).newInstance()) as T
    }

    fun <T : Any> recycle(obj: T) {
        val instance = if (obj is String) obj.toString() else obj::class.java.toString()
        // An object whose key never got a pool from obtain is silently dropped.
        val pool = poolSet[instance] as? Pools.SynchronizedPool<T> ?: return
        (newInstanceMap[instance] as? InstanceCallback<T>)?.reset(obj) ?: throw IllegalArgumentException("you muse set Callback first")
        pool.release(obj)
    }

    fun <T : Any> register(
        className: String,
        newInstanceFunc: DoodleRecycleUtils.InstanceCallback<T>
    ) {
        // The first callback registered for a key stays, and any later ones are ignored.
        if (!newInstanceMap.containsKey(className)) newInstanceMap[className] = newInstanceFunc
    }

    fun <T : Any> clear(thiz: T) {
        newInstanceMap.remove(if (thiz is String) thiz else thiz::class.java.toString())
    }

    fun <T : Any> hasgister(thiz: T) =
        newInstanceMap.containsKey(if (thiz is String) thiz.toString() else thiz::class.java.toString())

    fun decreaseInstance() {
        instanceCount--
        if (instanceCount <= 0) {
            instanceCount = 0
            poolSet.clear()
            newInstanceMap.clear()
        }
    }
}

/*
 * Keeps one bounded pool per class, keyed by the class string, plus a factory and reset callback
 * per key. A callback must be registered before obtain() can create objects; a pool appears on the
 * first obtain() of its class, and recycle() resets an object and returns it there. addInstance
 * and decreaseInstance count users, and the last release wipes every pool and callback.
 */
package ai.velmerel.kit.data.doodle.utils

import androidx.core.util.Pools

import java.util.concurrent.ConcurrentHashMap

object DoodleRecycleUtils {
    val poolSet = mutableMapOf<String, Pools.SynchronizedPool<out Any>>()

    val newInstanceMap = ConcurrentHashMap<String, InstanceCallback<out Any>>()


    @Volatile
    private var instanceCount = 0

    /**
     * A String is taken as the key itself, so register(className) and hasgister(key) match the
     * class-based keys that obtain() and recycle() compute.
     */
    private fun <T : Any> T.classKeyOf(): String {
        return when (this) {
            is String -> this
            else -> this.javaClass.toString()
        }
    }

    fun addInstance() {
        instanceCount++
    }

    fun <T : Any> clear(thiz: T) {
        newInstanceMap.remove(thiz.classKeyOf())
    }

    fun decreaseInstance() {
        // Once the count falls to zero, all pools and callbacks are dropped, so the next obtain()
        // for a type needs registering again.
        instanceCount--
        if(instanceCount <= 0) {
            instanceCount = 0
            poolSet.clear()
            newInstanceMap.clear()
        }
    }

    fun <T : Any> hasgister(thiz: T): Boolean {
        val key : String = thiz.classKeyOf()
        return newInstanceMap.containsKey(key)
    }

    inline fun <reified T : Any> obtain(): T {
        val key = T::class.java.toString()

        val pool = poolSet.getOrPut(key, {
            // Each pool keeps at most 100 idle objects.
            Pools.SynchronizedPool<Any>(100)
        }) as Pools.SynchronizedPool<T>

        val data = pool.acquire()
        if (data == null) {
            val func = newInstanceMap.get(key) as InstanceCallback<T>?
                ?: throw java.lang.IllegalArgumentException("you muse set Callback first")
            return func.newInstance()
        }
        return data
    }

    fun <T : Any> recycle(obj: T) {
        val key = obj.classKeyOf()
        val pool = poolSet.get(key) as Pools.SynchronizedPool<T>?
        if (pool == null) return //没有对应的池，直接丢弃
        val func = newInstanceMap.get(key) as InstanceCallback<T>?
            ?: throw java.lang.IllegalArgumentException("you muse set Callback first")
        func.reset(obj)
        // When the pool already holds 100 objects, release returns false and the object is not
        // kept.
        pool.release(obj)
    }

    fun <T : Any> register(className: String, newInstanceFunc: InstanceCallback<T>) {
        val key = className.classKeyOf()
        // The first callback for a key wins; later registrations for it are ignored.
        if (!newInstanceMap.containsKey(key)) {
            newInstanceMap[key] = newInstanceFunc
        }
    }


    interface InstanceCallback<T : Any> {
        fun newInstance(): T

        fun reset(data: T)
    }

}

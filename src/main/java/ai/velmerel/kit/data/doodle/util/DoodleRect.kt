/*
 * Wraps one Rect in a poolable holder using the same scheme as DoodlePaint. obtain registers a
 * create-and-reset callback once under the class-name key and creates a 100-slot pool on demand.
 * It then takes a pooled holder or builds a new one, and recycle empties the rect and returns the
 * holder to that pool.
 */
package ai.velmerel.kit.data.doodle.util

import android.graphics.Rect
import androidx.core.util.Pools

/**
 * Pooled holder for a [Rect].
 */
class DoodleRect() {
    /**
     * The same Rect object is reused across every borrow of this holder, so callers change its
     * bounds in place.
     */
    val rect = Rect()
    fun recycle() {
        DoodleRecycleUtils.recycle(this)
    }

    companion object {
        fun obtain(): DoodleRect {
            val key = DoodleRect::class.java.toString()
            if (!DoodleRecycleUtils.hasgister(key)) {
                DoodleRecycleUtils.register(
                    key,
                    object : DoodleRecycleUtils.InstanceCallback<DoodleRect> {
                        override fun newInstance(): DoodleRect {
                            return DoodleRect()
                        }

                        override fun reset(data: DoodleRect) {
                            // A new Rect is also all zeros, so an obtained holder starts empty
                            // whether it is freshly built or reused.
                            data.rect.setEmpty()
                        }
                    }
                )
            }
            val poolKey = DoodleRect::class.java.toString()
            var pool = DoodleRecycleUtils.poolSet[poolKey] as Pools.SynchronizedPool<DoodleRect>?
            if (pool == null) {
                pool = Pools.SynchronizedPool(100)
                DoodleRecycleUtils.poolSet[poolKey] = pool
            }
            var data: DoodleRect? = pool.acquire()
            if (data == null) {
                val func = DoodleRecycleUtils.newInstanceMap[poolKey] as? DoodleRecycleUtils.InstanceCallback<DoodleRect>
                if (func == null) {
                    throw IllegalArgumentException("you muse set Callback first")
                }
                data = func.newInstance()
            }
            return data!!
        }
    }
}

/*
 * A Paint subclass whose instances are lent out from a shared pool in DoodleRecycleUtils and
 * handed back when done. obtain registers a create-and-reset callback under the class-name key on
 * first use and creates the pool on demand. It then takes a pooled paint, or builds a new one
 * through the callback when the pool is empty. recycle resets the paint and releases it back, and
 * doRun wraps that obtain, use, recycle sequence around a block.
 */
package ai.velmerel.kit.data.doodle.util

import android.graphics.Paint
import androidx.core.util.Pools

class DoodlePaint() : Paint() {
    fun recycle() {
        DoodleRecycleUtils.recycle(this)
    }

    companion object {

        /**
         * recycle runs only after func returns normally, so a block that throws leaves the paint
         * out of the pool.
         */
        inline fun doRun(func: (DoodlePaint) -> Unit) {
            obtain().also {
                func(it)
            }.recycle()
        }

        fun obtain(): DoodlePaint {
            // The key is the class's toString form, the same string DoodleRecycleUtils.recycle
            // derives from the instance's javaClass, so obtain and recycle meet at one pool.
            val key = DoodlePaint::class.java.toString()
            if (!DoodleRecycleUtils.hasgister(key)) {
                DoodleRecycleUtils.register(
                    key,
                    object : DoodleRecycleUtils.InstanceCallback<DoodlePaint> {
                        override fun newInstance(): DoodlePaint {
                            return DoodlePaint()
                        }

                        override fun reset(data: DoodlePaint) {
                            // Paint.reset restores default settings, so a reused paint keeps
                            // nothing from its previous user.
                            data.reset()
                        }
                    }
                )
            }
            val poolKey = DoodlePaint::class.java.toString()
            var pool = DoodleRecycleUtils.poolSet[poolKey] as Pools.SynchronizedPool<DoodlePaint>?
            if (pool == null) {
                // The pool keeps at most 100 released paints, and releases beyond that are not
                // stored.
                pool = Pools.SynchronizedPool(100)
                DoodleRecycleUtils.poolSet[poolKey] = pool
            }
            var data: DoodlePaint? = pool.acquire()
            if (data == null) {
                val func = DoodleRecycleUtils.newInstanceMap[poolKey] as? DoodleRecycleUtils.InstanceCallback<DoodlePaint>
                if (func == null) {
                    throw IllegalArgumentException("you muse set Callback first")
                }
                data = func.newInstance()
            }
            return data!!
        }
    }
}

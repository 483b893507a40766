/*
 * Pools Paint objects: obtain() registers a factory and a reset callback under the class key once,
 * then takes an instance from DoodleRecycleUtils; recycle() resets the paint and returns it to the
 * pool.
 */
package ai.velmerel.kit.data.doodle.utils

import android.graphics.Paint

class DoodlePaint : Paint() {

    companion object {
        /**
         * Runs the block on a pooled paint and then recycles it, so the block must not keep the
         * paint, since a later obtain() can hand it out again.
         */
        inline fun doRun(func: DoodlePaint.() -> Unit) {
            val paint = DoodlePaint.obtain()
            func.invoke(paint)
            paint.recycle()
        }

        fun obtain(): DoodlePaint {
            // Same key form that obtain<T>() and recycle() derive from the class, so all three use
            // one pool and callback.
            return DoodlePaint::class.java.toString().let {
                if(!DoodleRecycleUtils.hasgister(it)) {
                    DoodleRecycleUtils.register<DoodlePaint>(it, object : DoodleRecycleUtils.InstanceCallback<DoodlePaint> {
                        override fun newInstance(): DoodlePaint {
                            return DoodlePaint()
                        }

                        override fun reset(data: DoodlePaint) {
                            data.reset()
                        }
                    })
                }
                DoodleRecycleUtils.obtain()
            }
        }

    }

    fun recycle() {
        DoodleRecycleUtils.recycle(this)
    }
}

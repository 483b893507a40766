/*
 * Lends pooled Paint objects: obtain registers a factory and a reset callback on first use and
 * then takes a paint from the shared pool, while recycle resets the paint and hands it back.
 */
package ai.velmerel.kit.data.doodle.geometry.utils

import android.graphics.Paint

class DoodlePaint : Paint() {
    fun recycle() {
        DoodleRecycleUtils.recycle(this)
    }

    companion object {
        fun obtain(): DoodlePaint {
            if (!DoodleRecycleUtils.hasgister(DoodlePaint::class.java.toString())) {
                DoodleRecycleUtils.register(
                    DoodlePaint::class.java.toString(),
                    object : DoodleRecycleUtils.InstanceCallback<DoodlePaint> {
                        override fun newInstance() = DoodlePaint()
                        override fun reset(data: DoodlePaint) {
                            data.reset()
                        }

                    }
                )
            }

            return DoodleRecycleUtils.obtain<DoodlePaint>()
        }

        /**
         * The paint goes back to the pool only after func returns normally, so if func throws it
         * is not recycled.
         */
        fun doRun(func: (DoodlePaint) -> Unit) {
            val paint = obtain()
            func(paint)
            paint.recycle()
        }
    }
}

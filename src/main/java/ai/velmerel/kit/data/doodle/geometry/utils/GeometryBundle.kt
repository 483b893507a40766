/*
 * Lends pooled Bundle wrappers the same way the paint pool does, except that recycle empties the
 * bundle itself, so the registered reset callback has nothing left to do.
 */
package ai.velmerel.kit.data.doodle.geometry.utils

import android.os.Bundle

class GeometryBundle {
    val bundle = Bundle()
    fun recycle() {
        bundle.clear()
        DoodleRecycleUtils.recycle(this)
    }

    companion object {
        fun obtain(): GeometryBundle {
            if (!DoodleRecycleUtils.hasgister(GeometryBundle::class.java.toString())) {
                DoodleRecycleUtils.register(
                    GeometryBundle::class.java.toString(),
                    object : DoodleRecycleUtils.InstanceCallback<GeometryBundle> {
                        override fun newInstance() = GeometryBundle()
                        override fun reset(data: GeometryBundle) {
                        }
                    }
                )
            }

            return DoodleRecycleUtils.obtain<GeometryBundle>()
        }

        fun doRun(func: Bundle.() -> Unit) {
            // apply returns the wrapper itself, so the instance whose bundle func filled is the
            // same one that gets recycled.
            obtain().apply { func(bundle) }.recycle()
        }
    }
}

/*
 * Pooled holder for a Rect, handed out and taken back through DoodleRecycleUtils under its class
 * key; the reset callback empties the rect before it re-enters the pool.
 */
package ai.velmerel.kit.data.doodle.utils

import android.graphics.Rect

class DoodleRect {

    companion object {
        fun obtain(): DoodleRect {
            return DoodleRect::class.java.toString().let {
                if(!DoodleRecycleUtils.hasgister(it)) {
                    DoodleRecycleUtils.register<DoodleRect>(it, object : DoodleRecycleUtils.InstanceCallback<DoodleRect> {
                        override fun newInstance(): DoodleRect {
                            return DoodleRect()
                        }

                        override fun reset(data: DoodleRect) {
                            data.rect.setEmpty()
                        }
                    })
                }
                DoodleRecycleUtils.obtain()
            }
        }

    }

    /**
     * Callers must stop using rect after this, since the next obtain() can return this same
     * object.
     */
    fun recycle() {
        DoodleRecycleUtils.recycle(this)
    }

    val rect = Rect()
}

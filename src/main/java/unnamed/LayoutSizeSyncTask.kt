/*
 * Sets the held FrameLayout's size to the RelativeLayout's width and height, both read through
 * Refs; both kinds do this.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.RelativeLayout
import kotlin.jvm.internal.Ref

class LayoutSizeSyncTask(
    private val eyeFrameLayout: Ref.ObjectRef<FrameLayout>,
    private val container: Ref.ObjectRef<RelativeLayout>,
    private val kind: Int
) : Runnable {

    override fun run() {
        if (kind == 0) {
            // The sizes are read when run executes, so they are 0 if the container is not yet laid
            // out.
            eyeFrameLayout.element.layoutParams =
                RelativeLayout.LayoutParams(container.element.width, container.element.height)
        } else {
            eyeFrameLayout.element.layoutParams =
                RelativeLayout.LayoutParams(container.element.width, container.element.height)
        }
    }
}

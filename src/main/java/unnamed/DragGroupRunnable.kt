/*
 * Deferred call on a DragGroupLayout: mode 0 reports the visible rooms as idle, and any other mode
 * recalculates the highlight with false.
 */
package unnamed

import app.cylania.widget.dialog.common.group.drag.DragGroupLayout

class DragGroupRunnable(
    private val layout: DragGroupLayout,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                layout.notifyVisibleRoomsIdle()
            }

            else -> {
                layout.calculateHighlight(false)
            }
        }
    }
}

/*
 * Layout listener for two media control classes, picked by type. Type 0 keeps an open settings
 * popup sized and anchored when the control view changes size. Type 1 decides whether the controls
 * fit their full layout and posts follow-up tasks. Other types do nothing.
 */
package unnamed

import android.view.View


import app.cylania.widget.exo.base.NeuMedia3ControlView
import app.cylania.widget.exo.base.NeuMedia3ControlViewLayoutManager

import kotlin.math.max

class LayoutChangeListener(
    val target: Any,
    val type: Int,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        when (type) {
            0 -> {
                val playerControlView = target as NeuMedia3ControlView
                // Only a change in width or height counts; a move that keeps the same size leaves
                // the popup alone.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    val settingsWindow = playerControlView.settingsWindow
                    if (settingsWindow.isShowing) {
                        playerControlView.resizeSettingsWindow()
                        // With v as anchor, the popup's left edge lands at xOffset from v's left,
                        // and its bottom sits one margin above v's bottom. Example: control width
                        // 1000, popup width 300 and margin 20 give xOffset 680.
                        val xOffset = playerControlView.width - settingsWindow.width - playerControlView.settingsWindowMargin
                        val yOffset = -settingsWindow.height - playerControlView.settingsWindowMargin
                        // Passing -1 for width and height keeps the popup's current size while
                        // re-anchoring it to v near its bottom edge.
                        settingsWindow.update(v, xOffset, yOffset, -1, -1)
                    }
                }
            }

            1 -> {
                val manager = target as NeuMedia3ControlViewLayoutManager
                // Available size excludes the control view's padding. The icon-button minimums
                // keep that view's margins but drop its own padding, and a null icon view adds no
                // padding.
                val width = manager.controlView.width - manager.controlView.paddingLeft - manager.controlView.paddingRight
                val height = manager.controlView.height - manager.controlView.paddingBottom - manager.controlView.paddingTop
                val minWidthForIconButtons =
                    NeuMedia3ControlViewLayoutManager.getWidthWithMargins(manager.iconButtonsView) -
                        (manager.iconButtonsView?.let { it.paddingLeft + it.paddingRight } ?: 0)
                val minHeightForIconButtons =
                    NeuMedia3ControlViewLayoutManager.getHeightWithMargins(manager.iconButtonsView) -
                        (manager.iconButtonsView?.let { it.paddingTop + it.paddingBottom } ?: 0)
                val minWidthForLeftGroup =
                    NeuMedia3ControlViewLayoutManager.getWidthWithMargins(manager.leftGroupStartView) +
                        NeuMedia3ControlViewLayoutManager.getWidthWithMargins(manager.leftGroupEndView)
                val minWidth = max(minWidthForIconButtons, minWidthForLeftGroup)
                // Height must fit the icon buttons plus two bar heights.
                val minHeight = minHeightForIconButtons +
                    NeuMedia3ControlViewLayoutManager.getHeightWithMargins(manager.barView) * 2
                // Both checks are strict. Example: width 400 against minWidth 350 passes, but
                // height 220 against minHeight 220 fails, so the layout becomes fixed-size.
                val layoutMeetsSizeRequirements = width > minWidth && height > minHeight
                val layoutRequiresFixedSize = !layoutMeetsSizeRequirements
                val wasFixedSize = manager.isFixedSize
                // The task is posted only when the fixed-size state flips. Posting makes it run
                // after the current layout pass rather than inside this callback.
                if (wasFixedSize != layoutRequiresFixedSize) {
                    manager.isFixedSize = layoutRequiresFixedSize
                    v.post(ControlLayoutTask(manager, 1))
                }
                // Only a width change posts task 2, and only while not fixed-size, judged after
                // any flip above.
                val sizeChanged = right - left != oldRight - oldLeft
                if (!manager.isFixedSize && sizeChanged) {
                    v.post(ControlLayoutTask(manager, 2))
                }
            }

        }
    }
}

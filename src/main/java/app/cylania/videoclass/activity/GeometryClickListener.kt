/*
 * Inserts a chosen geometry shape into the doodle view of the current group's course view, and
 * handles hiding or closing the geometry toolbar. Before insertion the tool switches to hand-move
 * and the doodle color is set to the view's non-fluorescent color. Afterwards the pen color is put
 * back, so the shape takes one color while later strokes keep the pen color. On the default board
 * the shape is placed beside the toolbar; on other boards it is centered in the doodle view.
 */
package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.effect.DoodleColor
import ai.velmerel.kit.data.doodle.effect.DoodleShape
import android.view.View
import android.widget.FrameLayout
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.utils.LogUtils
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.view.IGeometryClickListener

/**
 * 几何图形监听
 */
internal class GeometryClickListener(
    private val fragment: VideoClassFragment,
    private val anchorView: FrameLayout,
    private val containerView: FrameLayout,
) : IGeometryClickListener {
    override fun onSelectedShape(type: DoodleShape) {
        val graphicsTextCourseView = fragment.courseViewMap[fragment.currentGroupId]
        // Nothing happens when the current group has no course view, or when that view has no
        // doodle view.
        graphicsTextCourseView?.doodleView?.let {
            fragment.toolView?.switchTool(R.id.itemToolsHandMove)
            fragment.courseViewMap[fragment.currentGroupId]?.setGeometrySizeColorSameWithPen()
            val color =
                fragment.courseViewMap[fragment.currentGroupId]?.getNoneFluorescenceEffectColor()
            if (color != null) it.settings().color(DoodleColor(color))
            if (ConstantUtils.isDefaultBoard(fragment.currentGroupId)) {
                val classInfo = CalculateCourseUtils.getInstance().classInfo
                val blackboardActualWidth = classInfo.blackboardActualWidth.toInt()
                val addWidth = UIUtils.dp2px(it.context, 316F)
                // x is the toolbar's horizontal position relative to the anchor view; a missing
                // toolbar counts as 0.
                val x = (fragment.geometryView?.x ?: 0F) - anchorView.x
                // 图形放在几何工具栏右侧，右侧空间不足时放在左侧
                val maxRight =
                    if (ConstantUtils.isSeatModeInSingle()) blackboardActualWidth - x - addWidth
                    else blackboardActualWidth - x - addWidth - blackboardActualWidth * 0.27F
                val right = UIUtils.dp2px(it.context, 30F)
                val item = it.addMathShape(
                    type,
                    -1,
                    if (x < maxRight) x + addWidth + right else x - right - 162,
                    containerView.height / 2F
                )
                it.setSelectedItem(item)
            } else {
                val item = it.addMathShape(
                    type,
                    -1,
                    it.measuredWidth / 2F,
                    it.measuredHeight / 2F
                )
                it.setSelectedItem(item)
            }
            // The pen color is restored only when a color was overridden above.
            if (color != null) {
                val penColor =
                    fragment.courseViewMap[fragment.currentGroupId]?.getPenColor()
                if (penColor != null) it.settings().color(DoodleColor(penColor))
            }
        }
    }

    override fun hideGeometry() {
        LogUtils.d(fragment.logTag, "hideGeometry")
        fragment.geometryView?.visibility = View.GONE
        // Hiding only sets the toolbar to GONE and records state 2. Closing is handed to
        // closeGeometryView.
        ConstantUtils.geometryOpenedState = 2
    }

    override fun closeGeometry() {
        LogUtils.d(fragment.logTag, "closeGeometry")
        fragment.closeGeometryView()
    }
}

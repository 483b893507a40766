/*
 * Forwards drag-mask gestures on a course window to the fragment. Clicks go to that window's
 * course views, and scale events are turned into scale and offset values for moveOrZoomView.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.view.dragview.CourseDragMaskView

/**
 * 课件bar位置监听
 */
internal class DragScaleListener(
    private val fragment: VideoClassFragment,
    private val dragMaskView: CourseDragMaskView,
) : CourseDragMaskView.IDragScaleListener {
    override fun onClick(wid: Long, x: Int, y: Int) {
        // Both maps are tried with the same wid. Each lookup is null-safe, so a wid found in
        // neither map is ignored.
        fragment.courseViewMap[wid]?.handleDragMaskClickEvent(x, y)
        fragment.courseViews[wid]?.handleDragMaskClickEvent(x, y)
    }

    override fun onScale(wid: Long, width: Int, height: Int) {
        val classInfo = CalculateCourseUtils.getInstance().classInfo
        val actualWidth = classInfo.blackboardActualWidth
        // Width, height and the mask's left and top offsets are all divided by the blackboard's
        // actual width, so the values passed on are relative to that width.
        val scaleX = width / actualWidth
        val scaleY = height / actualWidth
        val moveX = dragMaskView.actualLeft / actualWidth
        val moveY = dragMaskView.actualTop / actualWidth
        fragment.moveOrZoomView(wid, scaleX, scaleY, moveX, moveY, true, true, true)
    }
}

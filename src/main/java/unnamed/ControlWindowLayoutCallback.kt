/*
 * Each time the floating view is laid out, logs its left and top, the control window's stored left
 * and top, and the layout bounds as a warning. It then moves the view back to the window's stored
 * position.
 */
package unnamed

import android.view.View
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindow
import app.cylania.widget.floatview.widget.activityfloat.AbstractDragFloatingView
import app.cylania.widget.floatview.widget.activityfloat.FloatingView

class ControlWindowLayoutCallback(private val controlWindow: ControlWindow, private val floatingView: View) : AbstractDragFloatingView.OnLayoutCallback {
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Smart-casts floatingView for the rest of the method, and throws ClassCastException if it
        // is any other kind of View.
        floatingView as FloatingView
        LogUtils.w(controlWindow.mLogTag, StringBuilder("OnLayoutCallback viewLeft: ")
            .append(floatingView.left).append(", viewTop: ").append(floatingView.top).append(", left: ")
            .append(controlWindow.mLeft).append(" , top: ")
            .append(controlWindow.mTop).append(", changed: ").append(changed).append(", l: ")
            .append(l).append(", t: ").append(t).append(", r: ").append(r).append(", b: $b").toString())
        // x and y shift the view relative to where layout placed it, so it ends at mPositionX and
        // mPositionY whatever bounds layout gave it.
        floatingView.x = controlWindow.mPositionX.toFloat()
        floatingView.y = controlWindow.mPositionY.toFloat()
    }
}

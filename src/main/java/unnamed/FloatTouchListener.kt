/*
 * Sends every touch on a view to the float manager's touch helper, together with the floating
 * view's current x and y position. It always returns true, so the event is consumed and no other
 * handler receives it.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

import app.cylania.widget.floatview.widget.activityfloat.ActivityFloatManager
import app.cylania.widget.floatview.widget.activityfloat.FloatingView

class FloatTouchListener(private val activityFloatManager: ActivityFloatManager,
                                  private val floatingView: FloatingView) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        activityFloatManager.touchUtils.updateFloat(view!!, event!!, floatingView.x, floatingView.y)
        return true
    }
}

package unnamed

import android.view.MotionEvent
import android.view.View

/**
 * Consumes the touches on a window's own surface (1 a course view's title bar, 5 the evaluation
 * dialog's panel, 9 the shared browser window), so they do not fall through to the board or
 * views beneath.
 */
class CourseTitleTouchListener(private val owner: Any, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}

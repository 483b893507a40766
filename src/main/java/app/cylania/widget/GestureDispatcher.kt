/*
 * Holds the gesture-tracking state for a root view: a sparse map of pointers, a scale detector
 * that reports back to this dispatcher, the system touch slop and an active flag.
 */
package app.cylania.widget

import android.content.Context
import android.util.SparseArray
import android.view.ViewConfiguration
import app.cylania.workspace.ui.ScaleGestureDetector

class GestureDispatcher(
    context: Context,
    private val listener: RootViewGestureDetectorListener
) {
    private val pointers = SparseArray<Any>()
    private val scaleDetector = ScaleGestureDetector(context, RootViewGestureDetectorScaleListener(this))
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var active = false
}

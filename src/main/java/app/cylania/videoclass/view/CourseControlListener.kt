/*
 * Declares the callbacks a course window reports by window id: playback, scale gestures, drags,
 * focus changes and control actions. All are abstract, so implementers must handle each one.
 */
package app.cylania.videoclass.view

import android.view.MotionEvent
import android.view.View

import app.cylania.workspace.ui.ScaleGestureDetector

interface CourseControlListener {
    fun onPlayer(wid: Long, isPlayer: Boolean, progress: Int)
    fun onScale(wid: Long, detector: ScaleGestureDetector, viewSelectX: Float, viewSelectY: Float, viewSelectWidth: Float, viewSelectHeight: Float, beginX: Float, isForceSend: Boolean)
    fun moveView(wid: Long, event:MotionEvent, view: View)
    fun onFocusWidChange(wid: Long)
    fun onControlView(wid: Long, type: Int, isHideOrZoom: Boolean, groupId: Long)
}

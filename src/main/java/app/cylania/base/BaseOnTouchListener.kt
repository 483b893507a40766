/*
 * Turns touches on a view into drag positions kept inside a bounding box. ACTION_DOWN records the
 * touch point. ACTION_MOVE, throttled, adds the finger offset to the view position and clamps the
 * result to bounds taken from CalculateCourseUtils classInfo; the palette area with blackboard
 * offsets applies in single seat mode when isOnBoard. The listener may adjust each bound and
 * receives onMove on every processed move, but sendData at most every 100 ms. The view is never
 * moved here, and ACTION_UP reports its actual position.
 */
package app.cylania.base

import android.view.MotionEvent
import android.view.View
import app.cylania.ConstantUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils

class BaseOnTouchListener(private val view: View, private val isOnBoard: Boolean = true) : View.OnTouchListener {

	var downX                            =     0F
	var downY                            =     0F
	private var lastTouchTime            =     0L
	private var lastSendTime             =     0L
	private val sendInterval             =     100L
	private val minMoveInterval          =     50L
	private var listener: IBaseOnTouchListener?  =     null

	override fun onTouch(v: View?, event: MotionEvent?): Boolean {
		// Null view or event returns false, so the touch is not consumed.
		if (v == null || event == null) return false
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				downX = event.x
				downY = event.y
				lastTouchTime = System.currentTimeMillis()
				listener?.onDown()
			}

			MotionEvent.ACTION_MOVE -> {
				// lastTouchTime is renewed after each processed move, so moves need 50 ms gaps:
				// down at 1000, a move at 1030 is skipped, one at 1050 is processed.
				if (System.currentTimeMillis() - lastTouchTime >= minMoveInterval) {
					val dX = event.x - downX
					val dY = event.y - downY
					// Moves with a zero offset on both axes are skipped.
					if (dX != 0F || dY != 0F) {
						var viewX = view.x + dX
						var viewY = view.y + dY

						val classInfo = CalculateCourseUtils.instance.classInfo
						var minX = classInfo.maginLeft + classInfo.notchWidth + classInfo.toolWidth
						var minY = classInfo.maginTop + classInfo.titleLayoutHeight
						var maxX = minX + classInfo.classroomWidth
						var maxY = minY + classInfo.classroomHeight
						// 2、判断左右上下移动
						if (isOnBoard) {
							maxX = minX + classInfo.paletteWidth
							maxY = minY + classInfo.paletteHeight
							if (ConstantUtils.isSeatModeInSingle()) {
								if (ConstantUtils.isSeatStateInSingle()) {
									minX += classInfo.blackboardLeft
									maxX = minX + classInfo.paletteWidth
									minY += classInfo.blackboardTop + classInfo.seatHeight
									maxY = minY + classInfo.paletteHeight
								} else {
									minX += classInfo.blackboardLeft
									maxX = minX + classInfo.paletteWidth
									minY += classInfo.blackboardTop
									maxY = minY + classInfo.paletteHeight
								}
							}
						}
						// Each bound passes through the listener, which may replace it.
						listener?.let { minX = it.onInterceptStartX(minX) }
						listener?.let { maxX = it.onInterceptEndX(maxX) }
						listener?.let { minY = it.onInterceptStartY(minY) }
						listener?.let { maxY = it.onInterceptEndY(maxY) }

						when {
							// Example with minX 100, maxX 600, width 80: viewX 90 becomes 100;
							// viewX 550 reaches 630, so it becomes 520; the left clamp wins if the
							// view is wider than the range.
							viewX <= minX -> {
								viewX = minX
							}

							viewX + view.width >= maxX -> {
								viewX = maxX - view.width
							}
						}
						when {
							viewY <= minY -> {
								viewY = minY
							}

							viewY + view.height >= maxY -> {
								viewY = maxY - view.height
							}
						}
						listener?.onMove(viewX, viewY)
						// Sends are throttled separately from moves, so some onMove positions are
						// never sent.
						if (System.currentTimeMillis() - lastSendTime >= sendInterval) {
							listener?.sendData(viewX, viewY)
							lastSendTime = System.currentTimeMillis()
						}
						lastTouchTime = System.currentTimeMillis()
					}
				}
			}

			MotionEvent.ACTION_UP -> {
				listener?.onUp(view.x, view.y)
				// Sent regardless of sendInterval, so the final position always goes out.
				listener?.sendData(view.x, view.y)
			}
		}
		// Every non-null event is consumed, including actions not handled above.
		return true
	}

	fun setOnTouchListener(iBaseOnTouchListener: IBaseOnTouchListener) {
		this.listener = iBaseOnTouchListener
	}
}

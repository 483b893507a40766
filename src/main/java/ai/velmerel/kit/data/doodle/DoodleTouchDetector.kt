/*
 * Configures a TouchGestureDetector with a one-unit scale slop and minimum span, and with
 * long-press and scroll-after-scale turned off.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.control.TouchGestureDetector
import ai.velmerel.kit.data.doodle.core.IDoodleTouchDetector

import android.content.Context

@Suppress("unused")
class DoodleTouchDetector(
    context: Context,
    listener: TouchGestureDetector.IOnTouchGestureListener,
) :
    TouchGestureDetector(context, listener), IDoodleTouchDetector {
    init {
        setScaleSpanSlop(1)
        setScaleMinSpan(1)
        setIsLongpressEnabled(false)
        setIsScrollAfterScaled(false)
    }
}

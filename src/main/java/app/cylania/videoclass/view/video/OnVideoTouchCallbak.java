/*
 * Forwards gestures on a VideoItemView to the implementer, each tagged with the view's user id:
 * scale with its current factor, single and double taps, down, scroll with x and y, up and cancel.
 * onCancel is the one method with a default body, which ignores the event, so implementers need
 * not override it.
 */
package app.cylania.videoclass.view.video;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public interface OnVideoTouchCallbak {
    void onScale(long uid, VideoItemView videoItemView, ScaleGestureDetector detector, float currentFactor);

    void onSingleTapUp(long uid, VideoItemView videoItemView);

    void onDoubleTap(long uid, VideoItemView videoItemView);

    void onUp(long uid, VideoItemView videoItemView, MotionEvent event);

    default void onCancel(long uid, VideoItemView videoItemView, MotionEvent event) {}

    void onDown(long uid, VideoItemView videoItemView, MotionEvent event);

    void onMoveScroll(long uid, VideoItemView videoItemView, float x , float y, MotionEvent event);
}

/*
 * Takes a raw MotionEvent and returns whether it was handled.
 */
package ai.velmerel.kit.data.doodle.core;

import android.view.MotionEvent;

/**
 * 处理触摸事件
 */
public interface IDoodleTouchDetector {

    boolean onTouchEvent(MotionEvent event);

}

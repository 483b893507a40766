/*
 * Moves the window to follow the finger and reports the start, progress and end of a drag through
 * the BaseDraggable callbacks. A down event records the touch point inside the view, each move
 * event repositions the window, and an up or cancel event ends the gesture.
 */
package app.cylania.widget.easywindow.draggable;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class MovingDraggable extends BaseDraggable{

    /** 按下时的坐标 */
    public float downX;
    public float downY;

    /** 是否在拖动当中 */
    public boolean touchMoving;

    public boolean isTouchMoving(){
        return touchMoving;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // These are offsets within the touched view, kept so the grabbed point stays under
                // the finger while moving.
                downX = event.getX();
                downY = event.getY();
                touchMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates minus the invisible width and height from BaseDraggable
                // give the window position.
                float windowX = event.getRawX() - getWindowInvisibleWidth();
                float windowY = event.getRawY() - getWindowInvisibleHeight();

                // The window moves on every move event, even before a drag is detected. For
                // example, rawX 500, invisible width 0 and downX 40 give x 460, while rawX 30
                // gives -10, which is clamped to 0.
                updateLocation(Math.max(windowX - downX, 0), Math.max(windowY - downY, 0));

                // 如果当前是移动的状态话，就不去判断是否在移动
                if(touchMoving) {
                    // 执行窗口拖动中的逻辑
                    dispatchExecuteDraggingCallback();
                    return false;
                }

                // 判断当前是否在移动
                if(isFingerMove(downX, event.getX(), downY, event.getY())) {
                    touchMoving = true;
                    // 执行窗口开始拖动的回调
                    dispatchStartDraggingCallback();
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(touchMoving) {
                    // 执行窗口结束拖动的回调
                    dispatchStopDraggingCallback();
                }
                // Returns whether a drag happened, so a release after dragging is reported as
                // consumed; the finally block clears the flag after that value is taken.
                try{
                    return touchMoving;
                }finally {
                    touchMoving = false;
                }
        }
        return false;
    }
}

/*
 * Frame layout whose touch listener runs from dispatchTouchEvent, either before its children or as
 * a fallback when none of them consume the event.
 */
package app.cylania.widget.easywindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class WindowLayout extends FrameLayout {

    /**
     * The listener is kept in this field rather than handed to View, so View's own touch handling
     * never calls it; only dispatchTouchEvent does.
     */
    public View.OnTouchListener touchListener;

    public boolean priorityParentConsumptionTouchEvent = true;

    public WindowLayout(Context context) {
        super(context);
    }

    public WindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 如果自己优先消费触摸事件
        if(priorityParentConsumptionTouchEvent) {
            // When the listener consumes the event here, the children never receive it.
            if(touchListener != null && touchListener.onTouch(this, ev))
                return true;
        }
        boolean result = super.dispatchTouchEvent(ev);
        // With priority on, a listener that returned false above is offered the same event again
        // here if no child consumed it.
        if(!result) {
            // 如果子类都没有消费，就由自己来消费
            if(touchListener != null)
                return touchListener.onTouch(this, ev);
        }
        return result;
    }

    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params wrap their content, whereas FrameLayout's default
        // would make them match the parent.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    public void setPriorityParentConsumptionTouchEvent(boolean priority) {
        priorityParentConsumptionTouchEvent = priority;
    }
}

/*
 * Notifies an OnLayoutLeftChangeCallback whenever a layout pass places this view at a new left
 * position within its parent.
 */
package app.cylania.videoclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RecordLinearLayout extends LinearLayout {
    public int lastLeft;
    public OnLayoutLeftChangeCallback leftChangeCallback;

    public RecordLinearLayout(Context context) {
        this(context, null);
    }

    public RecordLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLayoutLeftChangeCallback(OnLayoutLeftChangeCallback leftChangeCallback) {
        this.leftChangeCallback = leftChangeCallback;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Checked after super.onLayout, so children are already placed when the callback runs.
        // lastLeft starts at 0, so a first layout at left 0 sends nothing, while one at left 120
        // sends a notice.
        if (lastLeft != left) {
            lastLeft = left;
            if (leftChangeCallback != null) {
                leftChangeCallback.onLeftChange();
            }
        }
    }

    public interface OnLayoutLeftChangeCallback {
        void onLeftChange();
    }
}

/*
 * Moves a view with the finger by laying it out again at each raw-coordinate offset, clamped
 * inside its parent; every touch is consumed while enabled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets the user drag a view inside its parent while enabled; a touch must be held for delay ms
 * before the view starts to follow the finger.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public boolean enabled;
    public long delay;
    private float lastX;
    private float lastY;
    private long downTime;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the touch to the view's other handlers.
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                downTime = System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Early moves are consumed unmoved; lastX and lastY keep the press point, so the
                // first later move jumps by the whole offset.
                if (System.currentTimeMillis() - downTime < delay) {
                    return true;
                }
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                int left = view.getLeft() + dx;
                int top = view.getTop() + dy;
                if (view.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    // Clamp: parent width 500 and view width 100 turn left 450 into 400 and -20
                    // into 0; a view wider than its parent stays at 0.
                    left = Math.max(0, Math.min(left, parent.getWidth() - view.getWidth()));
                    top = Math.max(0, Math.min(top, parent.getHeight() - view.getHeight()));
                }
                view.layout(left, top, left + view.getWidth(), top + view.getHeight());
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
            default:
                return true;
        }
    }
}

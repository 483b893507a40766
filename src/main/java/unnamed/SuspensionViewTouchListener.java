/*
 * Turns touches on the floating window into either a drag or a tap. The down event records the
 * finger's raw screen position and the window's layout x and y. Each move then places the window
 * at that start point plus the finger's offset, once the offset has passed the touch slop. An up
 * with no drag brings the activity's class to the front through the service.
 */
package unnamed;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.cylania.floatwindow.SuspensionView;
import app.cylania.utils.LogUtils;

/**
 * The floating class window: a drag moves it over the screen, a tap brings the class screen back
 * to the front.
 */
public final class SuspensionViewTouchListener implements View.OnTouchListener {
    private final SuspensionView suspensionView;
    private final Activity activity;
    private final Service service;
    /**
     * Gesture state, reset on every down: the finger's start point, the window's start position
     * and whether this gesture has become a drag.
     */
    private float downRawX;
    private float downRawY;
    private int startX;
    private int startY;
    private boolean moved;

    public SuspensionViewTouchListener(SuspensionView suspensionView, Activity activity, Service service) {
        this.suspensionView = suspensionView;
        this.activity = activity;
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without layout params the window cannot be moved, so the touch is not consumed.
        if (suspensionView.layoutParams == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = suspensionView.layoutParams.x;
                startY = suspensionView.layoutParams.y;
                moved = false;
                // Consuming the down is what makes the later move and up events of the gesture
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Once a drag has begun, it goes on even if the finger comes back within the slop.
                // With a slop of 16 px, a move of 10 px is still treated as a tap.
                if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                    // The offset is measured from the down point and not from the last move, so
                    // rounding does not add up over many moves.
                    suspensionView.layoutParams.x = startX + (int) dx;
                    suspensionView.layoutParams.y = startY + (int) dy;
                    suspensionView.refreshView();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    backToClass();
                }
                return true;
            default:
                // Other actions, such as cancel, are not consumed and leave the drag flag as it
                // is.
                return false;
        }
    }

    private void backToClass() {
        try {
            Intent intent = new Intent(service, activity.getClass());
            // NEW_TASK is needed to start an activity from a Service, and REORDER_TO_FRONT brings
            // back an existing instance of the class.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            service.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("SuspensionView", "back to class failed:" + e.getMessage());
        }
    }
}

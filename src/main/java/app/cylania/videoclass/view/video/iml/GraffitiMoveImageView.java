/*
 * An image view that reports drag distance to a listener. On ACTION_DOWN it records raw screen
 * coordinates; on each move and on up it passes the offset from that down point, not from the
 * previous event, along with the event. It returns true for every event, including down, so it
 * keeps receiving the rest of the gesture, and super is never called, so the image view's default
 * click and long-press handling does not run.
 */
package app.cylania.videoclass.view.video.iml;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.cylania.utils.LogUtils;

public class GraffitiMoveImageView extends AppCompatImageView {
    public OnGraffitiMoveCallback moveCallback;
    /**
     * downX/downY come from the last ACTION_DOWN; currentX/currentY from the latest move or up.
     */
    public float downX, downY, currentX, currentY;

    public GraffitiMoveImageView(Context context) {
        this(context, null);
    }

    public GraffitiMoveImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraffitiMoveImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen based, so the offset is not affected if this view
                // itself moves during the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                currentY = event.getRawY();
                if (moveCallback != null) {
                    String tag = "GraffitiMoveImageView";
                    LogUtils.debugI(tag, "ACTION_MOVE");
                    // Example: down at (100, 200), move to (130, 180) gives (30, -20); a later
                    // move to (140, 190) gives (40, -10), always cumulative from the down point.
                    moveCallback.action_move(currentX - downX, currentY - downY, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                currentX = event.getRawX();
                currentY = event.getRawY();
                if (moveCallback != null) {
                    String tag = "GraffitiMoveImageView";
                    LogUtils.debugI(tag, "action_up");
                    moveCallback.action_up(currentX - downX, currentY - downY, event);
                }
                break;
            // Cancel only logs; no callback runs, so the listener gets no action_up for a
            // cancelled gesture.
            case MotionEvent.ACTION_CANCEL:
                String tag = "GraffitiMoveImageView";
                LogUtils.debugI(tag, "ACTION_CANCEL");
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnGraffitiMoveCallback(OnGraffitiMoveCallback moveCallback) {
        this.moveCallback = moveCallback;
    }

    /**
     * x and y are cumulative offsets in raw pixels from the down point of the current gesture.
     */
    public interface OnGraffitiMoveCallback {
        void action_move(float x, float y, MotionEvent event);

        void action_up(float x, float y, MotionEvent event);
    }
}

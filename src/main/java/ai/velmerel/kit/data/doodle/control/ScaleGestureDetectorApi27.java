package ai.velmerel.kit.data.doodle.control;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pinch detection for the board. The focus is the mean of the pointers, the span twice their mean
 * distance from it; a pinch begins once the span has moved more than the span slop from where the
 * pointers were put down (and is at least the minimum span), and the scale factor is the span
 * against the span of the last accepted step. Both thresholds can be set, so a board can react to
 * very small pinches.
 */
public class ScaleGestureDetectorApi27 {

    public interface OnScaleGestureListener {
        /**
         * @return true when the step was used, so the next factor is measured from here
         */
        boolean onScale(ScaleGestureDetectorApi27 detector);

        /**
         * @return false to ignore this pinch
         */
        boolean onScaleBegin(ScaleGestureDetectorApi27 detector);

        void onScaleEnd(ScaleGestureDetectorApi27 detector);
    }

    private final OnScaleGestureListener listener;
    private int spanSlop;
    private int minSpan;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private float initialSpan;
    private float currSpan;
    private float prevSpan;

    public ScaleGestureDetectorApi27(Context context, OnScaleGestureListener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        spanSlop = configuration.getScaledTouchSlop() * 2;
        minSpan = configuration.getScaledTouchSlop() * 4;
    }

    public void setSpanSlop(int spanSlop) {
        this.spanSlop = spanSlop;
    }

    public void setMinSpan(int minSpan) {
        this.minSpan = minSpan;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean streamEnd = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (action == MotionEvent.ACTION_DOWN || streamEnd) {
            end();
            if (streamEnd) {
                return true;
            }
        }
        boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        int skipIndex = pointerUp ? event.getActionIndex() : -1;
        int count = event.getPointerCount();
        int used = pointerUp ? count - 1 : count;
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < count; i++) {
            if (i == skipIndex) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        focusX = used > 0 ? sumX / used : 0;
        focusY = used > 0 ? sumY / used : 0;
        float devX = 0;
        float devY = 0;
        for (int i = 0; i < count; i++) {
            if (i == skipIndex) continue;
            devX += Math.abs(event.getX(i) - focusX);
            devY += Math.abs(event.getY(i) - focusY);
        }
        devX = used > 0 ? devX / used : 0;
        devY = used > 0 ? devY / used : 0;
        float span = (float) Math.hypot(devX * 2, devY * 2);

        boolean configChanged = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || pointerUp;
        if (configChanged) {
            // A finger more or less changes the span by itself; start measuring again.
            end();
            initialSpan = prevSpan = currSpan = span;
        }
        if (!inProgress && used >= 2 && span >= minSpan && Math.abs(span - initialSpan) > spanSlop) {
            prevSpan = currSpan = span;
            inProgress = listener.onScaleBegin(this);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            currSpan = span;
            if (inProgress && listener.onScale(this)) {
                prevSpan = currSpan;
            }
        }
        return true;
    }

    private void end() {
        if (inProgress) {
            listener.onScaleEnd(this);
            inProgress = false;
        }
        initialSpan = 0;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * Current span over the span of the last accepted step (1 while nothing moved).
     */
    public float getScaleFactor() {
        return prevSpan > 0 ? currSpan / prevSpan : 1f;
    }
}

/*
 * Wraps content in a frame that turns two-finger touches into pinch scaling, reported to an
 * IScaleCallBackListener. Interception checks the child count, the board and the user's role, then
 * counts pointers. It takes over the gesture once a second finger lands and records the finger
 * span at that moment. onTouchEvent then feeds the scale detector only after the span has moved
 * past the touch slop, so single-finger touches stay with the children.
 */
package app.cylania.videoclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.workspace.ui.ScaleGestureDetector;

public class PPTVideoContainerView extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    public static final String TAG = "PPTVideoContainerView";
    /**
     * The detector and the slop are set by init, which every constructor calls.
     */
    public ScaleGestureDetector scaleDetector;
    public IScaleCallBackListener scaleCallBackListener;
    public int pointerCount;
    /**
     * Finger span at the latest second-pointer down; it stays -1 until one happens.
     */
    public double lastDistance = -1;
    public int touchSlop;
    public long windowId;

    public PPTVideoContainerView(@NonNull Context context) {
        super(context);
        init();
    }

    public final void init() {
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    public PPTVideoContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PPTVideoContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PPTVideoContainerView(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children, on the default board while the slider flag is 1, or for a
        // user who is neither a teacher nor a student with tools and control view, the frame
        // behaves like a plain FrameLayout.
        if (getChildCount() < 2) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ConstantUtils.isDefaultBoard(windowId) && ClassConfigManager.Companion.getSlider() == 1) {
            return super.onInterceptTouchEvent(ev);
        }
        ClassConfigManager.Companion companion = ClassConfigManager.Companion;
        if (!ConstantUtils.isTeach(companion.getRoleType())) {
            if (!(ConstantUtils.isStudent(companion.getRoleType()) && companion.isUserTools() && companion.isControlView())) {
                return super.onInterceptTouchEvent(ev);
            }
        }
        // Moves do not change the count. Example: down sets 1, and a second finger makes 2, so
        // interception starts; lifting that finger makes 1 again, and the final up resets the
        // count to 0.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = calculateSpan(ev);
                pointerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
        }
        return pointerCount > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            // 有多个触点，处理缩放
            double span = calculateSpan(event);
            // Moves are fed to the detector only after the span moves touchSlop away from the span
            // at pointer down, so small jitter does not zoom; pointer up is always fed so a scale
            // can end. Example: with slop 16 and a start span of 200, feeding begins at 216 or 184.
            if (Math.abs(span - lastDistance) >= touchSlop
                    || (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
                scaleDetector.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Distance between pointers 0 and 1, so the event must carry at least two pointers; fingers at
     * (0,0) and (30,40) give 50.
     */
    public static double calculateSpan(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        return Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
    }

    /**
     * The listener must be set before any scale gesture reaches the detector, since these
     * callbacks call it without a null check.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scaleCallBackListener.onScale(detector);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaleCallBackListener.onScaleBegin(detector);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaleCallBackListener.onScaleEnd(detector);
    }

    public void setScaleCallBackListener(IScaleCallBackListener scaleCallBackListener) {
        this.scaleCallBackListener = scaleCallBackListener;
    }

    /**
     * Window id used by the default-board check in onInterceptTouchEvent.
     */
    public void setWid(long wid) {
        this.windowId = wid;
    }

    public interface IScaleCallBackListener {
        void onScale(ScaleGestureDetector detector);

        void onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }
}

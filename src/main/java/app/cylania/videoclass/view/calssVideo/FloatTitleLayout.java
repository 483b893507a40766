/*
 * A title strip that turns drag gestures into step-by-step move offsets for a floating panel.
 * onTouchEvent resets the running offset on each down and up event, then passes every event to a
 * GestureDetector that uses this class as its listener. onScroll turns the distance since the
 * gesture began into a delta since the previous scroll and passes it to the OnFloatSeatCallback.
 * Adding a child also sizes that child and the strip from the shared ClassInfo.
 */
package app.cylania.videoclass.view.calssVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.view.NetStateLayout;
import app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatCallback;

public class FloatTitleLayout extends FrameLayout implements GestureDetector.OnGestureListener {
    public OnFloatSeatCallback callback;

    /**
     * Created once in the constructor, with this view as the gesture listener.
     */
    public final GestureDetector gestureDetector;
    /**
     * The last child added through the single-argument addView.
     */
    public View mChildView;

    public FloatTitleLayout(Context context) {
        this(context, null);
    }

    public FloatTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, this);
        isAllowSwitchModel(false);
    }

    public void isAllowSwitchModel(boolean isAllow) {

    }

    public void dismiss() {

    }

    /**
     * Only the single-argument overload is overridden, so other addView overloads skip this
     * sizing. When ClassInfo is null, the child keeps its own params and the strip is not resized.
     */
    @Override
    public void addView(View child) {
        this.mChildView = child;
        super.addView(child);
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        if (info != null) {
            mChildView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) info.getRecordSeatTopHeight()));
            LogUtils.i("FloatTitleLayout", "ddView ===" + info.getRecordSeatTopHeight());
            setParams((int) info.getFTopHeight());
        }
    }

    public void updateTime(int minute, String time) {

    }

    public void updateSwitchModel(int mode) {

    }

    /**
     * Total drag from the gesture's first event as of the previous onScroll; zero means no scroll
     * has happened yet in this gesture.
     */
    public float lastDeltaX = 0;
    public float lastDeltaY = 0;

    /**
     * Returning true claims the gesture, so the detector goes on to report scrolls for it.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float deltaX = e2.getRawX() - e1.getRawX() - lastDeltaX;
        float deltaY = e2.getRawY() - e1.getRawY() - lastDeltaY;
        lastDeltaX = e2.getRawX() - e1.getRawX();
        lastDeltaY = e2.getRawY() - e1.getRawY();

        if (callback != null) {
            //设置偏移量
            callback.onMove(deltaX, deltaY);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both down and up zero the stored totals, so a new drag never subtracts the previous
        // drag's offset.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastDeltaX = 0;
            lastDeltaY = 0;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastDeltaX = 0;
            lastDeltaY = 0;
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnFloatSeatCallback(OnFloatSeatCallback callback) {
        this.callback = callback;
    }

    /**
     * Detaches the move callback so later drags report nothing.
     */
    public void unBinder() {
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Width fills the parent; the height is cut to an int.
     */
    public void setParams(float topH) {
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) topH);
        setLayoutParams(param);
    }

    public void updateNet(NetStateLayout.NetState netState) {

    }
}

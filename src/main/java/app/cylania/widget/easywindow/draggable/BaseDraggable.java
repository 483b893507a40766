package app.cylania.widget.easywindow.draggable;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import app.cylania.widget.easywindow.EasyWindow;

/**
 * Moves an EasyWindow with the touches on its decor view. Subclasses read the touches and call
 * updateLocation; the dispatch hooks tell them where a drag starts, goes on and stops.
 */
public abstract class BaseDraggable implements View.OnTouchListener {

    private EasyWindow<?> easyWindow;
    private View rootView;
    private final Rect displayFrame = new Rect();

    public void start(EasyWindow<?> window) {
        easyWindow = window;
        rootView = window.getDecorView();
        rootView.setOnTouchListener(this);
    }

    public EasyWindow<?> getEasyWindow() {
        return easyWindow;
    }

    public View getRootView() {
        return rootView;
    }

    /** Width of the screen strip left of the area the window may use (e.g. a side bar). */
    protected int getWindowInvisibleWidth() {
        rootView.getWindowVisibleDisplayFrame(displayFrame);
        return displayFrame.left;
    }

    /** Height of the screen strip above the area the window may use (e.g. the status bar). */
    protected int getWindowInvisibleHeight() {
        rootView.getWindowVisibleDisplayFrame(displayFrame);
        return displayFrame.top;
    }

    /** Width of the area the window may use. */
    protected int getWindowVisibleWidth() {
        rootView.getWindowVisibleDisplayFrame(displayFrame);
        return displayFrame.width();
    }

    public void updateLocation(float x, float y) {
        updateLocation((int) x, (int) y);
    }

    /** Places the window's top-left corner at x, y. */
    public void updateLocation(int x, int y) {
        WindowManager.LayoutParams params = easyWindow.getWindowParams();
        int gravity = Gravity.TOP | Gravity.START;
        if (params.gravity == gravity && params.x == x && params.y == y) {
            return;
        }
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        easyWindow.update();
    }

    /** True once the finger moved at least the system touch slop on either axis. */
    protected boolean isFingerMove(float downX, float upX, float downY, float upY) {
        int touchSlop = ViewConfiguration.get(rootView.getContext()).getScaledTouchSlop();
        return Math.abs(downX - upX) >= touchSlop || Math.abs(downY - upY) >= touchSlop;
    }

    protected void dispatchStartDraggingCallback() {
    }

    protected void dispatchExecuteDraggingCallback() {
    }

    protected void dispatchStopDraggingCallback() {
    }
}

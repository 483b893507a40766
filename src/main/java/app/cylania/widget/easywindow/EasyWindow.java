/*
 * Window state lives in windowParams and the showing flag. show adds the decor view once, update
 * pushes changed params only while the window is showing, cancel removes the view, and recycle
 * also drops the activity. A draggable receives the window in start, changes its params and calls
 * update.
 */
package app.cylania.widget.easywindow;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.cylania.widget.easywindow.draggable.BaseDraggable;
import app.cylania.widget.easywindow.draggable.MovingDraggable;

/**
 * A small window that floats above its activity (an application sub-window added through the
 * WindowManager). The content sits in a WindowLayout, the decor view, which a draggable may move.
 * Setters return the window itself so calls can be chained.
 */
@SuppressWarnings("unchecked")
public class EasyWindow<X extends EasyWindow<?>> {

    private Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams windowParams;
    private final WindowLayout decorView;
    private BaseDraggable draggable;
    private boolean showing;
    private String tag;

    /**
     * Returns a raw instance, so callers get a wildcard-typed window whose setters return that
     * same window.
     */
    @SuppressWarnings("rawtypes")
    public static EasyWindow<?> with(Activity activity) {
        return new EasyWindow(activity);
    }

    public EasyWindow(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        this.decorView = new WindowLayout(activity);
        this.windowParams = new WindowManager.LayoutParams();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.gravity = Gravity.CENTER;
        // An application-type window needs the activity window's token, which show sets just
        // before adding the view.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Key input stays with the activity, and touches outside this window's bounds go to the
        // windows behind it.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    public X setContentView(View view) {
        // Replacing any earlier child keeps the decor with at most one child, which getContentView
        // reads as child 0. getContentView returns null when no child has been set.
        if (decorView.getChildCount() > 0) {
            decorView.removeAllViews();
        }
        decorView.addView(view);
        return (X) this;
    }

    public X setContentView(int layoutId) {
        // Passing the decor as parent without attaching gives the view layout params of the
        // decor's type. setContentView then adds the view once.
        View view = LayoutInflater.from(activity).inflate(layoutId, decorView, false);
        return setContentView(view);
    }

    /** Drags with a MovingDraggable. */
    public X setDraggable() {
        return setDraggable(new MovingDraggable());
    }

    public X setDraggable(BaseDraggable draggable) {
        this.draggable = draggable;
        if (draggable != null) {
            // start makes the draggable the decor view's touch listener and gives it this window.
            draggable.start(this);
        }
        return (X) this;
    }

    public X setTag(String tag) {
        this.tag = tag;
        return (X) this;
    }

    public String getTag() {
        return tag;
    }

    public X setGravity(int gravity) {
        windowParams.gravity = gravity;
        // Before show this only stores the gravity, because update does nothing until the window
        // is showing.
        update();
        return (X) this;
    }

    public View getDecorView() {
        return decorView;
    }

    public View getContentView() {
        return decorView.getChildAt(0);
    }

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Adds the window to its activity; a window already showing is only updated. */
    public void show() {
        // After recycle the activity is null, so the window cannot be shown again.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Adding the same view twice makes WindowManager throw, so a second call only updates the
        // params.
        if (showing) {
            update();
            return;
        }
        windowParams.token = activity.getWindow().getDecorView().getWindowToken();
        windowManager.addView(decorView, windowParams);
        showing = true;
    }

    public void update() {
        if (showing) {
            windowManager.updateViewLayout(decorView, windowParams);
        }
    }

    public void cancel() {
        if (!showing) {
            return;
        }
        // The view is removed at once, so the showing flag matches the window's real state when
        // this returns.
        windowManager.removeViewImmediate(decorView);
        showing = false;
    }

    /** Cancels the window and drops the activity and the draggable; the window is not shown again. */
    public void recycle() {
        cancel();
        draggable = null;
        // Clears the touch listener that the draggable's start set on the decor view.
        decorView.setOnTouchListener(null);
        activity = null;
    }

    public interface OnClickListener {
        void onClick(EasyWindow<?> window, View view);
    }

    public interface OnLongClickListener {
        boolean onLongClick(EasyWindow<?> window, View view);
    }

    public interface OnTouchListener {
        boolean onTouch(EasyWindow<?> window, View view, MotionEvent event);
    }
}

/*
 * Watches layout passes of the anchor view's tree and infers whether the soft keyboard is showing
 * by comparing the root view height with the window's visible frame. Only changes in that inferred
 * state reach the visibility listener, and its return value decides whether this object
 * unregisters itself.
 */
package app.cylania.utils.Keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Rect visibleFrame;
    public final int keyboardThresholdPx;
    public final View anchorView;
    public final NKKeyboardHelper.KeyboardVisibilityEventListener visibilityListener;

    public boolean keyboardVisible;

    public KeyboardLayoutListener(@NonNull Activity activity,
                                     @NonNull View anchorView,
                                     @NonNull NKKeyboardHelper.KeyboardVisibilityEventListener visibilityListener) {
        this.anchorView = anchorView;
        this.visibilityListener = visibilityListener;
        //创建一个被复用的矩形区域。
        this.visibleFrame = new Rect();
        // Allover an estimate for the keyboard height based on the density
        //计算密度因素
        float density = activity.getResources().getDisplayMetrics().density;
        // Threshold is 100 dp in pixels: at density 2.0, 200.5 truncates to 200 px.
        this.keyboardThresholdPx = Math.round((int) (density * 100 + 0.5));
        //键盘是否可见
        this.keyboardVisible = false;
    }

    @Override
    public final void onGlobalLayout() {
        //获取应用可视区，然后得到其高度差（键盘高度）
        anchorView.getWindowVisibleDisplayFrame(visibleFrame);
        // Whatever the visible frame leaves uncovered of the root counts as keyboard height, e.g.
        // root 1920 minus frame 1100 gives 820, above a 200 px threshold.
        int keyboardHeight = anchorView.getRootView().getHeight() - visibleFrame.height();
        boolean visible = keyboardHeight > keyboardThresholdPx;
        // Passes with no state change are ignored, so the listener hears only transitions.
        if (visible == keyboardVisible) {
            return;
        }
        keyboardVisible = visible;
        //键盘状态已改变，则触发回调。
        boolean shouldRemove = visibilityListener.onVisibilityChanged(visible, keyboardHeight);
        if (shouldRemove) {
            // Un-register the keyboard listener when the listener is done with.
            ViewTreeObserver observer = anchorView.getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(this);
        }
    }
}

package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

/**
 * Moves an app float window along x while its enter (kind 1) or exit (kind 0) animation runs.
 * During the exit the window may already be gone, in which case the update is dropped.
 */
public final class FloatLayoutUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final WindowManager.LayoutParams params;
    private final WindowManager windowManager;
    private final View view;
    private final int kind;

    public FloatLayoutUpdater(WindowManager.LayoutParams params, WindowManager windowManager, View view, int kind) {
        this.params = params;
        this.windowManager = windowManager;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        params.x = (Integer) animation.getAnimatedValue();
        try {
            windowManager.updateViewLayout(view, params);
        } catch (IllegalArgumentException e) {
            // kind 0: the window was removed before the exit animation ended
            if (kind != 0) {
                throw e;
            }
        }
    }
}

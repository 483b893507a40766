/*
 * When a drag stops, animates the window's x from where the drag left it to the nearer horizontal
 * edge, keeping y, over 300 ms. Each frame goes through updateLocation, which writes the params
 * and updates the window. The optional callback hears when the animation starts, which side was
 * chosen, and when it ends.
 */
package app.cylania.widget.easywindow.draggable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.WindowManager;

import app.cylania.widget.easywindow.EasyWindow;

/**
 * A MovingDraggable whose window springs back to the nearer left or right screen edge when a drag
 * stops.
 */
public class SpringBackDraggable extends MovingDraggable {

    private SpringBackAnimCallback springBackAnimCallback;

    public void setSpringBackAnimCallback(SpringBackAnimCallback callback) {
        springBackAnimCallback = callback;
    }

    @Override
    protected void dispatchStopDraggingCallback() {
        super.dispatchStopDraggingCallback();
        WindowManager.LayoutParams params = getEasyWindow().getWindowParams();
        int viewWidth = getRootView().getWidth();
        int screenWidth = getWindowVisibleWidth();
        // The window's left position in the params, which the animation starts from.
        int startX = params.x;
        // Example: screen 1080, width 200, x 300 gives centre 400 < 540, so it docks on the left.
        boolean toLeft = startX + viewWidth / 2 < screenWidth / 2;
        // Going right, the example gives 1080 - 200 = 880. A window wider than the visible area,
        // say 1200, would give -120, which max clamps to 0.
        int endX = toLeft ? 0 : Math.max(screenWidth - viewWidth, 0);
        // y is captured once, so the animation moves only horizontally.
        final int y = params.y;
        ValueAnimator animator = ValueAnimator.ofInt(startX, endX);
        animator.setDuration(300);
        // updateLocation skips frames whose value is unchanged. Otherwise it sets the gravity to
        // top-start and calls update on the window.
        animator.addUpdateListener(animation -> updateLocation((int) animation.getAnimatedValue(), y));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (springBackAnimCallback != null) {
                    springBackAnimCallback.onSpringBackAnimationStart(getEasyWindow(), animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback is read when the animation ends, so one set during the animation
                // still gets the end calls.
                if (springBackAnimCallback == null) {
                    return;
                }
                // The side callback runs before onSpringBackAnimationEnd.
                if (toLeft) {
                    springBackAnimCallback.adsorptionHorizontalLeft();
                } else {
                    springBackAnimCallback.adsorptionHorizontalRight();
                }
                springBackAnimCallback.onSpringBackAnimationEnd(getEasyWindow(), animation);
            }
        });
        animator.start();
    }

    public interface SpringBackAnimCallback {
        void onSpringBackAnimationStart(EasyWindow<?> easyWindow, Animator animator);

        void onSpringBackAnimationEnd(EasyWindow<?> easyWindow, Animator animator);

        void adsorptionHorizontalLeft();

        void adsorptionHorizontalRight();
    }
}

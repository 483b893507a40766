package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.WindowManager;

import app.cylania.videoclass.view.handup.HandupMenu;
import app.cylania.videoclass.view.setting.ControlsView;
import app.cylania.videoclass.view.setting.RightSettingMenu;

/**
 * Dims the activity window behind a popup as the animation runs: the animated value becomes the
 * window alpha. Kind 0 is the controls view, 1 the hand-up menu, 2 the right setting menu.
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final int kind;
    private final Object owner;
    private final WindowManager.LayoutParams params;

    public AlphaUpdateListener(int kind, Object owner, WindowManager.LayoutParams params) {
        this.kind = kind;
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Activity activity;
        if (kind == 0) {
            activity = ((ControlsView) owner).activity;
        } else if (kind == 1) {
            activity = ((HandupMenu) owner).builder.activity;
        } else {
            activity = ((RightSettingMenu) owner).builder.activity;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        params.alpha = (Float) animation.getAnimatedValue();
        activity.getWindow().setAttributes(params);
    }
}

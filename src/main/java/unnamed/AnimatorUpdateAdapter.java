package unnamed;

import android.animation.ValueAnimator;

import app.cylania.ConstantUtils;
import app.cylania.videoclass.view.calssVideo.SeatSingleModeLayout;

/**
 * Moves the single-mode seat bar (kind 4) as its open/close animation runs: the animated value is
 * the bar's y position, and in single seat mode the seat videos follow it.
 */
public final class AnimatorUpdateAdapter implements ValueAnimator.AnimatorUpdateListener {
    private final SeatSingleModeLayout layout;
    private final int kind;

    public AnimatorUpdateAdapter(SeatSingleModeLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        layout.setY(value);
        if (ConstantUtils.isSeatModeInSingle() && layout.videoShowLayout != null) {
            layout.videoShowLayout.moveSingleMode(value);
        }
    }
}

/*
 * Builds fade animator sets from whichever control child views exist and posts delayed hide
 * runnables on the control view. show cancels pending hides, picks the show animation from uxState
 * and then calls updateAll, which posts the hide chain again. With animations on, the main bar
 * fades after the show timeout and the progress bar ANIMATION_INTERVAL_MS after that; with
 * animations off the whole view goes after the timeout. Each animator set moves uxState through a
 * start and an end state, and setUxState changes visibility only when entering or leaving the
 * none-visible state.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.cylania.widget.exo.base.NeuExoPlayerControlView;

/**
 * Shows and hides the bars of a {@link NeuExoPlayerControlView}: after the show timeout the
 * buttons and times fade out, then the progress bar; {@link #show()} brings them back.
 * uxState: 0 all visible, 1 only the progress bar, 2 none, 3 hiding, 4 showing.
 */
public final class PlayerControlController {
    public static final int UX_STATE_ALL_VISIBLE = 0;
    public static final int UX_STATE_ONLY_PROGRESS_VISIBLE = 1;
    public static final int UX_STATE_NONE_VISIBLE = 2;
    public static final int UX_STATE_ANIMATING_HIDE = 3;
    public static final int UX_STATE_ANIMATING_SHOW = 4;

    /**
     * Delay from the start of the main bar fade to the start of the progress bar fade.
     */
    private static final long ANIMATION_INTERVAL_MS = 2_000;
    private static final long ANIMATION_DURATION_MS = 250;

    public final NeuExoPlayerControlView playerControlView;
    /** The controls' background, laid over the whole control view; none in the given layouts. */
    @Nullable public final View controlView;
    public final View.OnLayoutChangeListener layoutChangeListener;
    public final AnimatorSet hideMainBarAnimator;
    public final AnimatorSet hideProgressBarAnimator;
    public final AnimatorSet hideAllBarsAnimator;
    private final AnimatorSet showMainBarAnimator;
    private final AnimatorSet showAllBarsAnimator;

    private final Runnable hideControllerRunnable;
    private final Runnable hideMainBarRunnable;
    private final Runnable hideProgressBarRunnable;

    public int uxState = UX_STATE_ALL_VISIBLE;
    public boolean animationEnabled;

    public PlayerControlController(NeuExoPlayerControlView playerControlView) {
        this.playerControlView = playerControlView;
        this.controlView = null;
        List<View> mainBar = new ArrayList<>();
        addIfPresent(mainBar, playerControlView.playPauseView);
        addIfPresent(mainBar, playerControlView.screenView);
        addIfPresent(mainBar, playerControlView.speedView);
        addIfPresent(mainBar, playerControlView.durationView);
        addIfPresent(mainBar, playerControlView.positionView);
        addIfPresent(mainBar, playerControlView.breakTextView);
        List<View> progressBar = new ArrayList<>();
        addIfPresent(progressBar, playerControlView.timeBar);
        // allBars copies the main bar list and appends the progress bar, so fading all bars
        // animates every present view together.
        List<View> allBars = new ArrayList<>(mainBar);
        allBars.addAll(progressBar);

        hideMainBarAnimator = fade(mainBar, 1f, 0f, UX_STATE_ANIMATING_HIDE, UX_STATE_ONLY_PROGRESS_VISIBLE);
        hideProgressBarAnimator = fade(progressBar, 1f, 0f, UX_STATE_ANIMATING_HIDE, UX_STATE_NONE_VISIBLE);
        hideAllBarsAnimator = fade(allBars, 1f, 0f, UX_STATE_ANIMATING_HIDE, UX_STATE_NONE_VISIBLE);
        showMainBarAnimator = fade(mainBar, 0f, 1f, UX_STATE_ANIMATING_SHOW, UX_STATE_ALL_VISIBLE);
        showAllBarsAnimator = fade(allBars, 0f, 1f, UX_STATE_ANIMATING_SHOW, UX_STATE_ALL_VISIBLE);

        // Without animations the view is hidden in one step, skipping the fades.
        hideControllerRunnable = () -> setUxState(UX_STATE_NONE_VISIBLE);
        hideProgressBarRunnable = hideProgressBarAnimator::start;
        hideMainBarRunnable = () -> {
            hideMainBarAnimator.start();
            // The progress bar goes after the main bar.
            playerControlView.postDelayed(hideProgressBarRunnable, ANIMATION_INTERVAL_MS);
        };

        // A new size (e.g. full screen on or off) shows the controls again for the show timeout.
        layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only a change of width or height counts; a layout pass that keeps the same size is
            // ignored.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                if (playerControlView.isVisible()) {
                    v.post(this::show);
                }
            }
        };
    }

    /** Shows all bars and restarts the show timeout. */
    public void show() {
        removeHideCallbacks();
        // Fades in only what is hidden: from none, all bars; from only-progress, just the main
        // bar. ALL_VISIBLE and ANIMATING_SHOW start no animation.
        if (uxState == UX_STATE_NONE_VISIBLE) {
            startAnimation(showAllBarsAnimator);
        } else if (uxState == UX_STATE_ONLY_PROGRESS_VISIBLE) {
            startAnimation(showMainBarAnimator);
        } else if (uxState == UX_STATE_ANIMATING_HIDE) {
            // Any of the three hide sets may be running, so all are cancelled. Cancelling also
            // fires onAnimationEnd, which sets that set's end state before the show set's start
            // state takes over.
            hideAllBarsAnimator.cancel();
            hideMainBarAnimator.cancel();
            hideProgressBarAnimator.cancel();
            startAnimation(showAllBarsAnimator);
        }
        updateAll();
    }

    /** Restarts the show timeout: after it the main bar fades away, then the progress bar. */
    public void updateAll() {
        // The timeout is not restarted while a hide is running; show gets past this because
        // cancelling the hide leaves another state first.
        if (uxState == UX_STATE_ANIMATING_HIDE) {
            return;
        }
        removeHideCallbacks();
        int showTimeoutMs = playerControlView.getShowTimeoutMs();
        // A timeout of zero or less posts no hide, so the controls stay shown.
        if (showTimeoutMs > 0) {
            if (!animationEnabled) {
                playerControlView.postDelayed(hideControllerRunnable, showTimeoutMs);
            } else if (uxState == UX_STATE_ONLY_PROGRESS_VISIBLE) {
                // With only the progress bar left, it fades after ANIMATION_INTERVAL_MS rather
                // than after the full timeout.
                playerControlView.postDelayed(hideProgressBarRunnable, ANIMATION_INTERVAL_MS);
            } else {
                playerControlView.postDelayed(hideMainBarRunnable, showTimeoutMs);
            }
        }
    }

    public void removeHideCallbacks() {
        playerControlView.removeCallbacks(hideControllerRunnable);
        playerControlView.removeCallbacks(hideMainBarRunnable);
        playerControlView.removeCallbacks(hideProgressBarRunnable);
    }

    public void setUxState(int uxState) {
        int prevUxState = this.uxState;
        this.uxState = uxState;
        // Visibility changes only on entering or leaving NONE_VISIBLE. For example, 2 to 4 makes
        // the view visible again, while 0 to 3 leaves it as it is.
        if (uxState == UX_STATE_NONE_VISIBLE) {
            playerControlView.setVisibility(View.GONE);
        } else if (prevUxState == UX_STATE_NONE_VISIBLE) {
            playerControlView.setVisibility(View.VISIBLE);
        }
    }

    private void startAnimation(Animator animator) {
        if (animationEnabled) {
            animator.start();
        } else {
            // Without animations the target is the fully shown state, set at once.
            setUxState(UX_STATE_ALL_VISIBLE);
        }
    }

    private AnimatorSet fade(List<View> views, float from, float to, int startState, int endState) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIMATION_DURATION_MS);
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "alpha", from, to));
        }
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // startState and endState bracket each run, so uxState reads 3 or 4 while a fade
                // is playing.
                setUxState(startState);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setUxState(endState);
            }
        });
        return set;
    }

    private static void addIfPresent(List<View> views, @Nullable View view) {
        if (view != null) {
            views.add(view);
        }
    }
}

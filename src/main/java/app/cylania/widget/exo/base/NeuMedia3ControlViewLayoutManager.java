/*
 * Drives the controls of a NeuMedia3ControlView through five ux states, moving between them with
 * slide-and-fade animator sets whose listeners record an animating state when they start and a
 * resting state when they end. show() and hide() pick the animator or hide task to run from the
 * current uxState. After each show or click, resetHideCallbacks() posts the next delayed hide task
 * on the control view. setUxState() turns the control view GONE or VISIBLE, keyed on entering or
 * leaving UX_STATE_NONE_VISIBLE, and a separate pair of animators swaps the basic button row for
 * the overflow row.
 */
package app.cylania.widget.exo.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.cylania.R;
import unnamed.AnimationAlphaListener;
import unnamed.ControlLayoutTask;
import unnamed.LayoutChangeListener;
import unnamed.LayoutManagerClickListener;

/**
 * Shows, hides and lays out the parts of a {@link NeuMedia3ControlView}: the bars slide and fade
 * out after the show timeout, buttons that do not fit move to the overflow row, and a view too
 * small for the full controls switches to the minimal controls.
 */
public class NeuMedia3ControlViewLayoutManager {

    /**
     * States 0 to 2 are where the animator sets built here come to rest, while 3 and 4 are entered
     * when a hide or show set starts; show(), hide() and resetHideCallbacks() all branch on which
     * one is current.
     */
    public static final int UX_STATE_ALL_VISIBLE = 0;
    public static final int UX_STATE_ONLY_PROGRESS_VISIBLE = 1;
    public static final int UX_STATE_NONE_VISIBLE = 2;
    public static final int UX_STATE_ANIMATING_HIDE = 3;
    public static final int UX_STATE_ANIMATING_SHOW = 4;

    /**
     * Used only for the progress-bar step in resetHideCallbacks(), in place of the show timeout.
     */
    private static final long ANIMATION_INTERVAL_MS = 2_000;
    /**
     * Applied with setDuration to a whole set, so each child animator of that set runs for this
     * time.
     */
    private static final long DURATION_FOR_HIDING_ANIMATION_MS = 250;
    /**
     * Also used for both overflow animators, not only the show sets.
     */
    private static final long DURATION_FOR_SHOWING_ANIMATION_MS = 250;

    /**
     * Parent of every view looked up in the constructor, the view whose message queue runs the
     * posted hide tasks, and the view whose visibility setUxState() flips.
     */
    public final NeuMedia3ControlView controlView;

    /** Faded with the controls: the dimmed background, the center buttons and the minimal controls. */
    @Nullable public final View firstView;
    /**
     * Each of these may be null when the inflated layout lacks its id, so the visibility and alpha
     * code checks each one before touching it.
     */
    @Nullable public final View secondView;
    @Nullable public final View thirdView;
    @Nullable public final ViewGroup barView;
    @Nullable public final ViewGroup basicControls;
    @Nullable public final ViewGroup extraControls;
    @Nullable public final ViewGroup extraControlsScrollView;
    @Nullable public final View timeView;
    @Nullable public final View timeBar;
    @Nullable public final View overflowShowButton;
    @Nullable public final View overflowHideButton;

    /**
     * handleClick() cancels each of these two against the other, so after a click only one of them
     * is running.
     */
    public final ValueAnimator overflowShowAnimator;
    public final ValueAnimator overflowHideAnimator;
    /**
     * Each hide and show set is built once in the constructor and restarted as needed; show() also
     * cancels the three hide sets.
     */
    public final AnimatorSet hideMainBarAnimator;
    public final AnimatorSet hideProgressBarAnimator;
    public final AnimatorSet hideAllBarsAnimator;
    private final AnimatorSet showMainBarAnimator;
    private final AnimatorSet showAllBarsAnimator;

    /**
     * removeHideCallbacks() removes all four together, and hide() and resetHideCallbacks() call it
     * before posting one, so their posts leave at most one of these pending.
     */
    public final Runnable hideProgressBarRunnable;
    private final Runnable hideControllerRunnable;
    private final Runnable hideAllBarsRunnable;
    private final Runnable hideMainBarRunnable;

    /** Buttons the control view wants shown; the minimal mode hides some of them. */
    public final List<View> shownButtons = new ArrayList<>();

    /**
     * Read by show(), hide(), resetHideCallbacks() and isFullyVisible(); change it through
     * setUxState() so the control view's visibility follows it.
     */
    public int uxState = UX_STATE_ALL_VISIBLE;
    /** The view is too small for the full controls, so only the minimal controls are shown. */
    public boolean isFixedSize;
    /**
     * When false, showing jumps straight to UX_STATE_ALL_VISIBLE, and hiding posts the
     * controller-hide task instead of the bar tasks.
     */
    private boolean animationEnabled = true;

    /**
     * The views are looked up first because the animators built below target them; any view
     * missing from the layout leaves its field null.
     */
    public NeuMedia3ControlViewLayoutManager(NeuMedia3ControlView controlView) {
        this.controlView = controlView;
        firstView = controlView.findViewById(R.id.exo_controls_background);
        secondView = controlView.findViewById(R.id.exo_center_controls);
        thirdView = controlView.findViewById(R.id.exo_minimal_controls);
        barView = controlView.findViewById(R.id.exo_bottom_bar);
        timeView = controlView.findViewById(R.id.exo_time);
        timeBar = controlView.findViewById(R.id.exo_progress);
        basicControls = controlView.findViewById(R.id.exo_basic_controls);
        extraControls = controlView.findViewById(R.id.exo_extra_controls);
        extraControlsScrollView = controlView.findViewById(R.id.exo_extra_controls_scroll_view);
        overflowShowButton = controlView.findViewById(R.id.exo_overflow_show);
        overflowHideButton = controlView.findViewById(R.id.exo_overflow_hide);
        // Listeners go on both overflow buttons or on neither; handleClick() tells the two buttons
        // apart by id.
        if (overflowShowButton != null && overflowHideButton != null) {
            overflowShowButton.setOnClickListener(new LayoutManagerClickListener(this, 0));
            overflowHideButton.setOnClickListener(new LayoutManagerClickListener(this, 0));
        }

        // Each task is built once and kept, so that removeCallbacks() can later match the exact
        // instance that was posted.
        hideControllerRunnable = new ControlLayoutTask(this, 0);
        hideAllBarsRunnable = new ControlLayoutTask(this, 3);
        hideProgressBarRunnable = new ControlLayoutTask(this, 4);
        hideMainBarRunnable = new ControlLayoutTask(this, 5);

        // The fade runs linearly from 1 to 0; once it ends, the faded views go INVISIBLE, so they
        // are no longer drawn but keep their layout space.
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.addUpdateListener(new AnimationAlphaListener(this, 0));
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setFadedViewsVisibility(View.INVISIBLE);
            }
        });
        // Visibility is restored at the start rather than the end; otherwise the views would stay
        // invisible while their alpha rises.
        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.addUpdateListener(new AnimationAlphaListener(this, 1));
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setFadedViewsVisibility(View.VISIBLE);
            }
        });

        // Moving the bars down by the bar height minus the progress-bar height leaves a strip as
        // tall as the progress bar on screen, and moving them by the full bar height takes both
        // off; for example, a 60px bar with a 12px progress bar gives offsets of 48 and 60.
        Resources resources = controlView.getResources();
        float translationYForProgressBar = resources.getDimension(R.dimen.exo_styled_bottom_bar_height)
                - resources.getDimension(R.dimen.exo_styled_progress_bar_height);
        float translationYForNoBars = resources.getDimension(R.dimen.exo_styled_bottom_bar_height);

        hideMainBarAnimator = new AnimatorSet();
        hideMainBarAnimator.setDuration(DURATION_FOR_HIDING_ANIMATION_MS);
        hideMainBarAnimator.addListener(new UxStateListener(UX_STATE_ANIMATING_HIDE, UX_STATE_ONLY_PROGRESS_VISIBLE));
        // play().with() runs the fade and both slides at the same time, ending in
        // UX_STATE_ONLY_PROGRESS_VISIBLE.
        hideMainBarAnimator.play(fadeOutAnimator).with(translationY(0, translationYForProgressBar, timeBar))
                .with(translationY(0, translationYForProgressBar, barView));

        hideProgressBarAnimator = new AnimatorSet();
        hideProgressBarAnimator.setDuration(DURATION_FOR_HIDING_ANIMATION_MS);
        hideProgressBarAnimator.addListener(new UxStateListener(UX_STATE_ANIMATING_HIDE, UX_STATE_NONE_VISIBLE));
        // This set has no fade and starts from the partial offset, matching bars that
        // hideMainBarAnimator left there.
        hideProgressBarAnimator.play(translationY(translationYForProgressBar, translationYForNoBars, timeBar))
                .with(translationY(translationYForProgressBar, translationYForNoBars, barView));

        hideAllBarsAnimator = new AnimatorSet();
        hideAllBarsAnimator.setDuration(DURATION_FOR_HIDING_ANIMATION_MS);
        hideAllBarsAnimator.addListener(new UxStateListener(UX_STATE_ANIMATING_HIDE, UX_STATE_NONE_VISIBLE));
        // The fade-out is cloned rather than shared so that each set owns its own child; the clone
        // keeps the alpha update listener and the end listener that hides the faded views.
        ValueAnimator fadeOutAllAnimator = fadeOutAnimator.clone();
        hideAllBarsAnimator.play(fadeOutAllAnimator).with(translationY(0, translationYForNoBars, timeBar))
                .with(translationY(0, translationYForNoBars, barView));

        showMainBarAnimator = new AnimatorSet();
        showMainBarAnimator.setDuration(DURATION_FOR_SHOWING_ANIMATION_MS);
        showMainBarAnimator.addListener(new UxStateListener(UX_STATE_ANIMATING_SHOW, UX_STATE_ALL_VISIBLE));
        // Reverses hideMainBarAnimator, sliding from the partial offset back to 0 while fading in.
        showMainBarAnimator.play(fadeInAnimator).with(translationY(translationYForProgressBar, 0, timeBar))
                .with(translationY(translationYForProgressBar, 0, barView));

        showAllBarsAnimator = new AnimatorSet();
        showAllBarsAnimator.setDuration(DURATION_FOR_SHOWING_ANIMATION_MS);
        showAllBarsAnimator.addListener(new UxStateListener(UX_STATE_ANIMATING_SHOW, UX_STATE_ALL_VISIBLE));
        // Uses its own clone of the fade-in, for the same reason as the fade-out clone, and slides
        // from the full offset back to 0.
        showAllBarsAnimator.play(fadeInAnimator.clone()).with(translationY(translationYForNoBars, 0, timeBar))
                .with(translationY(translationYForNoBars, 0, barView));

        overflowShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        overflowShowAnimator.setDuration(DURATION_FOR_SHOWING_ANIMATION_MS);
        overflowShowAnimator.addUpdateListener(new AnimationAlphaListener(this, 2));
        overflowShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (extraControlsScrollView != null) {
                    extraControlsScrollView.setVisibility(View.VISIBLE);
                    // Shifting the row by its full width puts it just past its right edge, the
                    // same position updateAlpha(0) gives, so it starts out of view.
                    extraControlsScrollView.setTranslationX(extraControlsScrollView.getWidth());
                    extraControlsScrollView.scrollTo(extraControlsScrollView.getWidth(), 0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The basic row is hidden only at the end, so both rows are on screen during the
                // animation.
                if (basicControls != null) {
                    basicControls.setVisibility(View.INVISIBLE);
                }
            }
        });
        overflowHideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        overflowHideAnimator.setDuration(DURATION_FOR_SHOWING_ANIMATION_MS);
        overflowHideAnimator.addUpdateListener(new AnimationAlphaListener(this, 3));
        overflowHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The order is reversed here: the basic row returns before the animation runs, and
                // the overflow row goes only once it ends.
                if (basicControls != null) {
                    basicControls.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (extraControlsScrollView != null) {
                    extraControlsScrollView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Registered last, once every view, task and animator field above is assigned.
        controlView.addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
    }

    @Nullable
    public View getIconButtonsView() {
        return secondView;
    }

    @Nullable
    public View getMinimalControls() {
        return thirdView;
    }

    @Nullable
    public View getLeftGroupStartView() {
        return timeView;
    }

    @Nullable
    public View getLeftGroupEndView() {
        return overflowShowButton;
    }

    /** The minimal mode is the fixed-size layout that {@link #isFixedSize} records. */
    public boolean isMinimalMode() {
        return isFixedSize;
    }

    /**
     * A hidden control view is made visible and refreshed first, and any pending hide task is
     * dropped before the state picks an animation; ALL_VISIBLE and ANIMATING_SHOW start nothing
     * and only restart the timeout at the end.
     */
    public void show() {
        if (!controlView.isVisible()) {
            controlView.setVisibility(View.VISIBLE);
            controlView.refreshControls();
        }
        removeHideCallbacks();
        if (uxState == UX_STATE_NONE_VISIBLE) {
            startAnimation(showAllBarsAnimator);
        } else if (uxState == UX_STATE_ONLY_PROGRESS_VISIBLE) {
            startAnimation(showMainBarAnimator);
        } else if (uxState == UX_STATE_ANIMATING_HIDE) {
            // Cancelling a running AnimatorSet also calls its onAnimationEnd, so the
            // UxStateListener and the fade-out end listener settle before the show starts; the
            // full-offset show set is used because the bars may be anywhere between the two
            // offsets.
            hideAllBarsAnimator.cancel();
            hideMainBarAnimator.cancel();
            hideProgressBarAnimator.cancel();
            startAnimation(showAllBarsAnimator);
        }
        // Called after the show set has started, so the timeout begins with the show animation.
        resetHideCallbacks();
    }

    /**
     * Does nothing when the controls are already hiding or hidden. The task is posted with 0
     * delay, so it runs from the message queue after this call returns rather than inside it;
     * ANIMATING_SHOW and ALL_VISIBLE both take the all-bars path.
     */
    public void hide() {
        if (uxState == UX_STATE_ANIMATING_HIDE || uxState == UX_STATE_NONE_VISIBLE) {
            return;
        }
        removeHideCallbacks();
        if (!animationEnabled) {
            postDelayedRunnable(hideControllerRunnable, 0);
        } else if (uxState == UX_STATE_ONLY_PROGRESS_VISIBLE) {
            postDelayedRunnable(hideProgressBarRunnable, 0);
        } else {
            postDelayedRunnable(hideAllBarsRunnable, 0);
        }
    }

    /**
     * Bypasses the animators and the message queue: the state goes straight to NONE_VISIBLE, which
     * makes the control view GONE at once.
     */
    public void hideImmediately() {
        if (uxState == UX_STATE_ANIMATING_HIDE || uxState == UX_STATE_NONE_VISIBLE) {
            return;
        }
        removeHideCallbacks();
        hideController();
    }

    /**
     * Takes effect on the next show, hide or timeout reset; an animation that is already running
     * keeps going.
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /**
     * ANIMATING_SHOW and ONLY_PROGRESS_VISIBLE both give false, and so does ALL_VISIBLE while the
     * control view reports itself not visible.
     */
    public boolean isFullyVisible() {
        return uxState == UX_STATE_ALL_VISIBLE && controlView.isVisible();
    }

    /** Restarts the show timeout: after it the main bar slides away, then the progress bar. */
    public void resetHideCallbacks() {
        // Nothing is posted while a hide set runs, so a second hide is not stacked on the one in
        // progress.
        if (uxState == UX_STATE_ANIMATING_HIDE) {
            return;
        }
        removeHideCallbacks();
        int showTimeoutMs = controlView.getShowTimeoutMs();
        // A timeout of 0 or less posts nothing, so the controls stay up. With a 5000 ms timeout
        // and all bars visible, the main-bar task waits 5000 ms, while in the only-progress state
        // the progress-bar task waits the fixed 2000 ms.
        if (showTimeoutMs > 0) {
            if (!animationEnabled) {
                postDelayedRunnable(hideControllerRunnable, showTimeoutMs);
            } else if (uxState == UX_STATE_ONLY_PROGRESS_VISIBLE) {
                postDelayedRunnable(hideProgressBarRunnable, ANIMATION_INTERVAL_MS);
            } else {
                postDelayedRunnable(hideMainBarRunnable, showTimeoutMs);
            }
        }
    }

    /**
     * Removing a callback that is not pending has no effect, so this can run before every new
     * post.
     */
    public void removeHideCallbacks() {
        controlView.removeCallbacks(hideControllerRunnable);
        controlView.removeCallbacks(hideAllBarsRunnable);
        controlView.removeCallbacks(hideMainBarRunnable);
        controlView.removeCallbacks(hideProgressBarRunnable);
    }

    /**
     * A negative interval posts nothing, and an interval of 0 still goes through the queue instead
     * of running the task inline.
     */
    public void postDelayedRunnable(Runnable runnable, long interval) {
        if (interval >= 0) {
            controlView.postDelayed(runnable, interval);
        }
    }

    /**
     * Makes no animation or state check: any state goes straight to NONE_VISIBLE, and the control
     * view goes to GONE.
     */
    public void hideController() {
        setUxState(UX_STATE_NONE_VISIBLE);
    }

    /**
     * Only a move into NONE_VISIBLE hides the control view, and only a move out of it shows the
     * view; other changes, such as ALL_VISIBLE to ANIMATING_HIDE, leave visibility as it is. For
     * example, a show set starting from NONE_VISIBLE enters ANIMATING_SHOW and makes the view
     * VISIBLE in time for the slide.
     */
    public void setUxState(int uxState) {
        int prevUxState = this.uxState;
        this.uxState = uxState;
        if (uxState == UX_STATE_NONE_VISIBLE) {
            controlView.setVisibility(View.GONE);
        } else if (prevUxState == UX_STATE_NONE_VISIBLE) {
            controlView.setVisibility(View.VISIBLE);
        }
    }

    /** Adds or removes a button from the shown ones; the caller lays the view out again. */
    public void setShowButton(@Nullable View button, boolean showButton) {
        if (button == null) {
            return;
        }
        // A button that is not shown becomes GONE, giving up its layout space, and leaves the
        // list.
        if (!showButton) {
            button.setVisibility(View.GONE);
            shownButtons.remove(button);
            return;
        }
        // In minimal mode, a skip button or the bottom bar turns INVISIBLE instead, so it keeps
        // its place in the layout while still counting as shown.
        if (isMinimalMode() && shouldHideInMinimalMode(button)) {
            button.setVisibility(View.INVISIBLE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
        // The check keeps a button that is shown twice listed only once, so the single remove() on
        // the hide path clears it.
        if (!shownButtons.contains(button)) {
            shownButtons.add(button);
        }
    }

    /**
     * Reports membership in the list, not current visibility, so a button made INVISIBLE by
     * minimal mode still counts as shown.
     */
    public boolean getShowButton(@Nullable View button) {
        return button != null && shownButtons.contains(button);
    }

    /**
     * Any click restarts the hide timeout, and each overflow animator cancels the other before
     * starting, so a quick second tap reverses the first instead of both running.
     */
    public void handleClick(View v) {
        resetHideCallbacks();
        if (v.getId() == R.id.exo_overflow_show) {
            overflowHideAnimator.cancel();
            overflowShowAnimator.start();
        } else if (v.getId() == R.id.exo_overflow_hide) {
            overflowShowAnimator.cancel();
            overflowHideAnimator.start();
        }
    }

    /** Slides the overflow row in while the time and the basic buttons fade out. */
    public void updateAlpha(float animatedValue) {
        // At 0 the overflow row sits a full width to the right and the time view and basic row are
        // opaque; at 1 the row is in place and they are transparent. For example, a 400px row at
        // 0.25 is shifted 300px with alpha 0.75, and the int cast drops any fraction of a pixel.
        if (extraControlsScrollView != null) {
            extraControlsScrollView.setTranslationX((int) (extraControlsScrollView.getWidth() * (1 - animatedValue)));
        }
        if (timeView != null) {
            timeView.setAlpha(1 - animatedValue);
        }
        if (basicControls != null) {
            basicControls.setAlpha(1 - animatedValue);
        }
    }

    /**
     * The minimal controls take the requested visibility only in minimal mode and otherwise stay
     * INVISIBLE, even when fading in; the other two views follow it directly.
     */
    private void setFadedViewsVisibility(int visibility) {
        if (firstView != null) {
            firstView.setVisibility(visibility);
        }
        if (secondView != null) {
            secondView.setVisibility(visibility);
        }
        if (thirdView != null) {
            thirdView.setVisibility(isMinimalMode() ? visibility : View.INVISIBLE);
        }
    }

    /**
     * With animations off, the state jumps to ALL_VISIBLE without passing through ANIMATING_SHOW,
     * so no animator listener runs and only the state and the control view's visibility change.
     */
    private void startAnimation(Animator animator) {
        if (animationEnabled) {
            animator.start();
        } else {
            setUxState(UX_STATE_ALL_VISIBLE);
        }
    }

    /**
     * Animates the view's translationY property; each set passes both the time bar and the bottom
     * bar through here, so they move by the same offsets.
     */
    private static ObjectAnimator translationY(float startValue, float endValue, @Nullable View target) {
        return ObjectAnimator.ofFloat(target, "translationY", startValue, endValue);
    }

    /**
     * A null view counts as width 0, and margins are added only when the params carry them; for
     * example, a 100px view with 8px left and right margins gives 116.
     */
    public static int getWidthWithMargins(@Nullable View v) {
        if (v == null) {
            return 0;
        }
        int width = v.getWidth();
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            width += marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        }
        return width;
    }

    /**
     * Works like the width version on the vertical axis, adding the top and bottom margins to the
     * height.
     */
    public static int getHeightWithMargins(@Nullable View v) {
        if (v == null) {
            return 0;
        }
        int height = v.getHeight();
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            height += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
        }
        return height;
    }

    /** The bottom bar and the skip buttons give way to the minimal controls. */
    public static boolean shouldHideInMinimalMode(View button) {
        // Matches by id only, so a button with no id or any other id gives false.
        int id = button.getId();
        return id == R.id.exo_bottom_bar || id == R.id.exo_prev || id == R.id.exo_next
                || id == R.id.exo_rew || id == R.id.exo_rew_with_amount
                || id == R.id.exo_ffwd || id == R.id.exo_ffwd_with_amount;
    }

    /** Moves to the animating state at the start and to the final state at the end. */
    private class UxStateListener extends AnimatorListenerAdapter {
        private final int startState;
        private final int endState;

        UxStateListener(int startState, int endState) {
            this.startState = startState;
            this.endState = endState;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            setUxState(startState);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // AnimatorSet.cancel() also ends with this callback, so a cancelled set still lands in
            // its end state, as happens when show() cancels the hide sets.
            setUxState(endState);
        }
    }
}

/*
 * Runs one layout step on a media3 control layout manager, chosen by the integer type fixed at
 * construction, so that one Runnable class can be posted for each deferred step. Types 0, 3, 4 and
 * 5 hide the controller or start hide animators. Type 1 applies minimal-mode visibility and
 * time-bar margins. Type 2 spreads the buttons over the basic and extra rows to fit the view's
 * width. Any other type sets the UX state to 2.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.media3.ui.DefaultTimeBar

import app.cylania.R
import app.cylania.widget.exo.base.NeuMedia3ControlViewLayoutManager

class ControlLayoutTask(
    val manager: NeuMedia3ControlViewLayoutManager,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                manager.hideController()
            }

            1 -> {
                setVisibilityModel()
            }

            2 -> {
                setShowSettingBtn()
            }

            3 -> {
                manager.hideAllBarsAnimator.start()
            }

            4 -> {
                manager.hideProgressBarAnimator.start()
            }

            5 -> {
                manager.hideMainBarAnimator.start()
                // The progress bar is hidden by a second runnable, posted 2000 ms after the main
                // bar starts hiding.
                manager.postDelayedRunnable(manager.hideProgressBarRunnable, 2000L)
            }

            else -> {
                manager.setUxState(2)
            }
        }
    }


    /**
     * Minimal mode shows the minimal controls, sets the time bar's bottom margin to 0 and hides
     * every shown button flagged by shouldHideInMinimalMode. Otherwise it uses the dimension
     * margin and makes all shown buttons visible.
     */
    private fun setVisibilityModel(): Unit = with(manager) {
        minimalControls?.apply {
            visibility = if (isMinimalMode) View.VISIBLE else View.INVISIBLE
        }
        timeBar?.apply {
            val bottomMarginSmall = controlView.resources.getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom)

            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = (if (isMinimalMode) 0 else bottomMarginSmall)
            // Assigning the params back is what makes the view relayout with the new margin.
            this.layoutParams = layoutParams
            if (this is DefaultTimeBar) {
                this.apply {
                    // The scrubber is hidden with true in minimal mode and hidden with false when
                    // uxState is 1. It is shown in any other state except 3, where it is left
                    // unchanged.
                    if (isMinimalMode) {
                        hideScrubber(true)
                    } else if (uxState == 1) {
                        hideScrubber(false)
                    } else if (uxState != 3) {
                        showScrubber()
                    }
                }
            }
        }

        val ts: ArrayList<View> = shownButtons as ArrayList<View>
        for (view in ts) {
            view.visibility =
                if (isMinimalMode && NeuMedia3ControlViewLayoutManager.shouldHideInMinimalMode(view)) View.INVISIBLE else View.VISIBLE
        }
    }


    /**
     * Resets the rows, then measures the time view plus every basic child except the last. If that
     * is wider than the padded width, it shows the overflow button and moves leading buttons into
     * the extra row until the rest fits. If not, it starts hiding the overflow scroll view when
     * that view is visible.
     */
    private fun setShowSettingBtn() {
        with(manager) {
            basicControls?.let { basic ->
                extraControls?.also { extra ->
                    val availableWidth = controlView.width - controlView.paddingLeft - controlView.paddingRight
                    // Move the extra child views back to the basic controls.
                    while (extra.childCount > 1) { // The last child of the extra controls stays in place.
                        // Taking the second-to-last child each time and inserting it at basic's
                        // front keeps the order. For extra [A, B, C, Last], C moves first, then B,
                        // then A, so basic starts A, B, C.
                        val toMoveIndex = extra.childCount - 2
                        val viewToMove = extra.getChildAt(toMoveIndex)
                        extra.removeViewAt(toMoveIndex)
                        basic.addView(viewToMove, 0)
                    }

                    overflowShowButton?.visibility = View.GONE

                    var requiredWidth = 0
                    requiredWidth += NeuMedia3ControlViewLayoutManager.getWidthWithMargins(timeView)
                    // Basic's last child is never counted or moved. With 4 basic children,
                    // numViews is 3.
                    val numViews = 0 + basic.childCount - 1
                    for (i in 0 until numViews) {
                        val buttonView = basic.getChildAt(i)
                        requiredWidth += NeuMedia3ControlViewLayoutManager.getWidthWithMargins(buttonView)
                    }

                    if (requiredWidth > availableWidth) {
                        // Too wide. Move buttons to the overflow until the rest fits.
                        overflowShowButton?.apply {
                            visibility = View.VISIBLE
                            // The overflow button now takes space, so its width is added before
                            // any button is removed.
                            requiredWidth += NeuMedia3ControlViewLayoutManager.getWidthWithMargins(this)
                        }
                        val viewsToMove = ArrayList<View>()
                        // Worked case: available 300 and required 360. Removing a 40-wide button
                        // gives 320, and removing a 30-wide one gives 290, so two buttons move. If
                        // nothing fits, all numViews buttons move.
                        for (i in 0 until numViews) {
                            val buttonView = basic.getChildAt(i)
                            requiredWidth -= NeuMedia3ControlViewLayoutManager.getWidthWithMargins(buttonView)
                            viewsToMove.add(buttonView)
                            if (requiredWidth <= availableWidth) {
                                break
                            }
                        }
                        if (viewsToMove.isNotEmpty()) {
                            basic.removeViews(0, viewsToMove.size)
                            for (viewToMove in viewsToMove) {
                                // Inserting each button before extra's last child keeps the order.
                                // [Last] becomes [A, Last] and then [A, B, Last].
                                extra.addView(viewToMove, extra.childCount - 1)
                            }
                        }
                    } else {
                        extraControlsScrollView?.apply {
                            if (visibility == View.VISIBLE) {
                                val scrollAnim = overflowHideAnimator
                                // The hide animation is not restarted while it runs, and the show
                                // animation is cancelled first so the two cannot fight.
                                if (!scrollAnim.isStarted) {
                                    manager.run {
                                        overflowShowAnimator.cancel()
                                        scrollAnim.start()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

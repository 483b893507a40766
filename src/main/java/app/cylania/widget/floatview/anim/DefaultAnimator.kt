/*
 * Builds ObjectAnimators that slide a floating view in from, or out to, an edge of its parent.
 * Each call first measures the view's global visible gaps into instance fields. It then picks a
 * translation property and an off-screen start value from the SidePattern. Exit plays the same
 * values reversed. The gap fields are recomputed on every call, so nothing carries over between
 * animations.
 */
package app.cylania.widget.floatview.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.cylania.widget.floatview.enums.SidePattern
import app.cylania.widget.floatview.interfaces.OnFloatAnimator
import kotlin.math.min

/**
 * 默认的动画实现
 */
open class DefaultAnimator : OnFloatAnimator {
    /**
     * Gap fields in pixels, written only by updateGaps: leftGap is the view's global left, and the
     * other three are distances from the view to the parent's right, top and bottom.
     */
    private var leftGap = 0

    private var rightGap = 0

    private var topGap = 0

    private var bottomGap = 0

    /**
     * Smaller gap on each axis; the fallback branch compares them to choose horizontal or vertical
     * motion.
     */
    private var minHorizontalGap = 0

    private var minVerticalGap = 0

    /**
     * Reused by getGlobalVisibleRect, so no Rect is allocated per animation.
     */
    private val viewBounds = Rect()

    private val parentBounds = Rect()

    override fun enterAnim(
        view: View,
        parentView: ViewGroup,
        sidePattern: SidePattern,
    ): Animator? {
        // Must run before computeAnimValues, which reads the gap fields.
        updateGaps(view, parentView)
        val (propertyName, fromValue, toValue) = computeAnimValues(view, sidePattern)
        return ObjectAnimator.ofFloat(view, propertyName, fromValue, toValue).setDuration(500)
    }

    override fun exitAnim(
        view: View,
        parentView: ViewGroup,
        sidePattern: SidePattern,
    ): Animator? {
        updateGaps(view, parentView)
        val (propertyName, fromValue, toValue) = computeAnimValues(view, sidePattern)
        // Arguments are swapped: the view moves from its current translation out to the off-screen
        // value.
        return ObjectAnimator.ofFloat(view, propertyName, toValue, fromValue).setDuration(500)
    }

    private fun computeAnimValues(
        targetView: View,
        sidePattern: SidePattern,
    ): Triple<String, Float, Float> {
        // fromValue is the translation that puts the view just past the chosen edge, offset by its
        // current translation.
        val (propertyName, fromValue) = when (sidePattern) {
            SidePattern.DEFAULT, SidePattern.AUTO_HORIZONTAL, SidePattern.RESULT_HORIZONTAL -> {
                // Ties between leftGap and rightGap go to the right.
                if (isCloserToLeft()) {
                    "translationX" to -(targetView.width + leftGap) + targetView.translationX
                } else {
                    "translationX" to computeRightEdge(targetView)
                }
            }

            SidePattern.AUTO_VERTICAL, SidePattern.RESULT_VERTICAL -> {
                if (isCloserToTop()) {
                    "translationY" to -(targetView.height + topGap) + targetView.translationY
                } else {
                    "translationY" to targetView.height + bottomGap + targetView.translationY
                }
            }

            SidePattern.LEFT, SidePattern.RESULT_LEFT -> {
                "translationX" to -(targetView.width + leftGap) + targetView.translationX
            }

            SidePattern.RIGHT, SidePattern.RESULT_RIGHT -> {
                "translationX" to computeRightEdge(targetView)
            }

            SidePattern.TOP, SidePattern.RESULT_TOP -> {
                "translationY" to -(targetView.height + topGap) + targetView.translationY
            }

            SidePattern.BOTTOM, SidePattern.RESULT_BOTTOM -> {
                "translationY" to targetView.height + bottomGap + targetView.translationY
            }

            // 其余模式：按水平和垂直方向中较近的一侧处理
            else -> {
                // Example: left 40, right 300, top 500, bottom 200 give minimums of 40 and 200, so
                // the view moves horizontally, out the left side.
                if (minHorizontalGap <= minVerticalGap) {
                    if (isCloserToLeft()) {
                        "translationX" to -(targetView.width + leftGap) + targetView.translationX
                    } else {
                        "translationX" to computeRightEdge(targetView)
                    }
                } else {
                    if (isCloserToTop()) {
                        "translationY" to -(targetView.height + topGap) + targetView.translationY
                    } else {
                        "translationY" to targetView.height + bottomGap + targetView.translationY
                    }
                }
            }
        }

        // toValue is the current translation, so enter ends where the view already sits.
        val toValue = if (propertyName == "translationY") {
            targetView.translationY
        } else {
            targetView.translationX
        }

        return Triple(propertyName, fromValue, toValue)
    }

    private fun updateGaps(targetView: View, layoutContainer: ViewGroup) {
        targetView.getGlobalVisibleRect(viewBounds)
        layoutContainer.getGlobalVisibleRect(parentBounds)

        leftGap = viewBounds.left
        rightGap = parentBounds.right - viewBounds.right
        topGap = viewBounds.top - parentBounds.top
        bottomGap = parentBounds.bottom - viewBounds.bottom
        minHorizontalGap = min(leftGap, rightGap)
        minVerticalGap = min(topGap, bottomGap)
    }

    private fun isCloserToLeft() = leftGap < rightGap

    private fun isCloserToTop() = topGap < bottomGap

    /**
     * Example: rightGap 100, width 200, translationX 0 give 300, which moves the view's left edge
     * from 300 inside the parent's right edge onto that edge.
     */
    private fun computeRightEdge(targetView: View): Float {
        return rightGap + targetView.width + targetView.translationX
    }
}

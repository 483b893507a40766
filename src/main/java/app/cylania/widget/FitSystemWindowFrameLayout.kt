/*
 * Applies system window insets to this frame layout as padding, but drops the top inset, and lets
 * an optional callback shrink a nonzero bottom inset before the default handling runs. The legacy
 * Rect path zeroes the top inset, while the WindowInsets path changes only the bottom value.
 */
package app.cylania.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * FrameLayout that fits system windows without the top inset; the bottom inset
 * can be reduced through [OnReplaceApplyWindowInsetsCallback].
 */
class FitSystemWindowFrameLayout
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : FrameLayout(context, attrs, defStyle) {
        var callback: OnReplaceApplyWindowInsetsCallback? = null

        init {
            // The default inset handlers in the superclass apply padding only when this flag is
            // set.
            setFitsSystemWindows(true)
        }

        override fun fitSystemWindows(insets: Rect): Boolean {
            // Changes the caller's Rect in place, so the superclass pads every side except the
            // top.
            insets.top = 0
            return super.fitSystemWindows(insets)
        }

        override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
            // 底部导航栏部分的高度
            val systemWindowInsetBottom = insets.systemWindowInsetBottom
            // With no bottom inset there is nothing to reduce, so the callback is never asked.
            if (systemWindowInsetBottom == 0) {
                return super.onApplyWindowInsets(insets)
            }
            // Example: a bottom inset of 120 with the callback returning 48 gives 72, and with it
            // returning 150 gives 0 after clamping.
            callback?.let {
                return super.onApplyWindowInsets(
                    insets.replaceSystemWindowInsets(
                        insets.systemWindowInsetLeft,
                        insets.systemWindowInsetTop,
                        insets.systemWindowInsetRight,
                        (systemWindowInsetBottom - it.onReplaceBottom()).coerceAtLeast(0),
                    ),
                )
            }
            // 如果 Callback 为 null, 则不进行自定义处理
            return super.onApplyWindowInsets(insets)
        }

        // The returned value is subtracted from the bottom inset, and the result never goes below
        // zero.
        interface OnReplaceApplyWindowInsetsCallback {
            /**
             * 获取底部导航栏高度
             */
            fun onReplaceBottom(): Int
        }
    }

/*
 * View extensions for click handling, layout direction, running work on the UI thread and loading
 * a themed background. setThemeBackground goes through runOnUiThread, which runs its block at once
 * on the main thread and otherwise posts it to the view's queue.
 */
@file:JvmName("ViewExtKt")

package app.cylania.ext

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.IntRange
import androidx.core.view.ViewCompat

import app.cylania.utils.AndroidHelper

import kotlin.jvm.JvmOverloads

import unnamed.DebouncedClickListener
import unnamed.ThemeBackgroundTask

var lastClickTime = 0L
/**
 * The delay, 500 by default, and the view are handed to DebouncedClickListener, which calls block
 * with this view.
 */
fun <T : View> T.clickWithTrigger(delay: kotlin.Long = 500L, block: (T) -> Unit) {
    setOnClickListener(DebouncedClickListener(this, delay) { block(this) })
}

inline val View.isLayoutRTL: Boolean
    get() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

fun View.runOnUiThread(block: () -> Unit) {
    if (AndroidHelper.isMainThread()) block.invoke() else post { block.invoke() }
}

@SuppressLint("CheckResult")
@JvmOverloads
fun View.setThemeBackground(
    bg: String?,
    @IntRange(from = 0) @Dimension(unit = Dimension.DP) radius: Int = 0,
    errorDrawable: Drawable? = null,
    @ColorInt fallbackColor: Int = 0,
) {
    runOnUiThread(ThemeBackgroundTask(this, bg, fallbackColor, errorDrawable, radius))
}

// Stand-in for BRV (com.drake.brv, a JitPack-only RecyclerView library), which no registry serves.
package com.drake.brv

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

/**
 * Divider between the items of a RecyclerView: a gap of the set size, painted with the drawable
 * when one is set.
 */
class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    var orientation = DividerOrientation.HORIZONTAL

    /** View types that get a divider; null means all. */
    var typePool: MutableList<Int>? = null

    private var size = 1
    private var drawable: Drawable? = null

    /** Gap in pixels. */
    fun setDivider(width: Int) {
        size = width
    }

    /** Paints the divider with the drawable; its intrinsic size, when it has one, sets the gap. */
    fun setDrawable(@DrawableRes drawableRes: Int) {
        val d = ContextCompat.getDrawable(context, drawableRes) ?: return
        drawable = d
        val intrinsic = if (orientation == DividerOrientation.HORIZONTAL) d.intrinsicHeight else d.intrinsicWidth
        if (intrinsic > 0) size = intrinsic
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val holder = parent.getChildViewHolder(view)
        return typePool?.contains(holder.itemViewType) ?: true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent)) return
        if (orientation == DividerOrientation.HORIZONTAL) outRect.bottom = size else outRect.right = size
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            if (orientation == DividerOrientation.HORIZONTAL) {
                d.setBounds(child.left, child.bottom, child.right, child.bottom + size)
            } else {
                d.setBounds(child.right, child.top, child.right + size, child.bottom)
            }
            d.draw(canvas)
        }
    }
}

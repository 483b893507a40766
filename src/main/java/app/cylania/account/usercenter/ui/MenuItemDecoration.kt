package app.cylania.account.usercenter.ui

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Space between the groups of the Mine menu; the first group sits flush with the header.
 */
class MenuItemDecoration(recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
    private val gap = (GAP_DP * recyclerView.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, if (position > 0) gap else 0, 0, 0)
    }

    companion object {
        private const val GAP_DP = 12
    }
}

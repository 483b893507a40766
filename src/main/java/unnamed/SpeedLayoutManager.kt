package unnamed

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Layout of the short playback speed list: all rows are shown, so the list itself never scrolls.
 */
class SpeedLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    override fun canScrollVertically(): Boolean = false
}

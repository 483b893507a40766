/*
 * For k 0 it shows the page at position without animation; any other k shows the page before it,
 * so position 3 gives page 2.
 */
package unnamed

import androidx.viewpager2.widget.ViewPager2

internal class ViewPagerItemSwitcher(private val pager: ViewPager2, private val position: Int, private val k: Int) : Runnable {
    override fun run() {
        var position = position
        when (k) {
            0 -> {
                pager.setCurrentItem(position, false)
            }

            else -> {
                position -= 1
                pager.setCurrentItem(position, false)
            }
        }
    }
}

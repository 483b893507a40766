/*
 * Serves pager pages from a replaceable fragment list; only the current page's fragment is
 * resumed.
 */
package app.cylania.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class BottomBarFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * A null list empties the pager. notifyDataSetChanged makes the pager re-read getCount and
     * getItem.
     */
    fun setFragments(fragments: List<Fragment>?) {
        this.fragments.clear()
        fragments?.let { this.fragments.addAll(it) }
        notifyDataSetChanged()
    }

}

/*
 * Lets home pages notify their host; only onSwitchSchoolDone must be implemented.
 */
package app.cylania.home

import androidx.fragment.app.Fragment

interface HomeActivityCallback {

    fun onRefreshRedPoint(isShow: Boolean) {}

    fun jumpFragment(fragment: Class<out Fragment>) {}

    fun onSwitchSchoolDone(fromMineFragment: Boolean)
}

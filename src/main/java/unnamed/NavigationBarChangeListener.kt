/*
 * Forwards navigation bar show and hide changes to either an activity or a fragment, chosen by
 * kind. The bar type is not passed on.
 */
package unnamed

import app.cylania.base.BaseActivity
import app.cylania.base.BaseFragment

import com.gyf.immersionbar.NavigationBarType
import com.gyf.immersionbar.OnNavigationBarListener

class NavigationBarChangeListener(private val owner: Any, private val kind: Int) : OnNavigationBarListener {
    override fun onNavigationBarChange(isShown: Boolean, type: NavigationBarType) {
        when (kind) {
            // Kind 0 requires owner to be a BaseActivity, and any other kind requires a
            // BaseFragment. A mismatch throws ClassCastException on the first change.
            0 -> {
                val activity = owner as BaseActivity<*>
                if (isShown) activity.onNavigationBarShowed() else activity.onNavigationBarHidden()
            }
            else -> {
                val fragment = owner as BaseFragment<*>
                if (isShown) fragment.onNavigationBarShowed() else fragment.onNavigationBarHidden()
            }
        }
    }
}

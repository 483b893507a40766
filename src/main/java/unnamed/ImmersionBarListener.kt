/*
 * Forwards ImmersionBar callbacks to a BaseActivity: bar changes go to
 * BaseActivity.setBarProperties, keyboard changes to onKeyboardShowed or onKeyboardHidden
 * according to isPopup, passing the keyboard height.
 */
package unnamed

import app.cylania.base.BaseActivity
import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.OnBarListener
import com.gyf.immersionbar.OnKeyboardListener

class ImmersionBarListener(private val activity: BaseActivity<*>):OnKeyboardListener, OnBarListener{
    override fun onBarChange(barProperties: BarProperties?) {
        BaseActivity.setBarProperties(activity,barProperties)
    }

    override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
        if (isPopup) activity.onKeyboardShowed(keyboardHeight) else activity.onKeyboardHidden(keyboardHeight)
    }

}

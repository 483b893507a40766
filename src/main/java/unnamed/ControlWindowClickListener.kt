/*
 * Handles the three buttons of a ControlWindow, picked by add, and each branch logs under the
 * window's mLogTag. Code 0 flips the switch's selected state, relabels mSwitchText and sends a
 * clickSwitchButton command through callJs. Code 1 reports a minimize and hides the window through
 * its manager. Any other code closes the window through its manager and reports the close with the
 * window's category.
 */
package unnamed

import android.view.View
import android.widget.TextView
import app.cylania.R
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.helper.ReportHandler

class ControlWindowClickListener(val window: ControlWindow, val add: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (add) {
            0 -> {
                LogUtils.i(window.mLogTag, "mIvSwitch onClick")
                v.setSelected(!v.isSelected())
                val switchText: TextView? = window.mSwitchText
                if (switchText != null) {
                    // The label is read after the flip: selected shows acc_more, unselected
                    // acc_concise.
                    switchText.setText(if (v.isSelected()) R.string.acc_more else R.string.acc_concise)
                }
                // Only the wid is built in at run time, from getWid(); the other fields are fixed.
                window.callJs("{\"c\": \"mmq\", \"a\": \"clickSwitchButton\",\"p\": {}, \"wid\":${window.getWid()},\"b\": 0 }")
            }

            1 -> {
                LogUtils.i(window.mLogTag, "mIvHide onClick")
                ReportHandler.getInstance().sendMinMiniWindow()
                val helperManager: ControlWindowManager? = window.manager
                if (helperManager != null) {
                    helperManager.hideWindow(window.getWid())
                }
            }

            else -> {
                LogUtils.i(window.mLogTag, "mIvClose onClick")
                val helperManager: ControlWindowManager? = window.manager
                if (helperManager != null) {
                    helperManager.closeWindow(window.getWid(), true)
                }
                ReportHandler.getInstance()
                    .reportOpenOrCloseControlWindowEvent(window.category)
            }
        }
    }
}

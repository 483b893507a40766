/*
 * Switch listener for the general settings screen that saves each toggle under a preference key
 * chosen by actionType: eye care, automatic whiteboard saving or lower mode.
 */
package unnamed

import android.view.View
import android.widget.CompoundButton

import app.cylania.R
import app.cylania.account.usercenter.ui.GeneralSettingsActivity
import app.cylania.utils.EyecareUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.helper.ReportHandler

internal class SettingsSwitchListener(private val activity: GeneralSettingsActivity, private val actionType: Int) : CompoundButton.OnCheckedChangeListener
{
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean)
    {

        when (actionType)
        {
            0 ->
            {
                NewSpUtils.saveData("is_eye_care", isChecked)
                // Eye care changes the display mode, so the status bar is reinitialized after the
                // mode refresh to match it.
                EyecareUtils.refreshMode(activity)
                val view = activity.findViewById<View>(R.id.base_status_bar)
                activity.initStatusBar(view)
            }
            1 ->
            {
                LogUtils.i(activity.TAG, "switchLowerMode onCheckedChanged isChecked = $isChecked")
                NewSpUtils.saveData("is_auto_save_wb", isChecked)
            }
            else ->
            {
                LogUtils.i(activity.TAG, "switchLowerMode onCheckedChanged isChecked = $isChecked")
                NewSpUtils.saveData("is_lower_mode", isChecked)
                // The low-mode report passes true whatever isChecked is.
                ReportHandler.getInstance().reportLowMode(true)
            }
        }
    }
}

package unnamed

import android.widget.RadioGroup
import app.cylania.R
import app.cylania.videoclass.ControlVideoType
import app.cylania.widget.dialog.common.SettingDialog

/**
 * "Where the controlled video goes" choice of the settings dialog (kind 3): the seat button means
 * ToSeat, the other ToBlackboard. Only a choice made by the user is passed to the setting callback.
 */
class ControlVideoListener(private val dialog: SettingDialog, private val kind: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val button = group.findViewById<android.view.View>(checkedId) ?: return
        if (!button.isPressed) return
        val type = if (checkedId == R.id.rbVideoSeat) ControlVideoType.ToSeat else ControlVideoType.ToBlackboard
        dialog.settingCallback?.onControlVideo(type)
    }
}

package unnamed

import android.widget.CompoundButton
import app.cylania.account.register.view.RegisterManager
import app.cylania.course.entry.ClassConfigManager
import app.cylania.widget.dialog.common.SeatArrangeEditDialog
import app.cylania.widget.dialog.common.SettingDialog
import app.cylania.widget.dialog.common.group.DragGroupListDialog

/**
 * Check boxes and switches, chosen by kind: 0 "students may turn pages" of the group list,
 * 3 the agreement box of the register page, 4 the timed seat rotation switch, 5 the random reward
 * animation box. Changes made in code (not by a touch) are not sent on for kinds 4 and 5.
 */
class PageCheckListener(private val target: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            3 -> (target as RegisterManager).isRegisterRead = isChecked
            4 -> {
                if (!buttonView.isPressed) return
                val dialog = target as SeatArrangeEditDialog
                dialog.seatArrangeEditCallback?.onSwitchTimingSeatRotateCheckChanged(isChecked, dialog.atMostMembersNum)
            }
            5 -> {
                if (!buttonView.isPressed) return
                val dialog = target as SettingDialog
                ClassConfigManager.isCupAnimationRandom = isChecked
                dialog.refreshRewardAdapters()
                dialog.settingCallback?.cupAnimationStyle(ClassConfigManager.previewData)
            }
            else -> (target as DragGroupListDialog).setAllowStudentTurnPages(isChecked)
        }
    }
}

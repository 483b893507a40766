/*
 * Handles checkbox changes in an invite-code fragment. Kind 0 sets the audit flag, kind 1 the
 * mic-off flag and any other kind the camera-off flag. Each stores the value on the fragment's
 * bean and then notifies its callback.
 */
package unnamed

import android.widget.CompoundButton

import app.cylania.widget.dialog.common.InviteCodeFragment

class InviteCheckedListener(private val fragment: InviteCodeFragment, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            // The isPressed check ignores changes not made by a touch, so programmatic setChecked
            // calls leave the bean and callback alone.
            0 -> if (buttonView.isPressed) {
                fragment.inviteCodeBean.needAudit = isChecked
                fragment.onInviteCodeCallback?.onNeedAuditCheckedChange(isChecked)
            }
            1 -> if (buttonView.isPressed) {
                fragment.inviteCodeBean.turnOffMic = isChecked
                fragment.onInviteCodeCallback?.onTurnOffMicCheckedChange(isChecked)
            }
            else -> if (buttonView.isPressed) {
                fragment.inviteCodeBean.turnOffCamera = isChecked
                fragment.onInviteCodeCallback?.onTurnOffCameraCheckedChange(isChecked)
            }
        }
    }
}

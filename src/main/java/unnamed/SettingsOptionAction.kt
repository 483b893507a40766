/*
 * Runs an option action chosen by type, either showing a settings toast or storing the boolean
 * flag on an InviteCodeBean passed as the argument.
 */
package unnamed

import app.cylania.R
import app.cylania.utils.ToastUtils
import app.cylania.widget.dialog.common.InviteCodeBean

/**
 * Action selected by [type]: permission toasts (0, 2) or an invite code flag setter (3 to 6).
 */
class SettingsOptionAction(private val flag: Boolean, private val type: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        // Types 0 and 2 ignore arg and toast only when flag is true; 3, 4, 5 and every other value
        // cast arg to InviteCodeBean and set one field.
        when (type) {
            0 -> {
                if (flag) {
                    ToastUtils.show(R.string.open_permission_in_setting)
                }
            }
            2 -> {
                if (flag) {
                    ToastUtils.show(R.string.granted_mic_in_setting)
                }
            }
            3 -> (arg as InviteCodeBean).turnOffCamera = flag
            4 -> (arg as InviteCodeBean).showStartBtn = flag
            5 -> (arg as InviteCodeBean).needAudit = flag
            else -> (arg as InviteCodeBean).turnOffMic = flag
        }
        // Unit is returned to satisfy the (Any?) -> Any? signature.
        return Unit
    }
}

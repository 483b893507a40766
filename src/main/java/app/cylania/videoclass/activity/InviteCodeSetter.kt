/*
 * Fills an InviteCodeBean from the current ClassConfigManager values. These are the invite code,
 * whether audit is shown and required, and whether mic and camera start off. Other fields of the
 * bean are left as they are.
 */
package app.cylania.videoclass.activity

import app.cylania.course.entry.ClassConfigManager
import app.cylania.widget.dialog.common.InviteCodeBean

object InviteCodeSetter: (InviteCodeBean) -> Unit {
    override fun invoke(info: InviteCodeBean) {
        info.apply {
            inviteCode = ClassConfigManager.classroomNumToString()
            showAuditCheck = ClassConfigManager.showAudit
            needAudit = ClassConfigManager.audit
            turnOffMic = ClassConfigManager.closeMic
            turnOffCamera = ClassConfigManager.closeCamera
        }
    }
}

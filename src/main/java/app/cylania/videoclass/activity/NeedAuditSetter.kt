/*
 * Writes the state fixed at construction into the bean's needAudit field.
 */
package app.cylania.videoclass.activity

import app.cylania.widget.dialog.common.InviteCodeBean

class NeedAuditSetter(private val state: Boolean): (InviteCodeBean) -> Unit {
    override fun invoke(info: InviteCodeBean) {
        info.needAudit = state
    }
}

/*
 * Writes the state fixed at construction into the bean's turnOffCamera field.
 */
package app.cylania.videoclass.activity

import app.cylania.widget.dialog.common.InviteCodeBean

class TurnOffCameraSetter(private val state: Boolean): (InviteCodeBean) -> Unit {
    override fun invoke(info: InviteCodeBean) {
        info.turnOffCamera = state
    }
}

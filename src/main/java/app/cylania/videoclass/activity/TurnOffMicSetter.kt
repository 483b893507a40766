/*
 * Writes the state fixed at construction into the bean's turnOffMic field.
 */
package app.cylania.videoclass.activity

import app.cylania.widget.dialog.common.InviteCodeBean

class TurnOffMicSetter(private val state: Boolean): (InviteCodeBean) -> Unit {
    override fun invoke(info: InviteCodeBean) {
        info.turnOffMic = state
    }
}

/*
 * Writes the state fixed at construction into the bean's showStartBtn field.
 */
package app.cylania.videoclass.activity

import app.cylania.widget.dialog.common.InviteCodeBean

class ShowStartBtnSetter(private val state: Boolean): (InviteCodeBean) -> Unit {
    override fun invoke(info: InviteCodeBean) {
        info.showStartBtn = state
    }
}

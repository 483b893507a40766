/*
 * Handles the special message dialog: sure and cancel each dismiss it and clear the activity's
 * reference, and tapping an item shows that item's value.
 */
package app.cylania.videoclass.activity

import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.message.SpecialMsgDialog

internal class SpecialMsgClickListener(private val activity: VideoAroundClassActivity) : SpecialMsgDialog.ISpecialClick {
    override fun onSure() {
        activity.specialMsgDialog?.dismiss()
        // Once the field is null, later calls see no dialog and skip the dismiss.
        activity.specialMsgDialog = null
    }

    override fun onCancel() {
        activity.specialMsgDialog?.dismiss()
        activity.specialMsgDialog = null
    }

    // A tapped message is shown in full.
    override fun onItem(bean: SpecialMsgDialog.SpecialBean) {
        bean.value?.let { ToastUtils.show(it) }
    }
}

/*
 * Relays fixed-dialog clicks to the shared ObjectInitManager; float and speaker actions reach its
 * activity callback only when one is set.
 */
package app.cylania.videoclass.control

import android.view.View
import app.cylania.widget.dialog.common.FixedFunctionDialog

class FixedDialogCallback(val manager: ObjectInitManager) : FixedFunctionDialog.OnFunctionClickCallback {
    override fun onBackFixed() {
        // The float switch is requested before the dialog is dismissed with GONE.
        manager.mOnNeedActivityCallback?.onSwitchFloat()
        manager.fixedFunctionDialog?.dismiss(View.GONE)
    }

    override fun onAutoRotation() {
        manager.autoRotateEvent()
    }

    override fun onManualRotation() {
        manager.manualRotateEvent()
    }

    override fun onShowSpeaker() {//显示扬声器
        manager.mOnNeedActivityCallback?.onShowSpeaker()
    }
}

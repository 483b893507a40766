package app.cylania.videoclass.view.equipmentdetection

import android.app.Activity
import android.widget.TextView

import app.cylania.R
import app.cylania.base.dialog.BaseDialog

import unnamed.ClickHandler

/**
 * Explains the class effect found by the device check; "I know" closes it.
 */
class ClassEffectDialog(context: Activity) : BaseDialog(context) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_class_effect
    }

    override fun initView() {
        findViewById<TextView>(R.id.classEffectIKnowTv)?.setOnClickListener(ClickHandler(this, 8))
    }
}

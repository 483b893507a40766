/*
 * Alert-style tip dialog that binds its title, message and two buttons from its own layout into
 * the parent's fields, with an optional close icon.
 */
package app.cylania.base.dialog

import android.app.Activity
import android.view.View

import app.cylania.R

/**
 * describe: 基础信息提示系统 类似于 alert 样式
 */
class BaseTipDialog(activity: Activity) : BaseMessageDialog(activity) {
    override fun initView() {
        mTvTitle = findViewById(R.id.txt_title)
        mTvMsg = findViewById(R.id.txt_msg)
        mBtnNeg = findViewById(R.id.btn_neg)
        mBtnPos = findViewById(R.id.btn_pos)
        // The close icon is optional in the layout; tapping it cancels the dialog rather than
        // dismissing it.
        val imgClose: View? = findViewById(R.id.img_close)
        imgClose?.setOnClickListener { mDialog.cancel() }
    }

    override fun show() {
        // Reset on every show, before the parent's show runs.
        isSetLayout = false
        super.show()
    }

    override fun getLayoutRes(): Int {
        return R.layout.base_dialog_tip_layout
    }


}

/*
 * Dialog that shows the class mode tips as a picture set behind its content text and lets the
 * close icon be clicked.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import android.widget.TextView
import app.cylania.R
import app.cylania.widget.dialog.base.BaseLayerDialog
import unnamed.ClickDispatcher

/**
 * Explains the class mode: updateTips(true) shows the low performance tips picture, false the standard one.
 */
class ModeTipsDialog(context: Context) : BaseLayerDialog(context) {

    private var tipsView: TextView? = null

    override fun getLayoutId(): Int = R.layout.dialog_mode_tips

    override fun initView(view: View) {
        tipsView = view.findViewById(R.id.tvContent)
    }

    override fun initListener() {
        getChildView()?.findViewById<View>(R.id.iv_close)?.setOnClickListener(ClickDispatcher(this, 7))
    }

    fun updateTips(isLowerMode: Boolean) {
        // tipsView is null until initView has run, and the choice is not stored, so a call made
        // before then changes nothing.
        tipsView?.setBackgroundResource(if (isLowerMode) R.mipmap.mode_low_performance_tips else R.mipmap.mode_standard_tips)
    }
}

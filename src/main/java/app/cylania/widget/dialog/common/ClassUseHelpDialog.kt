/*
 * Help dialog with three text entries: app update, help center and feedback. Each entry's click
 * goes to a ClassUseHelpClickListener with the code 0, 1 or 2. initView binds the entries and
 * shows feedback only when the stored flag SHOW_FEEDBACK_QUESTION is true. Automatic full-display
 * checking of the child view is turned on. callback exposes the three actions to callers.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import android.widget.TextView
import app.cylania.R
import app.cylania.utils.NewSpUtils
import app.cylania.widget.dialog.base.BaseLayerDialog
import unnamed.ClassUseHelpClickListener

/**
 * 课堂使用帮助 界面弹窗
 */
class ClassUseHelpDialog(context: Context) :
    BaseLayerDialog(context) {

    override fun checkChildViewFullDisplay() {
        super.checkChildViewFullDisplay()
    }

    override fun getLayoutId(): Int = R.layout.title_dialog_class_use_help_layout

    override fun isAutoCheckChildViewFullDisplay(): Boolean= true

    /**
     * This relies on initView having already assigned the lateinit fields. If it runs earlier, it
     * throws UninitializedPropertyAccessException.
     */
    override fun initListener() {
        super.initListener()
        tvAppUpdate.setOnClickListener(ClassUseHelpClickListener(this, 0))
        tvHelpCenter.setOnClickListener(ClassUseHelpClickListener(this, 1))
        tvFeedback.setOnClickListener(ClassUseHelpClickListener(this, 2))
    }

    private lateinit var tvAppUpdate: TextView
    private lateinit var tvHelpCenter: TextView
    private lateinit var tvFeedback: TextView

    override fun initView(view: View) {
        super.initView(view)
        tvAppUpdate = view.findViewById(R.id.tvAppUpdate)
        tvHelpCenter = view.findViewById(R.id.tvHelpCenter)
        tvFeedback = view.findViewById(R.id.tvFeedback)
        // A missing preference reads as false, so the feedback entry stays hidden by default.
        val showFeedback = NewSpUtils.getBoolean("SHOW_FEEDBACK_QUESTION",false)
        tvFeedback.visibility = if (showFeedback) View.VISIBLE else View.GONE
    }

    var callback: OnClassUseHelpCallback? = null

    interface OnClassUseHelpCallback{
        fun onAppUpdateClick()
        fun onHelpCenterClick()
        fun onFeedbackClick()
    }

}

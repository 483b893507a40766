/*
 * A confirm dialog with a text message and one confirm button. setDialogLayout inflates the
 * layout, keeps the root, text and button views, and wires the button to the listener's onSure.
 * Callers set the texts through setContentView and setSureView, and register a listener to react
 * to the confirmation.
 */
package app.cylania.widget

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.cylania.R

class ConfirmDialog : BaseDialog {
    private lateinit var contentView: TextView
    private lateinit var sureView: TextView
    private lateinit var mRootView: RelativeLayout

    interface OnDialogListener {
        fun onSure()
    }

    /**
     * Read at click time, so a listener set after the dialog is built still gets the click. With
     * none set, tapping the button does nothing.
     */
    var dialogListener: OnDialogListener? = null

    fun setOnDialogListener(onDialogListener: OnDialogListener) {
        this.dialogListener = onDialogListener
    }

    // 在父类构造中已通过 setDialogLayout 初始化各视图
    var getContentView: TextView = contentView

    /**
     * Holds the view reference captured when the dialog was constructed.
     */
    var getSureView: TextView = sureView

    var getRootView: RelativeLayout = mRootView

    constructor(context: Context) : super(context)
    constructor(context: Context, isCancelable: Boolean, isBackCancelable: Boolean) : super(
        context,
        isCancelable,
        isBackCancelable
    )

    constructor(context: Context, theme: Int) : super(context, theme)

    override fun setDialogLayout(): View {
        mRootView = View.inflate(context, R.layout.permission_dialog_confirm, null) as RelativeLayout
        contentView = mRootView!!.findViewById(R.id.tv_content)
        sureView = mRootView!!.findViewById(R.id.tv_sure)
        sureView!!.setOnClickListener SetOnClickListener@{ v: View? ->
            if (dialogListener != null) {
                dialogListener!!.onSure()
            }
        }
        return mRootView
    }

    fun setContentView(text: String) {
        contentView!!.text = text
    }

    fun setSureView(txt: String) {
        sureView!!.text = txt
    }
}

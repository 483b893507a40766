/*
 * Shows a permission-explanation dialog with a message, a cancel button and a confirm button,
 * built from a layout by setDialogLayout. Each button dismisses the dialog, then calls the
 * matching method of an optional OnDialogListener. show adds an eye-care overlay whose visibility
 * comes from a stored preference, and sizes it to the dialog container after layout. removeAll
 * drops the listener.
 */
package app.cylania.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.cylania.R
import app.cylania.utils.NewSpUtils

/**
 * 权限说明弹框
 *
 */
@Suppress("DEPRECATION")
class JurisdictionDialog : BaseDialog {
    private lateinit var contentView: TextView
    private lateinit var cancelView: TextView
    private lateinit var sureView: TextView
    private lateinit var mRootView: RelativeLayout
    /**
     * Public copies of the inflated views, assigned in every constructor.
     */
    var getContentView: TextView
    var getCancelView: TextView
    var getSureView: TextView
    var getRootView: RelativeLayout
    internal var dialogListener: OnDialogListener? = null

    constructor(context: Context) : super(context) {
        // These reads are of lateinit views, so setDialogLayout must already have run during the
        // superclass constructor; otherwise each read throws UninitializedPropertyAccessException.
        getContentView = contentView
        getCancelView = cancelView
        getSureView = sureView
        getRootView = mRootView
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        getContentView = contentView
        getCancelView = cancelView
        getSureView = sureView
        getRootView = mRootView
    }

    constructor(context: Context, isCancelable: Boolean, isBackCancelable: Boolean) : super(context, isCancelable, isBackCancelable) {
        getContentView = contentView
        getCancelView = cancelView
        getSureView = sureView
        getRootView = mRootView
    }

    /**
     * 释放资源
     */
    override fun removeAll() {
        super.removeAll()
        // Dropping the listener releases whatever it refers to once the dialog is no longer
        // needed.
        dialogListener = null
    }

    fun setCancelView(txt: String) {
        cancelView.text = txt
    }

    fun setContentView(text: String) {
        contentView.text = text
    }

    /**
     * Inflates with a null parent and keeps the root and text views for the setters and the public
     * copies.
     */
    override fun setDialogLayout(): View {
        mRootView = View.inflate(context, R.layout.permission_dialog_jurisdiction, null) as RelativeLayout
        contentView = mRootView.findViewById(R.id.tv_content)
        cancelView = mRootView.findViewById(R.id.tv_cancel)
        cancelView.setOnClickListener {
            // Dismissal happens before the callback, so the listener always sees a closed dialog.
            this.dismiss()
            if (dialogListener != null) dialogListener!!.onCancel()
        }
        sureView = mRootView.findViewById(R.id.tv_sure)
        sureView.setOnClickListener {
            this.dismiss()
            if (dialogListener != null) dialogListener!!.onSure()
        }
        return mRootView
    }

    fun setOnDialogListener(onDialogListener: OnDialogListener?) {
        dialogListener = onDialogListener
    }

    fun setSureView(txt: String) {
        sureView.text = txt
    }

    interface OnDialogListener {
        fun onCancel()
        fun onSure()
    }

    override fun show() {
        super.show()
        // Both views are looked up only after super.show, once the content is in the window.
        val eyeFrameLayout = this.findViewById<FrameLayout>(R.id.eyeFrameLayout)
        val rlJurisdictionContainer = this.findViewById<RelativeLayout>(R.id.rlJurisdictionContainer)
        // The overlay is shown only when the "is_eye_care" preference is true; otherwise it takes
        // no space.
        if (NewSpUtils.getBoolean("is_eye_care")) {
            eyeFrameLayout.visibility = View.VISIBLE
        } else {
            eyeFrameLayout.visibility = View.GONE
        }
        // 布局完成后让护眼遮罩与容器保持相同尺寸
        rlJurisdictionContainer.post {
            val layoutParams = eyeFrameLayout.layoutParams
            layoutParams.width = rlJurisdictionContainer.width
            layoutParams.height = rlJurisdictionContainer.height
            eyeFrameLayout.layoutParams = layoutParams
        }
    }
}

/*
 * Single-message dialog with a close icon and one confirm button. Settings made before the views
 * exist are kept in hideClose and text and applied in onCreate; setters called later also update
 * the views directly once they are initialized. The confirm button either dismisses and then calls
 * the listener, or, with customClick on, only calls the listener and leaves closing to it. Back is
 * blocked, but the close icon still dismisses.
 */
package app.cylania.base.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.cylania.R

/**
 * describe: 基础弹框提示系统 样式包含一个文字、一个关闭图标、一个确定按钮
 */
class OutInfoDialog(context: Activity) :
    BaseEyeProtectionDialog(context) {
    protected lateinit var mIvClose: ImageView
    internal lateinit var mBtnSure: TextView
    protected lateinit var mTxtMsg: TextView

    private var hideClose = false

    private var text: String = ""

    internal var confirmListener: View.OnClickListener? = null

    internal var customClick = false

    fun setHideClose() {
        hideClose = true
        if (this::mIvClose.isInitialized)
            mIvClose?.visibility = View.GONE
    }

    fun setOnConfirmListener(onClickListener: View.OnClickListener?){
        this.confirmListener = onClickListener
    }

    fun setIsCustomClick(isCustom: Boolean = false){
        this.customClick = isCustom
    }

    fun updateText(text: String?){
        this.text = text?:""
        // mTxtMsg is lateinit, so this check avoids an exception when called before onCreate; the
        // stored text is applied there.
        if (this::mTxtMsg.isInitialized){
            mTxtMsg.text = text
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_out_layout)
        val rlContainer = findViewById<ViewGroup>(R.id.rlContainer)

        mIvClose = findViewById(R.id.ivClose)
        mTxtMsg = findViewById(R.id.txt_msg)
        mBtnSure = findViewById(R.id.tv_sure)

        mIvClose.visibility = if (hideClose) View.GONE else View.VISIBLE

        mTxtMsg.text = text

        mIvClose.setOnClickListener { dismiss() }
        mBtnSure.setOnClickListener {
            if (customClick){
                confirmListener?.onClick(it)
            }else{
                dismiss()
                confirmListener?.onClick(it)
            }
        }

        setCancelable(false)   //屏蔽Back键

    }
}

/*
 * Layer dialog for entering announcement text. initView binds the views, sets their visibility for
 * the fixed edit mode, sets a 200-character limit and shows the current count. A TextWatcher gives
 * the confirm button a white-text selected style while text is present and a grey unselected style
 * when it is empty, and it refreshes the counter. Close and confirm clicks go to
 * DialogClickListener with the codes 0 and 1. updataText prefills the field, and viewDestroy drops
 * the view and callback references.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.cylania.R
import app.cylania.base.dialog.im.OnCaResultCallback
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.widget.dialog.base.BaseLayerDialog
import unnamed.DialogClickListener

/**
 * @description 聊天内容
 */
class ChatAnnouncementDialog(context: Context)  : BaseLayerDialog(context) {
    private val TAG = "ChatAnnouncementDialog"

    private var ivClose: ImageView? = null
    internal var etContent: EditText? = null
    private var tvContentLimit: TextView? = null
    private var llConfirm: LinearLayout? = null
    private var rlEditorContent: RelativeLayout? = null
    private var tvConfirm: TextView? = null
    private var tvLookContent: TextView? = null
    internal var caResultCallback: OnCaResultCallback? = null

    /**
     * Stays 0 until initView sets it to 200.
     */
    private var textLimit  = 0 // 字符限制

    private val MODE_EDIT: Int = 1 //编辑模式 显示底部按钮 和编辑栏
    private val MODE_EDIT_ALT: Int = 2  //编辑模式 显示底部按钮 和编辑栏
    private val MODE_VIEW: Int = 3  //浏览模式 显示内容

    /**
     * MODE_DEFAULT is fixed to MODE_EDIT, so the when in initView always takes the first branch.
     * MODE_EDIT_ALT would give the same layout anyway.
     */
    private val MODE_DEFAULT = MODE_EDIT //模式

    /**
     * true gives the selected background with white text, and false gives the unselected
     * background with grey text. All calls are null-safe, so the method does nothing once the
     * views are cleared.
     */
    private fun updataBtColor(isChoose: Boolean) {
        if (isChoose) {
            if (tvConfirm?.background != mContext?.resources?.getDrawable(R.drawable.vcalss_ca_bt_selected)) {
                tvConfirm?.background = mContext?.resources?.getDrawable(R.drawable.vcalss_ca_bt_selected)
                tvConfirm?.setTextColor(AndroidApiAdapter.getColor(R.color.color_FFFFFF))
            }
        } else {
            if (tvConfirm?.background != mContext?.resources?.getDrawable(R.drawable.vcalss_ca_bt_unselected)) {
                tvConfirm?.background = mContext?.resources?.getDrawable(R.drawable.vcalss_ca_bt_unselected)
                tvConfirm?.setTextColor(AndroidApiAdapter.getColor(R.color.color_7A7A7A))
            }
        }
    }
    /**
     * The counter only updates while the length is within the limit. With the limit at 200, a
     * length of 150 shows 150, but a length of 201 leaves the label at its last value.
     */
    private fun updataTvLimit(curTextEnd: Int) {
        //limit长度
        if (textLimit - curTextEnd >= 0) {
            tvContentLimit?.text = AndroidApiAdapter.getString(R.string.vclass_chat_limit_text, curTextEnd)
        }
    }

    override fun dismiss(visibility: Int) {
        super.dismiss(visibility)
        LogUtils.i(TAG,  "dismiss====")
    }

    override fun getLayoutId(): Int = R.layout.vclass_view_ca_layout

    override fun initView(view: View) {
        ivClose = view.findViewById(R.id.ivCaClose)
        etContent = view.findViewById(R.id.etCaContent)
        tvContentLimit = view.findViewById(R.id.tvCaContentLimit)
        llConfirm = view.findViewById(R.id.llConfirm)
        tvConfirm = view.findViewById(R.id.tvCaConfirm)
        tvLookContent = view.findViewById(R.id.tvLookContent)
        rlEditorContent = view.findViewById(R.id.rlEditorContent)
        when (MODE_DEFAULT) {
            MODE_EDIT -> {
                llConfirm?.visibility = View.VISIBLE
                tvLookContent?.visibility = View.GONE
                rlEditorContent?.visibility = View.VISIBLE
            }

            MODE_EDIT_ALT -> {
                llConfirm?.visibility = View.VISIBLE
                tvLookContent?.visibility = View.GONE
                rlEditorContent?.visibility = View.VISIBLE
            }

            MODE_VIEW -> {
                llConfirm?.visibility = View.GONE
                tvLookContent?.visibility = View.VISIBLE
                rlEditorContent?.visibility = View.GONE
            }
        }
        // The limit is set here, so before initView runs the counter check compares against 0.
        textLimit = 200
        // A null field or null text counts as 0, so a fresh dialog shows a count of 0.
        val currentText = etContent?.text?.length ?: 0
        //limit长度
        if (textLimit - currentText >= 0) {
            tvContentLimit?.text = AndroidApiAdapter.getString(R.string.vclass_chat_limit_text, currentText)
        }
        // The code 0 marks the close button. The confirm button below uses the code 1.
        ivClose?.setOnClickListener(DialogClickListener(this, 0))
        etContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A null Editable only resets the button style and leaves the counter as it was.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        updataBtColor(true)
                    } else {
                        updataBtColor(false)
                    }
                    updataTvLimit(s.length)
                } else {
                    updataBtColor(false)
                }
            }
        })
        tvConfirm?.setOnClickListener(DialogClickListener(this, 1))
    }

    /**
     * Empty input is ignored, so existing content is never cleared here. setText fires the
     * watcher, which updates the button style and the counter.
     */
    fun updataText(text: String) {
        if (text.isEmpty()) return
        etContent?.setText(text)
    }

    fun setOnCaResultCallback(callback: OnCaResultCallback) {
        caResultCallback = callback
    }

    /**
     * After this call, updataText and the watcher-driven updates do nothing, because they reach
     * the views through null-safe calls.
     */
    fun viewDestroy() {
        caResultCallback = null
        ivClose = null
        etContent = null
        tvContentLimit = null
        tvConfirm = null
        mContext = null
    }

    override fun show() {
        super.show()
        // Logs the child view's visibility after the base show has run.
        LogUtils.i(TAG,  "show====${childView?.visibility}")
    }
}

/*
 * Shows a rename dialog with a text field, a clear icon and three other clickable controls.
 * initView looks up the views, sets the icon's starting visibility and installs
 * CharFilter.wnrCharFilter on the field. initListener relies on those lookups: it attaches
 * ReNameDialogClickListener instances to four controls and keeps the icon visible only while the
 * field has text. updateName shows a name as the field's hint.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import app.cylania.R
import app.cylania.utils.CharFilter
import app.cylania.utils.LogUtils
import app.cylania.widget.dialog.base.BaseLayerDialog
import unnamed.ReNameDialogClickListener

class ReNameDialog(context: Context?) : BaseLayerDialog(context) {
    var mContext: Context? = context
    var mLlDialogClose: View? = null
    var mEtRename: EditText? = null
    var mTvRenameOk: View? = null
    var mTvRenameCanlce: View? = null
    var mIvRenameClear: View? = null
    var mOnRenameCallback: OnRenameCallback? = null
    val TAG = "ReNameDialog"
    /**
     * Starts empty and changes only when updateName gets a non-null argument. It is shown as the
     * hint, not as editable text.
     */
    var mRenameText = ""

    override fun getLayoutId(): Int {
        return R.layout.dialog_ui_rename_layout
    }

    override fun dismiss(type: Int) {
        super.dismiss(type)
        LogUtils.i(TAG, "dismiss====")
    }

    override fun initListener() {
        // Each control gets its own listener instance carrying this dialog and a distinct index
        // from 0 to 3.
        mLlDialogClose?.setOnClickListener(ReNameDialogClickListener(this, 0))
        mTvRenameOk?.setOnClickListener(ReNameDialogClickListener(this, 1))
        mTvRenameCanlce?.setOnClickListener(ReNameDialogClickListener(this, 2))
        mIvRenameClear?.setOnClickListener(ReNameDialogClickListener(this, 3))
        mEtRename?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Null and empty text both hide the icon; for example, deleting the last character
                // hides it again.
                if (s != null && s.isNotEmpty()) mIvRenameClear?.visibility = View.VISIBLE
                else mIvRenameClear?.visibility = View.GONE
            }
        })
    }

    override fun initView(v: View) {
        mLlDialogClose = v.findViewById(R.id.llDialogClose)
        mEtRename = v.findViewById(R.id.etReName)
        mTvRenameOk = v.findViewById(R.id.tvRenameOk)
        mTvRenameCanlce = v.findViewById(R.id.tvRenameCanlce)
        mIvRenameClear = v.findViewById(R.id.ivRenameClear)
        // Sets the starting icon state, because the TextWatcher only reacts to later edits.
        if (mEtRename?.text?.isNotEmpty() == true) {
            mIvRenameClear?.visibility = View.VISIBLE
        } else {
            mIvRenameClear?.visibility = View.GONE
        }
        mEtRename?.filters = arrayOf(CharFilter.wnrCharFilter())
    }

    fun setOnRenameCallback(renameCallback: OnRenameCallback) {
        mOnRenameCallback = renameCallback
    }

    interface OnRenameCallback {
        fun onRename(text: String)
    }

    override fun show() {
        super.show()
        LogUtils.i(TAG, "show====${childView?.visibility}")
    }

    /**
     * A null argument keeps the previous name, which is shown again as the hint. Before initView,
     * only mRenameText is stored.
     */
    fun updateName(renameStr: String?) {
        renameStr?.let { mRenameText = it }
        mEtRename?.hint = mRenameText
    }
}

/*
 * Shows a single text field with a confirm button as a dialog pinned to the bottom of the screen
 * at full width, and reports typing and submissions to an IBaseKeyBoardListener. Settings travel
 * in the Bundle built by newInstance, and setArguments and onCreate both copy them into fields.
 * onCreateView inflates the layout, then initView applies those fields to the views and
 * initListener wires the callbacks. A keyboard action or a confirm tap calls the listener and
 * dismisses, and dismissal clears the listener, so callers must assign it before every show.
 */
package app.cylania.base.input

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.cylania.R
import app.cylania.ext.lifecycleActivity
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.SoftInputUtils

class BaseKeyboardFragment : DialogFragment(), View.OnClickListener {

    /**
     * Holds an android.text.InputType value; 1 equals InputType.TYPE_CLASS_TEXT, the same default
     * the Bundle reads use.
     */
    private var inputType = 1

    /**
     * True from show() until the dialog is dismissed, through either EditDialog.dismiss or
     * onDismiss.
     */
    var isShow = false

    var listener: IBaseKeyBoardListener? = null
    var editData = ""
    var completeText = ""
    var editText: EditText? = null
    private var completeView: TextView? = null
    private var rootView: View? = null

    companion object {
        const val TAG = "BaseKeyboardFragment"
        const val INPUT_KEYBOARD_TYPE = "input_keyboard_type"
        const val INPUT_KEYBOARD_ISLINE = "input_keyboard_isline"

        /**
         * The literal keys written here equal the INPUT_KEYBOARD_* constants the readers use.
         * Every key is always put, so the Bundle read defaults never apply to a fragment built
         * here; an empty completeText instead falls back to R.string.base_inputmethod_ok in
         * initView.
         */
        @JvmStatic
        fun newInstance(type: Int, isLine: Boolean, editData: String, completeText: String): BaseKeyboardFragment {
            val fragment = BaseKeyboardFragment()
            val args = Bundle()
            args.putInt("input_keyboard_type", type)
            args.putBoolean("input_keyboard_isline", isLine)
            args.putString("input_keyboard_edit_text", editData)
            args.putString("input_keyboard_complete_text", completeText)
            fragment.arguments = args
            return fragment
        }

        const val INPUT_KEYBOARD_EDIT_TEXT = "input_keyboard_edit_text"

        const val INPUT_KEYBOARD_COMPLETE_TEXT = "input_keyboard_complete_text"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.KeyboardDialog)
        val bundle = arguments
        if (bundle != null) {
            this.inputType = bundle.getInt(INPUT_KEYBOARD_TYPE, InputType.TYPE_CLASS_TEXT)
            bundle.getBoolean(INPUT_KEYBOARD_ISLINE, false) // isLine
            this.editData = bundle.getString(INPUT_KEYBOARD_EDIT_TEXT, "")
            completeText = bundle.getString(
                INPUT_KEYBOARD_COMPLETE_TEXT,
                lifecycleActivity?.getString(R.string.base_inputmethod_ok) ?: ""
            )
        }
        editText?.setText(editData)
        if (completeText != "") {
            completeView?.text = completeText
        } else {
            completeView?.text = lifecycleActivity?.getString(R.string.base_inputmethod_ok)
        }
    }

    /**
     * Uses EditDialog so that a dismiss made directly on the dialog also clears isShow; without a
     * context it falls back to the standard dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let { tcontext ->
            EditDialog(tcontext, R.style.KeyboardDialog).apply {
                onDismissListener = {
                    isShow = false
                }
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog: Dialog? = dialog
        val hostActivity: FragmentActivity? = lifecycleActivity
        if (dialog != null && hostActivity != null) {
            val window = dialog.window
            window?.decorView?.setBackgroundResource(R.color.color00000000)
            // Pressing back or tapping outside cancels the dialog, and that dismissal reaches
            // onDismiss.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
        }
        rootView = inflater.inflate(R.layout.fragment_base_keyboard, container, false)
        initView()
        initListener()
        return rootView
    }

    fun initView() {
        editText = rootView?.findViewById(R.id.inputMethodEditText)
        completeView = rootView?.findViewById(R.id.inputMethodComplete)

        // Applies the fields copied from the arguments, now that both views have been found.
        editText?.inputType = inputType
        editText?.setText(editData)
        if (completeText != "") {
            completeView?.text = completeText
        } else {
            completeView?.text = lifecycleActivity?.getString(R.string.base_inputmethod_ok)
        }

        // 使用这个可以要输入光标一起拉起
        editText?.postDelayed({
            // Posted with a 200 ms delay instead of being called directly; a View holds posted
            // actions until it is attached, so the toggle runs once the field is in the dialog's
            // window.
            SoftInputUtils.toggleSoftInput(editText)
        }, 200)
    }

    fun initListener() {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit, including setText calls, is forwarded as the whole current text.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    listener?.onInputTextChange(s.toString())
                }
            }
        })
        editText?.setOnEditorActionListener { v, actionId, _ ->
            var consumed = false
            if (v != null) {
                val text = editText?.text?.toString() ?: ""
                // Only these five IME actions map to listener callbacks; for any other action
                // consumed stays false, the editor does its own handling and nothing is dismissed.
                when (actionId) {
                    EditorInfo.IME_ACTION_GO -> {
                        listener?.onGo(text)
                        consumed = true
                    }

                    EditorInfo.IME_ACTION_NEXT -> {
                        listener?.onNext(text)
                        consumed = true
                    }

                    EditorInfo.IME_ACTION_SEARCH -> {
                        listener?.onSearch(text)
                        consumed = true
                    }

                    EditorInfo.IME_ACTION_SEND -> {
                        listener?.onSend(text)
                        consumed = true
                    }

                    EditorInfo.IME_ACTION_DONE -> {
                        listener?.onOk(text)
                        consumed = true
                    }
                }
                // Dismissing leads to onDismiss, which nulls the listener, so this must come after
                // the callback above.
                if (consumed) {
                    dismiss()
                }
            }
            consumed
        }
        completeView?.setOnClickListener(this)
    }

    /**
     * Fills the fields as soon as arguments are set, before onCreate. If lifecycleActivity is null
     * at that moment, the complete-text default becomes the empty string.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args != null) {
            this.inputType = args.getInt(INPUT_KEYBOARD_TYPE, InputType.TYPE_CLASS_TEXT)
            args.getBoolean(INPUT_KEYBOARD_ISLINE, false) // isLine
            this.editData = args.getString(INPUT_KEYBOARD_EDIT_TEXT, "")
            completeText = args.getString(
                INPUT_KEYBOARD_COMPLETE_TEXT,
                lifecycleActivity?.getString(R.string.base_inputmethod_ok) ?: ""
            )
        }
    }

    /**
     * Confirm-button click: reports the current text through onOk, the same callback as
     * IME_ACTION_DONE, then dismisses; with no edit text it reports "".
     */
    override fun onClick(v: View?) {
        val text = editText?.text?.toString() ?: ""
        listener?.onOk(text)
        dismiss()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        isShow = true
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        refreshView()
    }

    /**
     * The listener is cleared before the text is emptied, so the setText("") below never reaches
     * onInputTextChange.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShow = false
        listener?.onDismiss()
        listener = null
        editText?.setText("")
    }

    fun refreshView() {
        val cActivity: FragmentActivity? = lifecycleActivity
        val cDialog: Dialog? = dialog

        if (cActivity != null && cDialog != null) {

            // When isGreaterEleven() is true the width comes from the activity's resource display
            // metrics, otherwise from the default display's metrics.
            val screenWidth = if (PhoneAndroidVersion.isGreaterEleven()) {
                cActivity.resources.displayMetrics.widthPixels
            } else {
                val dm = DisplayMetrics()
                cActivity.windowManager.defaultDisplay.getMetrics(dm)
                dm.widthPixels
            }
            val lpWindow = cDialog.window?.attributes
            lpWindow?.width = screenWidth // screenWidth
            lpWindow?.height = WindowManager.LayoutParams.WRAP_CONTENT
            lpWindow?.gravity = Gravity.BOTTOM
            // Assigning the attributes back is what pushes the new width, height and gravity to
            // the window.
            cDialog.window?.attributes = lpWindow

            val rlp = rootView?.layoutParams
            rlp?.width = WindowManager.LayoutParams.MATCH_PARENT
            rlp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            rootView?.layoutParams = rlp
        }
    }

    /**
     * Drops view references; after this, onClick reports "" and refreshView leaves the root layout
     * untouched.
     */
    fun release() {
        editText = null
        completeView = null
        rootView = null
    }

    /**
     * Dialog whose dismiss runs onDismissListener before dismissing, so the fragment sees every
     * dismiss, including ones made on the dialog directly.
     */
    class EditDialog(
        context: Context,
        themeResId: Int
    ) : Dialog(context, themeResId) {

        var onDismissListener: (() -> Unit)? = null

        override fun dismiss() {
            onDismissListener?.invoke()
            super.dismiss()
        }
    }
}

/*
 * Overlays a soft-keyboard panel for editing a DoodleText. refreshInput fills the EditText, shows
 * the view and raises the keyboard, and the TextWatcher copies each change into mDoodleText. The
 * IME Done action or the complete button ends editing: releaseDoodleText finishes the doodle and
 * hideInput closes the keyboard. The complete button also passes mEditPanelWid and the typed text
 * to completeClickListener. inputMethodManager is only set in initData, so until then hideInput
 * neither closes the keyboard nor hides the view.
 */
package app.cylania.videoclass.view

import ai.velmerel.kit.data.doodle.items.DoodleText
import ai.velmerel.sdk.utils.ExceptionUtils
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.databinding.BaseInputmethodViewBinding
import app.cylania.utils.LogUtils
import app.cylania.utils.StateBarUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import com.gyf.immersionbar.ImmersionBar

@SuppressLint("NonConstantResourceId", "ClickableViewAccessibility")
class BaseInputmethodView : IBaseView<BaseInputmethodViewBinding>, View.OnClickListener {
    companion object

    /**
     * Gets the panel wid and final text from the complete button; when null the result is dropped.
     */
    var completeClickListener: ICompleteClickListener? = null
    /**
     * Gets every edited text through the TextWatcher; releaseDoodleText calls done() on it and
     * then clears it.
     */
    var mDoodleText: DoodleText? = null
    var mEditPanelWid = 0L
    /**
     * releaseDoodleText resets this to -1 when it clears mDoodleText.
     */
    var doodleTextCorrespondWid = -1L
    /**
     * Read inside the block initView posts, so it must be set before that block runs to skip the
     * width fit.
     */
    var isNeedCalculateWidth = true
    private var inputMethodManager: InputMethodManager? = null

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet):super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int):super(context, attrs, defStyleAttr)

    override fun getLayoutResId() = R.layout.base_inputmethod_view

    interface ICompleteClickListener {
        fun onCompleteClick(wid:Long,editContent: String)
    }

    /**
     * Implement the closure of the soft keyboard input box.
     */
    fun hideInput() {
        binding.inputMethodEditText.hasFocusable()
        binding.inputMethodEditText.isClickable = false
        inputMethodManager?.let { manager ->
            LogUtils.i("BaseInputmethodView", "hideInput isActive: ${manager.isActive}")
            // The keyboard is closed only while the input method is active, but the view is hidden
            // in both cases.
            if (manager.isActive) {
                manager.hideSoftInputFromWindow(binding.inputMethodEditText.applicationWindowToken, 0)
            }
            setVisibility(GONE)
        }
    }

    @SuppressLint("WrongConstant")
    override fun initData() {
        inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun initListener() {
        binding.apply {
            inputMethodComplete.setOnClickListener(this@BaseInputmethodView)
            inputMethodEditText.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val text = s?.toString() ?: ""
                    LogUtils.i("BaseInputmethodView", "onTextChanged: text: $text"+", originalDoodleText: "+mDoodleText?.getText())
                    val originalText = mDoodleText?.getText()
                    // Skips when no doodle is bound or the text already matches, e.g.
                    // refreshInput(false, "abc") on a doodle whose text is "abc" writes nothing
                    // back.
                    if(originalText == null || text == originalText){
                        return
                    }
                    // A failing setText is logged so typing can go on.
                    try {
                        mDoodleText?.setText(text)
                    }catch (e : Exception){
                        LogUtils.e("BaseInputmethodView", ExceptionUtils.getStackTrace(e))
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun afterTextChanged(s: Editable?) {
                }
            })

            inputMethodEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the Done action is consumed; other actions return false for default
                    // handling. Done does not notify completeClickListener or reset mEditPanelWid.
                    if (v == null || actionId != EditorInfo.IME_ACTION_DONE) { return false }
                    releaseDoodleText()
                    hideInput()
                    return true
                }
            })
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.inputMethodComplete) {
            // The text is read before hideInput and releaseDoodleText run, so it is captured as
            // typed.
            val editContent = binding.inputMethodEditText.text.toString()
            hideInput()
            releaseDoodleText()
            completeClickListener?.onCompleteClick(mEditPanelWid, editContent)
            // Resetting means a later completion reports 0 unless a new wid is set.
            mEditPanelWid = 0L
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Pop up the soft keyboard input box.
     */
    fun refreshInput(isNum: Boolean, text:String) {
        LogUtils.i("BaseInputmethodView", "showSoftInput isNum: $isNum, text: $text")
        binding.inputMethodEditText.setText(text)
        setVisibility(VISIBLE)
        binding.inputMethodEditText.isClickable = true
        // TYPE_CLASS_NUMBER gives a numeric keyboard, TYPE_CLASS_TEXT a normal one.
        binding.inputMethodEditText.inputType = if(isNum) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        binding.inputMethodEditText.requestFocus()
        inputMethodManager?.showSoftInput(binding.inputMethodEditText, 0)
        // The cursor goes to the end and then the whole text is selected, so the first keystroke
        // replaces the old text.
        binding.inputMethodEditText.setSelection(text.length);
        binding.inputMethodEditText.selectAll();
        binding.inputMethodEditText.requestFocus()
    }

    override fun initView() {
        // post defers the block until the view is attached, when its parent has set layoutParams;
        // the cast throws if those are not margin params.
        post {
            // Fit the width between the notch and the navigation bar
            if (isNeedCalculateWidth) {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                val context = mContext
                if (context is FragmentActivity) {
                    val screenWidth = CalculateCourseUtils.getInstance().mSreenWidth
                    val activity = context as Activity
                    // For screen width 2400, navigation bar 120 and notch 80, the width becomes
                    // 2200 with marginStart 80 and marginEnd 120.
                    params.width = (screenWidth - ImmersionBar.getNavigationBarHeight(activity) - ImmersionBar.getNotchHeight(activity)).toInt()
                    params.marginStart = ImmersionBar.getNotchHeight(activity)
                    params.marginEnd = ImmersionBar.getNavigationBarHeight(activity)
                }
                // Outside a FragmentActivity the params are reassigned unchanged.
                layoutParams = params
            }
        }
        binding.inputMethodEditText.isClickable = false
    }

    fun releaseDoodleText(){
        try {
            // A failing done() is logged, and the doodle is still cleared below.
            mDoodleText?.done()
        }catch (e : Exception){
            LogUtils.e("BaseInputmethodView", ExceptionUtils.getStackTrace(e))
        }
        mDoodleText = null
        doodleTextCorrespondWid = -1L
    }

    fun setPaletteHeight(screenOrientation : String?){
        // Only "1" and "2" shrink the current width by the status bar height; any other value,
        // null included, leaves it, and the panel is hidden in every case.
        when(screenOrientation){
            "1", "2" ->  layoutParams.width = width - StateBarUtils.getStatusBarHeight(context)
        }
        setVisibility(GONE)
    }

    /**
     * Closes the keyboard before releasing the doodle, the reverse of the Done action's order.
     */
    fun switchFunction(){
        hideInput()
        releaseDoodleText()
    }

}

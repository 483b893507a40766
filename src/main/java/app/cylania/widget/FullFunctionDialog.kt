/*
 * Builds a configurable dialog from the full_function_dialog layout, with a title, divider lines,
 * main, sub and two special text views, a close icon and cancel and sure buttons. setDialogLayout
 * inflates the layout, keeps each child view in a field and gives the web text, close icon, cancel
 * and sure views a click listener. Callers then fill each part and show or hide it through paired
 * setters, and register an OnDialogListener. show toggles an eye-care overlay from a stored flag
 * and posts a task that receives both containers.
 */
package app.cylania.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.cylania.R
import app.cylania.utils.NewSpUtils

import kotlin.jvm.internal.Ref

import unnamed.FullFunctionDialogClickListener
import unnamed.LayoutSizeSyncTask

/**
 * Every view field is lateinit and assigned only in setDialogLayout, so calling any setter before
 * that runs throws UninitializedPropertyAccessException.
 */
class FullFunctionDialog : BaseDialog {
    private lateinit var mRootView: RelativeLayout
    private lateinit var topTitle: TextView
    private lateinit var topLine: View

    /**
     * Public aliases of the cancel and sure views, assigned once in init.
     */
    var getCancelView: TextView
    var getSureView: TextView

    private lateinit var closeBt: ImageView
    private lateinit var mainContentTextView: TextView
    private lateinit var subContentTextView: TextView
    private lateinit var specialFixedTextView: TextView
    internal lateinit var specialFixedWebTextView: TextView
    private lateinit var specialTextLayout: LinearLayout
    private lateinit var bottomLine: View

    private lateinit var cancelView: TextView
    private lateinit var sureView: TextView

    /**
     * Callback for the clickable parts; it is null until setOnDialogListener is called and null
     * again after removeAll.
     */
    internal var dialogListener: OnDialogListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    constructor(context: Context, isCancelable: Boolean, isBackCancelable: Boolean) : super(
        context, isCancelable, isBackCancelable
    )

    /**
     * Init blocks run after the superclass constructor. Reading cancelView and sureView here
     * therefore requires that both were already assigned by then; otherwise the lateinit read
     * throws.
     */
    init {
        getCancelView = cancelView
        getSureView = sureView
    }

    override fun removeAll() {
        // The parent's cleanup runs first, then the listener is cleared so the dialog stops
        // holding the caller's callback.
        super.removeAll()
        dialogListener = null
    }

    /**
     * Each visibility setter maps true to VISIBLE and false to GONE, so a hidden part also gives
     * up its layout space.
     */
    fun setBottomLineVisiablity(st: Boolean) {
        if (st) {
            bottomLine.visibility = View.VISIBLE
        } else {
            bottomLine.visibility = View.GONE
        }
    }

    fun setCancelView(txt: String) {
        cancelView.text = txt
    }

    fun setCancelViewVisiablity(st: Boolean) {
        if (st) {
            cancelView.visibility = View.VISIBLE
        } else {
            cancelView.visibility = View.GONE
        }
    }

    fun setCloseBtVisiablity(st: Boolean) {
        if (st) {
            closeBt.visibility = View.VISIBLE
        } else {
            closeBt.visibility = View.GONE
        }
    }

    /**
     * The cast requires the layout's root element to be a RelativeLayout, or a ClassCastException
     * is thrown.
     */
    override fun setDialogLayout(): View {
        mRootView = View.inflate(
            context, R.layout.full_function_dialog, null
        ) as RelativeLayout
        topTitle = mRootView.findViewById<TextView>(R.id.titleTop)
        topLine = mRootView.findViewById<View>(R.id.topLine)
        mainContentTextView = mRootView.findViewById<TextView>(R.id.main_content)
        subContentTextView = mRootView.findViewById<TextView>(R.id.sub_content)
        specialFixedTextView = mRootView.findViewById<TextView>(R.id.fixed_content)
        specialFixedWebTextView = mRootView.findViewById<TextView>(R.id.web_content)
        // Each clickable view gets its own integer tag: 0 for the web text, 1 for the close icon,
        // 2 for cancel and 3 for sure.
        specialFixedWebTextView.setOnClickListener(FullFunctionDialogClickListener(this, 0))
        specialTextLayout = mRootView.findViewById<LinearLayout>(R.id.specialTextLayout)
        bottomLine = mRootView.findViewById<View>(R.id.bottomLine)
        closeBt = mRootView.findViewById<ImageView>(R.id.dialog_close_bt)
        closeBt.setOnClickListener(FullFunctionDialogClickListener(this, 1))
        cancelView = mRootView.findViewById<TextView>(R.id.tv_cancel)
        cancelView.setOnClickListener(FullFunctionDialogClickListener(this, 2))
        sureView = mRootView.findViewById<TextView>(R.id.tv_sure)
        sureView.setOnClickListener(FullFunctionDialogClickListener(this, 3))
        return mRootView
    }

    fun setMainContentTextView(text: String) {
        mainContentTextView.text = text
    }

    fun setMainContentTextViewVisiablity(st: Boolean) {
        if (st) {
            mainContentTextView.visibility = View.VISIBLE
        } else {
            mainContentTextView.visibility = View.GONE
        }
    }

    fun setOnDialogListener(onDialogListener: OnDialogListener) {
        dialogListener = onDialogListener
    }

    fun setSpecialContentTextView1(text1: String) {
        specialFixedTextView.text = text1
    }

    fun setSpecialContentTextView1Visiablity(st1: Boolean) {
        if (st1) {
            specialFixedTextView.visibility = View.VISIBLE
        } else {
            specialFixedTextView.visibility = View.GONE
        }
    }

    fun setSpecialContentTextView2(text2: String) {
        specialFixedWebTextView.text = text2
    }

    fun setSpecialContentTextView2Visiablity(st2: Boolean) {
        if (st2) {
            specialFixedWebTextView.visibility = View.VISIBLE
        } else {
            specialFixedWebTextView.visibility = View.GONE
        }
    }

    fun setSubContentTextView(text: String) {
        subContentTextView.text = text
    }

    fun setSubContentTextViewVisiablity(st: Boolean) {
        if (st) {
            subContentTextView.visibility = View.VISIBLE
        } else {
            subContentTextView.visibility = View.GONE
        }
    }

    fun setSureView(txt: String) {
        sureView.text = txt
    }

    fun setSureViewVisiablity(st: Boolean) {
        if (st) {
            sureView.visibility = View.VISIBLE
        } else {
            sureView.visibility = View.GONE
        }
    }

    /**
     * true centers the main text, the sub text and the special text container, and false aligns
     * them to START. The title's gravity is not changed.
     */
    fun setTextAlignment(st: Boolean) {
        if (st) {
            mainContentTextView.gravity = Gravity.CENTER
            subContentTextView.gravity = Gravity.CENTER
            specialTextLayout.gravity = Gravity.CENTER
        } else {
            mainContentTextView.gravity = Gravity.START
            subContentTextView.gravity = Gravity.START
            specialTextLayout.gravity = Gravity.START
        }
    }

    fun setTopLineVisiablity(st: Boolean) {
        if (st) {
            topLine.visibility = View.VISIBLE
        } else {
            topLine.visibility = View.GONE
        }
    }

    fun setTopTitle(text: String) {
        topTitle.text = text
    }

    fun setTopTitleVisiablity(st: Boolean) {
        if (st) {
            topTitle.visibility = View.VISIBLE
        } else {
            topTitle.visibility = View.GONE
        }
    }

    /**
     * findViewById runs after super.show() so that both containers are looked up on a dialog that
     * has already been shown.
     */
    override fun show() {
        super.show()
        // The looked-up views are held in Ref.ObjectRef wrappers, and these same wrappers are
        // handed to the posted task.
        val mEyeFrameLayout = Ref.ObjectRef<FrameLayout>()
        mEyeFrameLayout.element = findViewById(R.id.eyeFrameLayout)
        val infoView = Ref.ObjectRef<RelativeLayout>()
        infoView.element = findViewById(R.id.rlFullContainer)
        // The is_eye_care flag is read on every show, so a changed preference applies the next
        // time the dialog opens. The size task is posted to infoView, so it runs later on the UI
        // thread instead of inside show.
        if (NewSpUtils.getBoolean("is_eye_care")) {
            (mEyeFrameLayout.element as FrameLayout).visibility = View.VISIBLE
        } else {
            (mEyeFrameLayout.element as FrameLayout).visibility = View.GONE
        }
        (infoView.element as RelativeLayout).post(LayoutSizeSyncTask(mEyeFrameLayout, infoView, 0))
    }

    /**
     * Implemented by callers and stored through setOnDialogListener. onWebContentClick is the only
     * callback that receives a String argument.
     */
    interface OnDialogListener {
        fun onClose()

        fun onCancel()

        fun onSure()

        fun onWebContentClick(webStr: String)
    }

    companion object {
        const val defaultState = 0
    }
}

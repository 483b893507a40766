/*
 * Drives a whiteboard toolbar: six mutually exclusive check box tools (move-mouse, hand-move, pen,
 * rubber, text, laser) plus one-shot buttons for photo, clear screen, undo, restore and back. A
 * click goes onClick, switchTool, selectTool: selectTool keeps the exclusive check state and
 * currentToolId, then switchTool forwards the id to IItemClickListener, sends a report event and
 * toggles the pen or text option dialog. Those dialogs write their choices into the public
 * properties and pass them on to IPenSelectListener or ITextSelectListener. The global flags
 * ConstantUtils.isTouch and mIsSelectBitmap decide whether a tool may be picked, and initData must
 * run before any selection because it builds the check box list.
 */
package app.cylania.videoclass.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.entry.theme.ToolsWidgetTheme
import app.cylania.databinding.VclassItemToolsBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.PenColorDialog
import app.cylania.widget.dialog.common.TextColorDialog

const val DEFAULT_PEN_SIZE = 2f
/**
 * Computed once, on first read, from the two values passed to withLight.
 */
val DEFAULT_PEN_COLOR by lazy { withLight(0xFF4566F6.toInt(), 0xFF5470d8.toInt()) }


class VideoClassToolView : IBaseView<VclassItemToolsBinding>, View.OnClickListener {
    private var itemClickListener: IItemClickListener? = null
    private var textSelectListener: ITextSelectListener? = null
    private var penSelectListener: IPenSelectListener? = null
    private var textDialog: BaseLayerDialog? = null
    private var penDialog: BaseLayerDialog? = null
    /**
     * Only these check boxes take part in exclusive selection; ids not in the list make selectTool
     * return at once. Null before initData and after releaseDialog.
     */
    private var toolCheckBoxes: ArrayList<CheckBox>? = null
    var penColor: Int = 0
        private set
    /**
     * Pen and text sizes mirror the dialog choices; resetToolDefaults puts them back to 2 and 18.
     */
    var penSize = 2f
        private set
    var textSize = 18f
        private set
    var currentToolId = 0
        private set
    var penShape = 0// 画笔形状
        private set

    /**
     * Not touched by resetToolDefaults, so line type and fill survive unAuthorized.
     */
    var lineType = R.id.toolsSolidLine// 线形状
        private set
    var textColor: Int = 0
        private set
    var isFillShape = false
        private set

    /**
     * Receives the text dialog's color and size; IPenSelectListener reuses both methods for the
     * pen.
     */
    interface ITextSelectListener {
        fun onSelectedColor(color: Int)
        fun onSelectedSize(size: Float)
    }

    interface IItemClickListener {
        fun onItemClick(@IdRes itemViewId: Int)
        /**
         * Default is a no-op; selectTool calls it whenever a check box tool other than text is
         * selected.
         */
        fun hideInputView() {}
    }

    interface IPenSelectListener : ITextSelectListener {
        fun onSelectedShape(shapeId: Int)
        fun onLineType(lineType: Int, isFillShape: Boolean)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun getLayoutResId(): Int {
        return R.layout.vclass_item_tools
    }

    override fun initData() {
        val toolsWidgetTheme: ToolsWidgetTheme = ClassConfigManager.themeInfo.classWidgetTheme.toolsWidgetTheme
        binding.itemToolsMoveMouse.setBackgroundResource(toolsWidgetTheme.doodleMouseIcon)
        binding.itemToolsHandMove.setBackgroundResource(toolsWidgetTheme.doodleSelectorIcon)
        binding.itemToolsPen.setBackgroundResource(toolsWidgetTheme.doodleBrushIcon)
        binding.itemToolsText.setBackgroundResource(toolsWidgetTheme.doodleTextIcon)
        binding.itemToolsPhoto.setBackgroundResource(toolsWidgetTheme.doodleBitmapIcon)
        binding.itemToolsRubber.setBackgroundResource(toolsWidgetTheme.doodleEraserIcon)
        binding.itemToolsClearScreen.setImageResource(toolsWidgetTheme.doodleClearIcon)
        binding.itemToolsLaser.setBackgroundResource(toolsWidgetTheme.doodleLaserIcon)
        binding.itemToolsUndo.setImageResource(toolsWidgetTheme.doodleUndoIcon)//撤销
        binding.itemToolsRestore.setImageResource(toolsWidgetTheme.doodleRestoreIcon)//恢复
        // On a pad in the teaching role undo and restore are shown but disabled until
        // updateUndoAndRestoreState enables them.
        if (PhoneDataManager.isPad(mContext) && ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            binding.itemToolsUndo.visibility = VISIBLE
            binding.itemToolsRestore.visibility = VISIBLE
            binding.itemToolsUndo.isEnabled = false
            binding.itemToolsRestore.isEnabled = false
        }
        binding.itemToolsClearScreen.visibility = if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            VISIBLE
        } else {
            GONE
        }
        toolCheckBoxes = arrayListOf<CheckBox>().apply {
            add(binding.itemToolsMoveMouse)
            add(binding.itemToolsHandMove)
            add(binding.itemToolsPen)
            add(binding.itemToolsRubber)
            add(binding.itemToolsText)
            add(binding.itemToolsLaser)
        }
        // Starts with the pen checked and every other tool unchecked.
        resetToolDefaults()
    }

    private fun resetToolDefaults() {
        textColor = DEFAULT_PEN_COLOR
        penColor = DEFAULT_PEN_COLOR
        penShape = R.id.toolsPenCurveLine
        penSize = 2f
        textSize = 18f
        currentToolId = R.id.itemToolsPen
        toolCheckBoxes?.forEach { checkBox -> checkBox.isChecked = currentToolId == checkBox.id }
    }

    private fun selectTool(toolId: Int) {
        // Photo, clear, undo, restore and back are not in the list, so they change neither the
        // check state nor currentToolId.
        val target = toolCheckBoxes?.firstOrNull { it.id == toolId } ?: return
        // Picking is refused while touch mode is on and no bitmap is selected. The click has
        // already toggled the box, so the target is unchecked, or put back to checked if it is the
        // current tool; e.g. with pen current, tapping rubber leaves rubber unchecked and pen
        // checked, and tapping pen again keeps pen checked.
        if (ConstantUtils.isTouch && !ConstantUtils.mIsSelectBitmap) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_pentools_prompt))
            target.isChecked = false
            if (currentToolId == toolId) {
                target.isChecked = true
            }
            return
        }

        // Any tool but the rubber ends bitmap selection: updateRubberState unchecks the rubber and
        // clears mIsSelectBitmap.
        if (toolId != R.id.itemToolsRubber && ConstantUtils.mIsSelectBitmap) {
            updateRubberState(false)
        }

        toolCheckBoxes?.forEach { checkBox -> checkBox.isChecked = (toolId == checkBox.id) }

        // Text input is closed for every other check box tool.
        if (toolId != R.id.itemToolsText) {
            itemClickListener?.hideInputView()
        }
        currentToolId = toolId
    }

    val defaultToolId: Int
        get() = binding.itemToolsPen.id

    /**
     * 0 until the view has been laid out.
     */
    val firstViewHeight: Int
        get() = binding.itemToolsMoveMouse.height

    override fun initListener() {
        binding.itemToolsHandMove.setOnClickListener(this)
        binding.itemToolsMoveMouse.setOnClickListener(this)
        binding.itemToolsPen.setOnClickListener(this)
        binding.itemToolsLaser.setOnClickListener(this)// 激光笔
        binding.itemToolsClearScreen.setOnClickListener(this)// 清空
        binding.itemToolsText.setOnClickListener(this)
        binding.itemToolsPhoto.setOnClickListener(this)
        binding.itemToolsRubber.setOnClickListener(this)// 橡皮
        binding.itemToolsBack.setOnClickListener(this)
        binding.itemToolsUndo.setOnClickListener(this)//撤销
        binding.itemToolsRestore.setOnClickListener(this)//恢复
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        switchTool(v.id)
    }

    fun penIsChecked(): Boolean {
        return binding.itemToolsPen.isChecked
    }

    private fun setFunction(@IdRes id: Int) {
        itemClickListener?.onItemClick(id)
    }

    private fun showPhotoSheet() {
        setFunction(binding.itemToolsPhoto.id)
        binding.itemToolsPhoto.isChecked = true
        // The photo box stays checked while the sheet is up; the callback passed here unchecks it
        // and re-sends currentToolId so the listener goes back to the tool in use before the
        // photo.
        DialogUtils.showBottomSheetDialog(mContext, 3) { resetPhotoTool() }
    }

    private fun resetPhotoTool() {
        binding.itemToolsPhoto.isChecked = false
        setFunction(currentToolId)
    }

    private fun checkMediaLibraryPermission(context: Context) {
        if (context is FragmentActivity) {
            // On grant the photo sheet opens; denial does nothing. A context that is not a
            // FragmentActivity only logs a warning.
            PermissionUtils.permissionsRequest(
                context,
                context.getString(R.string.permission_not_upload_photo),
                listOf("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"),
                { showPhotoSheet() },
                { }
            )
        } else {
            LogUtils.w(TAG, "checkMediaLibraryPermission===mContext is not FragmentActivity type")
        }
    }

    fun authorization(isGive: Boolean) {
        // Resource 0 clears the background.
        binding.llRoot.setBackgroundResource(if (isGive) R.drawable.ic_vclass_item_tools_bg else 0)
    }

    private fun initPenDialog() {
        // Built once and reused; releaseDialog drops it so the next call builds a new one.
        if (penDialog == null) {
            penDialog = DialogsManager.getInstance().getPenColorToolsDialog(mContext, this, object : PenColorDialog.IPenColorListener {
                override fun onColor(color: Int) {
                    penColor = color
                    penSelectListener?.onSelectedColor(penColor)
                }

                override fun onLineType(lineType: Int, isFillShape: Boolean) {
                    this@VideoClassToolView.lineType = lineType
                    this@VideoClassToolView.isFillShape = isFillShape
                    penSelectListener?.onLineType(lineType, isFillShape)
                }

                override fun onPenShape(id: Int) {
                    penShape = id
                    penSelectListener?.onSelectedShape(penShape)
                }

                override fun onPenSize(id: Int) {
                    // Maps the four size buttons to 1, 2, 6 and 12; an unknown id keeps the old
                    // size yet still notifies the listener.
                    when (id) {
                        R.id.toolsPenLine_1 -> penSize = 1f
                        R.id.toolsPenLine_2 -> penSize = 2f
                        R.id.toolsPenLine_3 -> penSize = 6f
                        R.id.toolsPenLine_4 -> penSize = 12f
                    }
                    penSelectListener?.onSelectedSize(penSize)
                }
            })
        }
    }

    fun releaseDialog() {
        penDialog?.dismiss(View.INVISIBLE)
        penDialog = null
        textDialog?.dismiss(View.INVISIBLE)
        textDialog = null
        toolCheckBoxes?.clear()
        toolCheckBoxes = null
    }

    fun restorePenTool() {
        // Runs selectTool then setFunction for the pen, without the dialog toggle or report that
        // switchTool adds; setFunction runs even when selectTool refused the pen.
        selectTool(R.id.itemToolsPen)
        setFunction(R.id.itemToolsPen)
    }

    fun getItemClickListener(): IItemClickListener? {
        return itemClickListener
    }

    fun setItemClickListener(listener: IItemClickListener?) {
        itemClickListener = listener
    }

    fun getPenSelectListener(): IPenSelectListener? {
        return penSelectListener
    }

    fun setPenSelectListener(listener: IPenSelectListener?) {
        penSelectListener = listener
    }

    /**
     * Updates pen color and size without calling penSelectListener, and creates the pen dialog if
     * needed so its selection shows the same values.
     */
    fun setRandomPenColorSize(randomColor: Int, penSize: Float) {
        this.penColor = randomColor
        this.penSize = penSize
        initPenDialog()
        val dialog = penDialog
        if (dialog is PenColorDialog) {
            dialog.setSelectedColorAndMinPenSize(randomColor, penSize)
        }
    }

    fun getTextSelectListener(): ITextSelectListener? {
        return textSelectListener
    }

    fun setTextSelectListener(listener: ITextSelectListener?) {
        textSelectListener = listener
    }

    override fun setVisibility(visibility: Int) {
        // While screen sharing is open with type 0, requests to show are ignored; hiding still
        // works.
        if (ClassConfigManager.isScreenOpen && ClassConfigManager.screenShareType == 0 && visibility == VISIBLE) {
            return
        }
        super.setVisibility(visibility)
    }

    fun showOrHideClearScreen() {
        binding.itemToolsClearScreen.visibility = if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            VISIBLE
        } else {
            GONE
        }
    }

    fun showPhotoTool() {
        binding.itemToolsPhoto.visibility = VISIBLE
        binding.itemToolsMoveMouse.visibility = VISIBLE
    }

    fun hidePhotoTool() {
        binding.itemToolsPhoto.visibility = GONE
        binding.itemToolsMoveMouse.visibility = GONE
    }

    fun switchTool(@IdRes id: Int) {
        // Computed before selectTool because selectTool may clear mIsSelectBitmap through
        // updateRubberState, which would make the same check true afterwards. Only check box tools
        // can be refused; photo, undo and the other buttons always proceed.
        val refused = toolCheckBoxes?.any { it.id == id } == true &&
            ConstantUtils.isTouch && !ConstantUtils.mIsSelectBitmap
        selectTool(id)
        if (refused) {
            return
        }
        when (id) {
            R.id.itemToolsBack -> {
                setFunction(id)
                // Shrinks the bar horizontally from full to zero width, then hides it.
                val animator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f)
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        setVisibility(GONE)
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                animator.start()
            }
            R.id.itemToolsClearScreen -> {
                setFunction(id)
                ReportHandler.instance.reportClearScreen()
            }
            R.id.itemToolsHandMove -> {
                setFunction(id)
                ReportHandler.instance.sendClickChooseEvent()
            }
            R.id.itemToolsLaser -> {
                setFunction(id)
                ReportHandler.instance.sendClickLaserPenEvent()
            }
            R.id.itemToolsMoveMouse -> {
                setFunction(id)
                ReportHandler.instance.sendClickMouseEvent()
            }
            R.id.itemToolsPen -> {
                // A second pen click closes its dialog; otherwise the dialog is built if needed
                // and shown. setFunction runs in both cases.
                if (penDialog != null && penDialog?.isShowIng() != false) {
                    penDialog?.dismiss(View.INVISIBLE)
                } else {
                    initPenDialog()
                    penDialog?.show()
                }
                setFunction(id)
                ReportHandler.instance.sendClickBrushEvent()
            }
            R.id.itemToolsPhoto -> {
                // No setFunction here: showPhotoSheet sends the photo id only after permission is
                // granted.
                ConstantUtils.isShowSuspensionWindow = false
                mContext?.let {
                    checkMediaLibraryPermission(it)
                } ?: run {
                    LogUtils.w(TAG, "checkMediaLibraryPermission===mContext is NUll")
                }
                ReportHandler.instance.sendClickBlackboardMapEvent()
            }
            R.id.itemToolsRestore -> {
                setFunction(id)
                ReportHandler.instance.reportRecover()
            }
            R.id.itemToolsRubber -> {
                setFunction(id)
                ReportHandler.instance.sendClickRubberEvent()
            }
            R.id.itemToolsText -> {
                // Same toggle as the pen; the text dialog is built inline on first open and its
                // callbacks update textColor and textSize.
                if (textDialog != null && textDialog?.isShowIng() != false) {
                    textDialog?.dismiss(View.INVISIBLE)
                } else {
                    if (textDialog == null) {
                        textDialog = DialogsManager.getInstance().getTextColorToolsDialog(mContext, this, object : TextColorDialog.ITextColorListener {
                            override fun onColor(color: Int) {
                                textColor = color
                                textSelectListener?.onSelectedColor(textColor)
                            }

                            override fun onTextSize(id: Int) {
                                // Sizes 14, 18, 24 and 32; an unknown id keeps the old size but
                                // still notifies.
                                when (id) {
                                    R.id.toolsTextSize_14 -> textSize = 14f
                                    R.id.toolsTextSize_18 -> textSize = 18f
                                    R.id.toolsTextSize_24 -> textSize = 24f
                                    R.id.toolsTextSize_32 -> textSize = 32f
                                }
                                textSelectListener?.onSelectedSize(textSize)
                            }
                        })
                    }
                    textDialog?.show()
                }
                setFunction(id)
                ReportHandler.instance.sendClickDrawTextEvent()
            }
            R.id.itemToolsUndo -> {
                setFunction(id)
                ReportHandler.instance.reportRevoke()
            }
        }

        // Closes whichever option dialog does not belong to the chosen id, so after a switch that
        // was not refused at most one of the two is showing.
        if (id != R.id.itemToolsText && textDialog?.isShowIng() == true) {
            textDialog?.dismiss(View.INVISIBLE)
        }
        if (id != R.id.itemToolsPen && penDialog?.isShowIng() == true) {
            penDialog?.dismiss(View.INVISIBLE)
        }
    }

    /**
     * Dialogs are dismissed but kept for reuse; tool state returns to the pen with default colors
     * and sizes.
     */
    fun unAuthorized() {
        penDialog?.dismiss(View.INVISIBLE)
        textDialog?.dismiss(View.INVISIBLE)
        resetToolDefaults()
    }

    fun updateRubberState(isChecked: Boolean) {
        binding.itemToolsRubber.isChecked = isChecked
        // Clears mIsSelectBitmap whatever isChecked is.
        ConstantUtils.mIsSelectBitmap = false
    }

    fun updateToolStateAfterSelectPhoto() {
        // Goes through the normal click path, so the hand-move tool meets the same refusal check
        // and report as a tap.
        onClick(binding.itemToolsHandMove)
        if (binding.itemToolsPhoto.isChecked) {
            binding.itemToolsPhoto.isChecked = false
        }
    }

    fun updateUndoAndRestoreState(isUndo: Boolean, isRestore: Boolean) {
        binding.itemToolsUndo.isEnabled = isUndo
        binding.itemToolsRestore.isEnabled = isRestore
    }

    fun updateUndoAndRestoreVisibility() {
        // Unlike initData, this also hides them on other devices or roles, and leaves their
        // enabled state alone.
        if (PhoneDataManager.isPad(mContext) && ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            binding.itemToolsUndo.visibility = VISIBLE
            binding.itemToolsRestore.visibility = VISIBLE
        } else {
            binding.itemToolsUndo.visibility = GONE
            binding.itemToolsRestore.visibility = GONE
        }
    }

    companion object {
        private val TAG: String = javaClass.simpleName
    }
}

/*
 * Wraps a DoodleView drawing board in a FrameLayout for one answer window. Construction sets up
 * pens, colors, action menu buttons and board settings, and the view then listens to the board for
 * readiness, page changes, sync status and item events. Callers drive it through setters such as
 * setFunction, setColor, setPenSize and setBitmap, which forward to the inner board and cache the
 * current pen, sizes and colors so a later mode switch can reapply them. The picture counter
 * bitmapCount is shared state: onItemCreate raises it, onItemDelete lowers it, and the copy menu
 * action and setBitmap check it against AnswerLayout.DEFAULT_ADD_BITMAP_LIMIT. removeAll, run on
 * detach, unhooks the listeners, releases the board and nulls doodleView, so calls forwarded to
 * the board do nothing until setMPanel supplies another.
 */
package app.cylania.videoclass.view.answer

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.IDoodleListener
import ai.velmerel.kit.data.doodle.IOperationListener
import ai.velmerel.kit.data.doodle.Operation
import ai.velmerel.kit.data.doodle.bean.UserTip
import ai.velmerel.kit.data.doodle.control.DoodleStackBean
import ai.velmerel.kit.data.doodle.control.authentication.Administrator
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.effect.DoodleColor
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.effect.DoodleShape
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle
import ai.velmerel.kit.data.doodle.items.DoodleBitmap

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassItemWatermarkBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.BitmapUtils
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.listener.IDoodleViewSyncDataListener
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.view.courseware.BlackBoardMenuManager

import com.velmerel.account.NeuAccount

import kotlin.jvm.JvmField

/**
 * 作答画板view
 */
class AnswerView(
    windowData: WindowData,
    context: Context,
    panelPage: String = DEFAULT_SUM_PAGE.toString()
) : FrameLayout(context),
    IDoodleListener,
    DoodleInterface.CourseLoadListener,
    IOperationListener {
    /** 自定义接口 */
    private var controlListener: DoodleViewControlListener? = null
    /**
     * Receives selection, edit and undo/redo stack callbacks tagged with windowData.wid; removeAll
     * sets it to null.
     */
    private var viewListener: DoodleViewListener? = null
    /**
     * Holds whatever onItemSelect last reported, including null and items that were just
     * deselected, because it is stored regardless of the selected flag.
     */
    private var selectedItem: IDoodleSelectableItem? = null

    /** view对应的数据信息 */
    private val windowData: WindowData

    /**页面改变监听 */
    private var pageChangeListener: IDoodleViewPageChangeListener? = null

    /**
     * 同步数据的状态回调
     */
    var syncDataListener: IDoodleViewSyncDataListener? = null
    /**
     * Notified first in onPageChanged with the board's wbid and the page coordinates, before
     * windowData.page is updated.
     */
    private var followTurnPageListener: IFollowTurnPageListener? = null

    /**最大动态页面数 */
    private val totalPages: String

    /**
     * pen类型
     */
    private var pen = DoodlePen.BRUSH

    /**笔类型尺寸 */
    private var penSize = 2f
    /**
     * Size applied when setFunction enters text mode 3, while penSize serves brush mode 2 and
     * onReady. setTextSize and setPenSize update them.
     */
    private var textSize = 18f

    /**笔的颜色 */
    private var penColor = 0
    /**
     * Color applied in text mode 3. setColor writes it for any tabPosition other than 2, and init
     * starts it at the white pen resource.
     */
    private var textColor = 0
    /**
     * Nullable because removeAll drops it and setMPanel can replace it. Every use goes through ?.,
     * so calls made after removal are skipped.
     */
    private var doodleView: DoodleView? = null
    /**
     * Inflated on top of the board, which sits at child index 0. Its mPageView shows the
     * "page/total" text written by getCurrentPage.
     */
    private lateinit var binding: VclassItemWatermarkBinding
    private var laserBitmap: Bitmap? = null
    /**
     * Integer part of the last page seen by onPageChanged. The start value of -1 makes the first
     * page report reset startTime.
     */
    private var lastPage = -1

    /**
     * Kept nullable so removeAll can drop it. getBmp and onItemDelete read it.
     */
    private var context: Context? = null
    /**
     * Decides whether setFunction enables drawing. onHaveAuthorized stores its argument here, and
     * unAuthorized sets it to false.
     */
    private var authorized = true
    /**
     * Count of DoodleBitmap items on the board. Item callbacks adjust it, and
     * setCurrentBitmapCount can overwrite it outright.
     */
    internal var bitmapCount = 0
    /**
     * True while a picture is selected. Picture deletion clears it, and so does switching
     * setFunction to any mode other than 1.
     */
    private var bitmapSelected = false
    /**
     * Becomes true only on sync status 2. Any other status resets it, and so do removeAll and the
     * isSyncSuccess setter.
     */
    private var syncSuccess = false
    /**
     * Plain stored value exposed through getAnswerState and setAnswerState; nothing in this class
     * interprets it.
     */
    internal var answerState = 0
    /**
     * Timestamp in milliseconds, reset whenever the integer page number changes in onPageChanged
     * and settable through setStart.
     */
    private var startTime: Long = 0

    init {
        this.windowData = windowData
        this.context = context
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
        totalPages = panelPage
        // The board is added at index 0 before the binding inflates with attachToRoot true, so the
        // watermark layout becomes the second child and draws above the board.
        doodleView = DoodleView(context)
        addView(doodleView, 0)
        binding =
            VclassItemWatermarkBinding.inflate(LayoutInflater.from(context), this, true)
        if (!AndroidApiAdapter.getIsCn()) {
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
        }
        // Registers this view as the board's initial callback and operation listener; removeAll
        // later passes null to both.
        doodleView?.setDoodleInitialCallback(this)
        doodleView?.setOperationListener(this)
        doodleView?.setTypeface(AndroidApiAdapter.getDoodleTypeface())
        // The world is one unit wide and panelPage pages tall. panelPage is parsed with toInt, so
        // a non-numeric value throws NumberFormatException during construction; the default is
        // DEFAULT_SUM_PAGE as text.
        doodleView?.setWorldWH(1, panelPage.toInt())

        //颜色初始化
        penColor = ContextCompat.getColor(context, R.color.color_pen_red)
        textColor = ContextCompat.getColor(context, R.color.color_pen_white)
        pen = DoodlePen.BRUSH
        doodleView?.settings()?.setUserInfoDelayTime(5000)
        doodleView?.settings()?.setRotateHandlerOpened(ClassConfigManager.isElementRotation)
        doodleView?.actionMenu?.contentView?.setBackgroundResource(R.drawable.vclass_blackboard_actionmenu_bg)

        // The copy button's lambda is evaluated by the menu when it runs, so it reads bitmapCount
        // live. For example, with a limit of 3 and three pictures present, 3 < 3 is false and
        // copying is refused.
        val menuList = mutableListOf<BlackBoardMenuManager>()
        menuList.add(BlackBoardMenuManager(4))
        menuList.add(BlackBoardMenuManager(3))
        menuList.add(
            BlackBoardMenuManager(6).apply {
                // 图片数量未达到上限时才允许复制
                checkCanCopyBitmap = {
                    bitmapCount < AnswerLayout.DEFAULT_ADD_BITMAP_LIMIT
                }
            }
        )
        menuList.add(BlackBoardMenuManager(BlackBoardMenuManager.ACTION_BTN_DELETEITEM))
        doodleView?.actionMenu?.addActionButton(menuList)

        // Returns false so the event still reaches the board's own touch handling. performClick on
        // ACTION_UP keeps click accessibility, and editable is computed only for the log line.
        doodleView?.setOnTouchListener { v: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            val editable = NeuAccount.getUid() == this.windowData.uid
            LogUtils.i(
                "touch",
                "wid: " + this.windowData.wid + " onTouch " + editable + " handle = " + event.getPointerId(
                    0
                ) + " wdwid:" + this@AnswerView.windowData.wid
            )
            false
        }
        // Windows whose wid is not 20000 get transparent backgrounds on both views. Wid 20000 gets
        // opaque dark colors, and scroll sync is also turned off for it below.
        if (windowData.wid != 20000L) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.color00000000))
            doodleView?.setBackgroundColor(ContextCompat.getColor(context, R.color.color00000000))
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_373940))
            doodleView?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FF383838))
        }
        doodleView?.setColor(DoodleColor(penColor))
        // Authenticates the board as an Administrator for the signed-in account uid, with canLaser
        // invoked on it.
        doodleView?.setAuthentication(Administrator(NeuAccount.getUid()).apply { canLaser() })
        binding.mPageView.setStartColor(ContextCompat.getColor(context, R.color.color_737477))
        binding.mPageView.setEndColor(ContextCompat.getColor(context, R.color.color_737477))
        doodleView?.setLaserBmp(laserBitmap)
        doodleView?.setNoSyncScroll(windowData.wid == 20000L)
        // Runs after authorized has been set to true, so brush mode starts with drawing enabled,
        // penSize 2 and the red pen color.
        setFunction(2) //画笔模式
        doodleView?.settings()?.setDragPathPointOpened(ClassConfigManager.isGeometricFigureEdit)
        doodleView?.settings()?.setRotateHandlerOpened(ClassConfigManager.isElementRotation)
        doodleView?.settings()?.setImageRotatedHandlerOpened(ClassConfigManager.isPictureRotation)
        doodleView?.settings()?.rotateHandlerPicture(R.drawable.svg_geometry_rotate)
        // Uses EMULATION when the brushStroke config flag is set and NORMAL otherwise. setLineType
        // repeats the same rule for solid lines.
        doodleView?.settings()
            ?.strokeStyle(if (ClassConfigManager.brushStroke) DoodleStrokeStyle.EMULATION else DoodleStrokeStyle.NORMAL)
        doodleView?.settings()?.openEmulationCompatibleMode(ClassConfigManager.brushStrokeMode == 1)
        doodleView?.settings()?.setBitmapOptimize(ConstantUtils.isBitmapOptimize)
        doodleView?.settings()?.setIntersects(ClassConfigManager.isIntersects)
        // 加载激光笔圖片
        laserBitmap = BitmapUtils.getBitmapFromVectorDrawable(context, R.drawable.ic_laser_green)
        doodleView?.setLaserBmp(laserBitmap)
        AndroidApiAdapter.getColor(R.color.color_pen_green)
    }

    fun clearAll() {
        // Clears the whole board, while clearCurrentPageData calls clearAvaiable for the current
        // page only.
        doodleView?.clear()
    }

    /**
     * 清除当前页数据
     */
    fun clearCurrentPageData() {
        doodleView?.clearAvaiable()
    }

    fun getAllTranX(): Float {
        // Returns 0 once the board has been removed.
        return doodleView?.allTranX ?: 0f
    }

    fun getAllTranY(): Float {
        return doodleView?.allTranY ?: 0f
    }

    fun setAllTranslation(tranX: Float, tranY: Float) {
        // Moves the DoodleView as an Android view through translationX/Y; this is a different
        // property from the board's allTranX/allTranY read by the getters above.
        doodleView?.translationX = tranX
        doodleView?.translationY = tranY
    }

    @SuppressLint("ClickableViewAccessibility")
    fun onHaveAuthorized(authorized: Boolean) {
        // Drawing, multi-finger scroll and single-finger scroll are enabled whatever the argument
        // is. The argument only lands in authorized, which the next setFunction call consults.
        this.authorized = authorized
        doodleView?.setEnableDraw(true)
        doodleView?.setMultiFingerScroll(true)
        doodleView?.setOnlyDraw(false)
        doodleView?.settings()?.setSingleFingerScrollOpen(true)
        val toolViewInfo = CalculateCourseUtils.instance.toolViewInfo
        val bBoardRightBottomX = toolViewInfo.bBoardRightBottom_X
        val bBoardLeftTopX = toolViewInfo.bBoardLeftTop_X
        val bBoardRightBottomY = toolViewInfo.bBoardRightBottom_Y
        val bBoardLeftTopY = toolViewInfo.bBoardLeftTop_Y
    }

    /**取消授权，停止绘制 */
    fun unAuthorized() {
        // Also turns edit mode off. Because authorized is now false, later setFunction calls keep
        // drawing disabled.
        authorized = false
        doodleView?.setEditMode(false)
        doodleView?.setEnableDraw(false)
        doodleView?.setMultiFingerScroll(false)
        doodleView?.settings()?.setSingleFingerScrollOpen(false)
    }

    fun getStart(): Long = startTime

    fun setStart(start: Long) {
        this.startTime = start
    }

    fun isCurrentPageHaveElement(): Boolean {
        // Counts only items on the current page, and reports false when the board is gone.
        return (doodleView?.currentPageItems?.size ?: 0) > 0
    }

    override fun onDetachedFromWindow() {
        // Tears the board down before super runs, while this view is still attached.
        removeAll()
        super.onDetachedFromWindow()
    }

    override fun onReady(doodle: IDoodle?) {
        // A null doodle is ignored. Otherwise the cached penSize and pen are applied, the zoomer
        // scale is set to 3, and the board is moved to the page stored in windowData.
        if (doodle != null) {
            doodle.setSize(penSize)
            doodle.setPen(pen)
            doodle.setZoomerScale(3.0f)
            doodleView?.setPageNum(getPage())
        }
    }

    override fun getBmp(bmpName: String?): Bitmap? {
        val img: Int
        // Only the exact name picks the student laser image. Any other name, null included, falls
        // back to ic_wb_laser, since the nullable equals returns false for null.
        img = if (bmpName.equals("ic_k12_laser_student")) {
            R.mipmap.ic_k12_laser_student
        } else {
            R.mipmap.ic_wb_laser
        }
        return BitmapUtils.getBitmapFromVectorDrawable(context, img)
    }

    override fun onCourseLoaded(wbid: Long) {
    }

    override fun onSyncStatusChanged(status: Int) {
        // Status 2 sets success and notifies the listener, and status 3 clears it and reports
        // failure. Every other status clears the flag without notifying. The wid passed is the
        // board's wbid, not windowData.wid.
        if (2 == status) {
            syncSuccess = true
            syncDataListener?.onSyncDataSuccess(wid)
        } else if (3 == status) {
            syncSuccess = false
            syncDataListener?.onSyncDataFailure(wid)
        } else {
            syncSuccess = false
        }
    }

    override fun onPageChanged(pageNum: Float, curPageX: Float, curPageY: Float) {
        // Order: the follow listener fires, then the page is stored as a float string (3.0 becomes
        // "3.0"), then the page listener gets windowData.wid. Going from 3.0 to 3.5 keeps
        // startTime, while going from 3.5 to 4.0 resets it.
        followTurnPageListener?.onFollowTurnPage(wid, curPageX, curPageY)
        setPage(pageNum.toString())
        val i = pageNum.toInt()
        pageChangeListener?.onPageChanged(windowData.wid, pageNum)
        if (lastPage != i) {
            lastPage = i
            startTime = System.currentTimeMillis()
        }
    }

    /**元素创建时触发 */
    override fun onItemCreate(doodle: IDoodle, item: IDoodleItem, isComplete: Boolean): Boolean {
        // Counts every DoodleBitmap the board reports, whatever isComplete is.
        if (item is DoodleBitmap) {
            ++bitmapCount
        }
        LogUtils.i(
            "AnswerView",
            "onItemCreate : " + bitmapCount + ", " + AnswerLayout.DEFAULT_ADD_BITMAP_LIMIT
        )
        return true
    }

    /**元素删除时触发 */
    override fun onItemDelete(doodle: IDoodle, items: List<IDoodleItem>?): Boolean {
        // A null list leaves the count unchanged. Each deleted picture lowers the count by one, so
        // deleting two pictures lowers it by 2. It also clears bitmapSelected and tells a
        // VideoAroundClassActivity host to stop intercepting touches.
        if (items != null) {
            for (item in items) {
                if (item is DoodleBitmap) {
                    --bitmapCount
                    bitmapSelected = false
                    if (context is VideoAroundClassActivity) {
                        (context as VideoAroundClassActivity).onInterceptTouchEvent(false)
                    }
                }
            }
        }
        LogUtils.i(
            "AnswerView",
            "onItemDelete : " + bitmapCount + ", " + AnswerLayout.DEFAULT_ADD_BITMAP_LIMIT
        )
        return true
    }

    /**元素选中状态变化时触发 */
    override fun onItemSelect(
        doodle: IDoodle, item: IDoodleSelectableItem?,
        selected: Boolean
    ): Boolean {
        // bitmapSelected follows the flag only for pictures. Any item, null included, is stored
        // and forwarded with windowData.wid.
        if (item != null) {
            if (item is DoodleBitmap) {
                bitmapSelected = selected
            }
        }
        selectedItem = item
        viewListener?.onSelectableItem(windowData.wid, item, selected)
        return true
    }

    override fun onItemRotate(doodle: IDoodle, item: IDoodleSelectableItem, rotate: Float): Boolean {
        // Rotate, move, scale, lock and board-move callbacks here all return true and do nothing
        // else.
        return true
    }

    override fun onItemMoved(doodle: IDoodle, item: IDoodleSelectableItem): Boolean {
        return true
    }

    override fun onItemScale(doodle: IDoodle, item: IDoodleSelectableItem, scale: Float): Boolean {
        return true
    }

    override fun onItemLock(doodle: IDoodle, item: IDoodleSelectableItem, isLock: Boolean): Boolean {
        return true
    }

    override fun onMoveBoard(doodle: IDoodle, tranX: Float, tranY: Float): Boolean {
        return true
    }

    override fun onEditItemSelected(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        isEdit: Boolean
    ): Boolean {
        // Passes the item first and the wid second, which is the reverse of onSelectableItem's
        // order.
        viewListener?.onEditSelectedItem(item, windowData.wid, isEdit)
        return true
    }

    override fun onError(code: Int, msg: String?) {
        LogUtils.e("AnswerView", "setCourse callback onError code = $code, msg = $msg")
    }

    override fun getUserTips(handle: Long): UserTip {
        // Without a control listener, including after removeAll, this returns a UserTip with an
        // empty name and null.
        return controlListener?.getNickName(handle) ?: UserTip("", null)
    }

    override fun onTouch(isTouch: Boolean) {
        // Writes a flag held on ConstantUtils rather than on this view, so whichever board
        // reported last sets its value.
        ConstantUtils.isTouch = isTouch
    }

    /**撤销或重做时触发 */
    override fun onItemUndoOrRedo(
        doodle: IDoodle,
        commands: List<DoodleStackBean>,
        undoOrRedo: Boolean
    ): Boolean {
        LogUtils.i(
            "AnswerView",
            "===onItemUndoOrRedo===doodle:$doodle===commands:$commands===isUndo:$undoOrRedo"
        )
        return true
    }

    override fun onItemURStackSizeChanged(doodle: IDoodle, undoSize: Int, redoSize: Int) {
        // Forwards the undo and redo stack sizes tagged with windowData.wid.
        viewListener?.onItemURStackSizeChanged(windowData.wid, undoSize, redoSize)
        LogUtils.i(
            "AnswerView",
            "===onItemURStackSizeChanged===doodle:$doodle===undoSize:$undoSize===redoSize:$redoSize"
        )
    }

    override fun onItemLockOperation(doodle: IDoodle, item: IDoodleSelectableItem, operation: Operation) {
        LogUtils.i(
            "AnswerView",
            "===onItemLockOperation===doodle:$doodle===item:$item===operation:$operation"
        )
    }

    fun setMPanel(mPanel: DoodleView?) {
        // Only swaps the reference. The listeners, settings and child view set up in init stay
        // with the board that was there before.
        doodleView = mPanel
    }

    fun getAnswerState(): Int {
        return answerState
    }

    fun setAnswerState(answerState: Int) {
        this.answerState = answerState
    }

    fun synPanelData(uid: Long) {
        // Pulls board data from the given uid; wbid and toUid are only logged.
        val wbid = windowData.wid
        val toUid = getAnswerViewToUid()
        LogUtils.i(
            "AnswerView",
            "synPanelData: wbid: $wbid, answerViewToUid: $toUid, syncFromUid: $uid"
        )
        doodleView?.syncFromUid(uid)
    }

    val isRedo: Boolean
        get() {
            // Reports false once the board has been removed; isUndo below behaves the same way.
            return doodleView?.canRedo() ?: false
        }

    fun redo() {
        doodleView?.redo()
    }

    fun undo() {
        doodleView?.undo()
    }

    val isUndo: Boolean
        get() {
            return doodleView?.canUndo() ?: false
        }

    /**
     * 获取当前页码并刷新页码显示
     * @return
     */
    fun getCurrentPage(): String {
        // Also refreshes the page label as a side effect. A page of "3.0" with totalPages "10"
        // truncates to 3 and gives "3/10".
        val currentPage = windowData.page?.toFloat() ?: 1F
        val pageNumber = currentPage.toInt()
        binding.mPageView.text = "$pageNumber/$totalPages"
        return "$pageNumber/$totalPages"
    }

    fun getCurrentViewPage(): Float {
        // Returns the same value as getPage; a non-numeric page throws NumberFormatException.
        return windowData.page.toFloat()
    }

    /**
     * 获取当前页
     * @return
     */
    fun getPage(): Float {
        return windowData.page.toFloat()
    }

    /**
     * 设置当前页
     * @param page
     */
    fun setPage(page: String) {
        // onPageChanged writes values such as "2.0" here, and the getters parse them back with
        // toFloat.
        windowData.page = page
    }

    fun setPageChangeListener(listener: IDoodleViewPageChangeListener) {
        pageChangeListener = listener
    }

    fun setEnableDraw(isEnableDraw: Boolean) {
        // Switches drawing, single-finger scroll and multi-finger scroll together, while
        // setOnlyEnableDraw below switches drawing alone.
        LogUtils.i("AnswerView", "setEnableDraw: $isEnableDraw, wid: $wid")
        doodleView?.settings()?.enableDraw(isEnableDraw)
        doodleView?.settings()?.setSingleFingerScrollOpen(isEnableDraw)
        doodleView?.settings()?.openMultiFingerScroll(isEnableDraw)
    }

    fun setOnlyEnableDraw(isEnableDraw: Boolean) {
        LogUtils.i("AnswerView", "setOnlyEnableDraw: $isEnableDraw, wid: $wid")
        doodleView?.settings()?.enableDraw(isEnableDraw)
    }

    val wid: Long
        get() {
            // Reads the board's wbid and falls back to 1 once the board is gone. This can differ
            // from windowData.wid, which the item callbacks use.
            return doodleView?.wbid ?: 1L
        }

    var isSyncSuccess: Boolean
        get() {
            return syncSuccess
        }
        /**
         * 设置同步成功
         * @param androidSuccess
         */
        set(androidSuccess) {
            // Lets callers override the value set by onSyncStatusChanged.
            syncSuccess = androidSuccess
        }
    val currentBitmapCount: Int
        get() {
            return bitmapCount
        }

    fun setCurrentBitmapCount(bitmapCount: Int) {
        // Later create and delete callbacks adjust the count starting from this value, and
        // setBitmap checks against it.
        this.bitmapCount = bitmapCount
    }

    /**
     * 获取屏幕上有多少元素
     * @return
     */
    val itemCount: Int
        get() {
            // Returns 0 once the board has been removed.
            LogUtils.i("AnswerView", "WhiteBoard getItemCount ")
            return doodleView?.itemCount ?: 0
        }

    fun upDataViewWidth(width: Int, height: Int) {
        // Needs existing layout params. The ratio is width over height as a float, so 1600x900
        // gives about 1.78, and it is passed with windowData.wid to setBoardId.
        val layoutParams = getLayoutParams()
        layoutParams.width = width
        layoutParams.height = height
        setLayoutParams(layoutParams)
        setProportion(width * 1.0f / height)
    }

    fun setProportion(proportion: Float) {
        doodleView?.setBoardId(windowData.wid, proportion)
    }

    fun setSupportTurnPage(supportTurnPage: Boolean) {
        // Page turning is tied to multi-finger scroll on the board.
        doodleView?.setMultiFingerScroll(supportTurnPage)
    }

    /**
     * 设置画笔模式
     * @param editPen
     */
    fun setFunction(editPen: Int) {
        // Mode codes: 0 is mouse with edit mode, 1 selector, 2 brush with penSize and penColor, 3
        // text with textSize and textColor, 4 bitmap pen (the cached pen is left unchanged), 5
        // eraser, 7 laser. Any other code changes only the edit, draw and zoomer state.
        doodleView?.setEditMode(editPen == 0)
        doodleView?.setOnlyDraw(false)
        doodleView?.setEnableDraw(authorized)
        // The later call decides the result: when authorized, drawing ends up enabled for every
        // mode except 0, which instead turns on edit mode.
        doodleView?.setEnableDraw(authorized && editPen != 0)
        if (editPen == 0) {
            doodleView?.setPen(DoodlePen.MOUSE)
            pen = DoodlePen.MOUSE
        }
        if (editPen == 1) {
            doodleView?.setPen(DoodlePen.SELECTOR)
            pen = DoodlePen.SELECTOR
        }
        if (editPen == 2) {
            doodleView?.setPen(DoodlePen.BRUSH)
            doodleView?.setSize(penSize)
            doodleView?.setColor(DoodleColor(penColor))
            pen = DoodlePen.BRUSH
        }

        if (editPen == 3) {
            doodleView?.setPen(DoodlePen.TEXT)
            doodleView?.setSize(textSize)
            doodleView?.setColor(DoodleColor(textColor))
            pen = DoodlePen.TEXT
        }
        if (editPen == 4) {
            doodleView?.setPen(DoodlePen.BITMAP)
        }

        if (editPen == 5) {
            // Mode 5 switches to the eraser only when the zoomer is off. Every other mode turns an
            // active zoomer off and reapplies penSize.
            if (!(doodleView?.isEnableZoomer ?: false)) {
                doodleView?.setPen(DoodlePen.ERASER2)
                pen = DoodlePen.ERASER2
                doodleView?.enableZoomer(false)
            }
        } else {
            if (doodleView?.isEnableZoomer ?: false) {
                doodleView?.enableZoomer(false)
                doodleView?.setSize(penSize)
            }
        }
        if (editPen == 7) {
            doodleView?.setPen(DoodlePen.LASER)
            pen = DoodlePen.LASER
        }

        // When penColor matches one of these four translucent colors, the size becomes 12 in every
        // mode. For example, a translucent red brush draws at 12 instead of penSize.
        if (penColor == AndroidApiAdapter.getColor(R.color.color_80FF0000) ||
            penColor == AndroidApiAdapter.getColor(R.color.color_80FAC800) ||
            penColor == AndroidApiAdapter.getColor(R.color.color_800066FF) ||
            penColor == AndroidApiAdapter.getColor(R.color.color_8047C8F0)
        ) {
            doodleView?.setSize(12f)
        }
        // The picture-selected flag survives only in selector mode 1.
        if (editPen != 1) {
            bitmapSelected = false
        }
    }

    /** 发送激光笔消息 */
    fun setPeerLaser(uId: String) {
        // Passes the uid string through to the board's laser handling.
        doodleView?.setPeerLaser(uId)
    }

    /** 设置激光笔bitmap */
    fun setLaserBitmap(bitmap: Bitmap) {
        // Caches the bitmap so removeAll can recycle it, and hands it to the board right away.
        laserBitmap = bitmap
        doodleView?.setLaserBmp(laserBitmap)
    }

    fun setPenSize(size: Float) {
        // Applies the size immediately, whatever the current mode, and caches it for brush mode
        // and onReady; setTextSize does the same for text mode.
        penSize = size
        doodleView?.setSize(size)
    }

    fun setTextSize(size: Float) {
        textSize = size
        doodleView?.setSize(size)
    }

    /**
     * 设置图形
     * @param shapeId
     */
    fun setShape(shapeId: Int) {
        // An id that matches none of the four tools leaves the current shape unchanged.
        if (shapeId == R.id.toolsPenSquare) {
            doodleView?.setShape(DoodleShape.HOLLOW_RECT)
        }
        if (shapeId == R.id.toolsPenCurveLine) {
            doodleView?.setShape(DoodleShape.HAND_WRITE)
        }
        if (shapeId == R.id.toolsPenRound) {
            doodleView?.setShape(DoodleShape.OVAL_CIRCLE)
        }
        if (shapeId == R.id.toolsPenStraightLine) {
            doodleView?.setShape(DoodleShape.LINE)
        }
    }

    /**
     * 设置线条
     * @param shapeLineId
     */
    fun setLineType(shapeLineId: Int, fillShape: Boolean) {
        // Solid lines follow the brushStroke config flag, and dash lines use DASH. Other ids keep
        // the current style, while fillShape is applied in every case.
        when (shapeLineId) {
            R.id.toolsSolidLine -> doodleView?.settings()
                ?.strokeStyle(if (ClassConfigManager.brushStroke) DoodleStrokeStyle.EMULATION else DoodleStrokeStyle.NORMAL)
            R.id.toolsDashLine -> doodleView?.settings()?.strokeStyle(DoodleStrokeStyle.DASH)
        }
        doodleView?.settings()?.fillShape(fillShape)
    }

    /**
     * 设置当前面板是否对同端其他设备进行滑动同步
     * @param noSyncScrollPage false表示同步翻页，true表示禁止翻页同步
     */
    fun setNoSyncScrollPage(noSyncScrollPage: Boolean) {
        doodleView?.setNoSyncScroll(noSyncScrollPage)
    }

    /**
     * 当前视图外观宽度调整时
     *
     * @param nNewWidth       窗口当前宽
     * @param nNewHeight      窗口当前高
     * @param nOldWidth       窗口改变前的宽
     * @param nOldHeight      窗口改变前的高
     */
    fun setWidthAndHeight(
        nNewWidth: Int, nNewHeight: Int,
        nOldWidth: Int, nOldHeight: Int
    ) {
        // Passes both the new and the old window sizes to the board.
        doodleView?.setWHInBackground(nNewWidth, nNewHeight, nOldWidth, nOldHeight)
    }

    fun release(wboardId: Long) {
        // Releases the given board id, while removeAll calls the board's no-argument release.
        doodleView?.release(wboardId)
    }

    /**
     * 清除所有元素和多媒体数据
     */
    fun removeAll() {
        // The listeners are detached before clear and release, so callbacks raised during teardown
        // no longer reach this view. DialogUtils.removeAll is called as part of this teardown, and
        // the laser bitmap is recycled.
        syncSuccess = false
        doodleView?.setDoodleInitialCallback(null)
        doodleView?.setOperationListener(null)
        doodleView?.removeAllViews()
        doodleView?.removeAllViewsInLayout()
        doodleView?.clear()
        doodleView?.release()
        doodleView = null
        pageChangeListener = null
        controlListener = null
        viewListener = null
        DialogUtils.removeAll()
        laserBitmap?.recycle()
        this.context = null
    }

    /**滚动的偏移量 */
    val doodleTranslationY: Float
        get() {
            // Both translation getters return 0 once the board has been removed.
            return doodleView?.doodleTranslationY ?: 0f
        }
    val doodleTranslationX: Float
        get() {
            return doodleView?.doodleTranslationX ?: 0f
        }

    fun setDoodleTranslationY(boardTransX: Float, boardTransY: Float) {
        // Sets both the X and Y translation of the board, despite the method name.
        doodleView?.setDoodleTranslation(boardTransX, boardTransY)
    }

    fun setBitmap(chartlet: Bitmap) {
        // The check reads bitmapCount, which rises only when the board later reports the new item
        // through onItemCreate. At the limit a toast is shown and nothing is added.
        if (bitmapCount >= AnswerLayout.DEFAULT_ADD_BITMAP_LIMIT) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.doodle_view_image_max_limit))
        } else {
            doodleView?.addChartlet(chartlet)
        }
    }

    /**
     *
     * 当画笔模式调整为文字或者笔时触发
     *
     * @param selectId   画笔颜色
     * @param tabPosition 画笔模式，2为画笔，其他为文字
     */
    fun setColor(selectId: Int, tabPosition: Int) {
        // Position 2 stores the brush color, and any other position stores the text color before
        // switching to that mode. So setColor(c, 5) updates textColor and then selects the eraser.
        if (tabPosition == 2) {
            penColor = selectId
        } else {
            textColor = selectId
        }
        setFunction(tabPosition)
    }

    fun setPageNum(pageNum: Float) {
        // Does not write windowData.page; that field changes only through setPage, which
        // onPageChanged calls.
        doodleView?.setPageNum(pageNum)
    }

    fun getName(): String {
        // Returns an empty string when sourceName is null.
        return windowData.sourceName ?: ""
    }

    fun getAnswerViewToUid(): Long {
        // Returns the window's owner uid, the same value the touch listener compares with the
        // signed-in account.
        return windowData.uid
    }

    fun getFollowTurnPageListener(): IFollowTurnPageListener? {
        return followTurnPageListener
    }

    /**
     * 本端同端的画板翻页监听
     * @param followTurnPageListener
     */
    fun setFollowTurnPageListener(followTurnPageListener: IFollowTurnPageListener?) {
        this.followTurnPageListener = followTurnPageListener
    }

    fun getMPanel(): DoodleView? {
        return doodleView
    }

    fun setDoodleViewControlListener(doodleViewControlListener: DoodleViewControlListener) {
        this.controlListener = doodleViewControlListener
    }

    fun setDoodleViewListener(doodleViewListener: DoodleViewListener) {
        this.viewListener = doodleViewListener
    }

    fun setLaserColor(laserColor: Int) {}

    /**
     * 当前窗口的翻页监听
     */
    interface IDoodleViewPageChangeListener {
        /**
         * @param wid 窗口id
         * @param curPage 当前页
         */
        fun onPageChanged(wid: Long, curPage: Float)
    }

    /**
     * 当前画板操作对应的本窗口的回调
     */
    interface DoodleViewListener {
        /**
         * 当前选中元素的回调
         * @param doodleSelectableItem 当前选中的元素
         * @param wid 窗口id
         * @param selected 是否选中本元素，点击事件：true  取消选中:false
         */
        fun onSelectableItem(wid: Long, doodleSelectableItem: IDoodleSelectableItem?, selected: Boolean)

        /**
         * 画板撤回或者前进的对应的撤回和重做栈的大小
         * @param wid 窗口id
         * @param undoStackSize 撤回栈的大小
         * @param redoStackSize 重做栈的大小
         */
        fun onItemURStackSizeChanged(wid: Long, undoStackSize: Int, redoStackSize: Int) {}

        /**
         * 当前编辑选中元素的回调
         * @param doodleSelectableItem 当前编辑选中的元素
         * @param wid 窗口id
         * @param edit 是否是编辑元素性：true  取消编辑状态:false
         */
        fun onEditSelectedItem(
            doodleSelectableItem: IDoodleSelectableItem?,
            wid: Long,
            edit: Boolean
        )
    }

    /**
     * 画板的数据回调控制
     */
    interface DoodleViewControlListener {
        /**
         * 获取画板里面的人名字
         * @param uid 用户id
         */
        fun getNickName(uid: Long): UserTip
    }

    interface IFollowTurnPageListener {
        /**
         * Called with the board's wbid and the page coordinates at the start of onPageChanged.
         */
        fun onFollowTurnPage(sourceID: Long, curPageX: Float, curPageY: Float)
    }

    companion object {
        /**
         * Mutable and read as the constructor's default argument, so a change affects views
         * created afterwards.
         */
        @JvmField
        var DEFAULT_SUM_PAGE = 10
    }
}

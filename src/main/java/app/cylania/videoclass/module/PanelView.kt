/*
 * Turns a doodle board into a class blackboard. It shows courseware pages as downloaded images, or
 * as an HTML PPT whose URL goes through operatePPTListener, lets permitted users draw, and reports
 * page, sync and undo/redo changes to listeners. setFunction maps toolbar ids to pens, sizes and
 * colors, and getTouchListener decides whether a touch draws, scales, goes to the PPT, drops a
 * stamp or is swallowed. setCourseWarePath fills mCourseware with a loading placeholder; filter
 * and onLoadCourseWare then queue downloads around the shown page, and loadCoursePage posts each
 * result back to the UI thread, where addArrList stores it and pushes the list to setCourseware.
 * mPage, mIsReady and mIsRemove are shared across these paths: nothing loads before onReady, and
 * removeAll stops later callbacks from changing the board.
 */
package app.cylania.videoclass.module

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.bean.UserTip
import ai.velmerel.kit.data.doodle.control.authentication.Administrator
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.effect.DoodleColor
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.effect.DoodleShape
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils
import ai.velmerel.sdk.utils.concurrentHashMap

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppContext
import app.cylania.course.entry.ClassConfigManager
import app.cylania.thread.ThreadData
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.BitmapUtils
import app.cylania.utils.DialogUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.UIUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.IOperateNormalCourseListener
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.listener.IDoodleViewSyncDataListener
import app.cylania.videoclass.module.courseware.CourseDownloadTask
import app.cylania.videoclass.module.courseware.IDownloadTaskListener
import app.cylania.videoclass.view.courseware.BlackBoardMenuManager
import app.cylania.videoclass.view.title.NetManager
import app.cylania.workspace.entry.TaskPanelEditEntry
import app.cylania.workspace.ui.ScaleGestureDetector
import unnamed.DispatchRunnable7

import com.velmerel.account.NeuAccount

import java.io.File

import kotlin.math.roundToInt

/** 视频课黑板 */
class PanelView(context: Context) : DoodleView(context), IDoodleWrapperListener, DoodleInterface.CourseLoadListener, IOperationWrapperListener {
    /**
     * Keyed by the 1-based page number. Filled only on out-of-class panels, with the width and
     * height of each downloaded page image. Only the bounds are decoded, so no pixels are loaded.
     */
    val indexToImageEntityMap = HashMap<Int, ImageEntity>()

    /** 画板是否已就绪 */
    private var mIsReady = false

    /** 是否正在缩放 */
    private var mIsScaling = false

    /**
     * 文档转码的图片集
     */
    private var mCourseware: Array<String> = arrayOf()

    /** ppt路径 */
    private val mCoursewarePath = arrayListOf<String>()

    /** ppt总页数 */
    private var mPanelPage = 100

    /** 当前白板所在页码. */
    private var mPage = 1f
    /** 当前页面. */
    private var mCurrentPage = -1
    /** 画笔大小. */
    var mPenSize = 2f
    /** 画笔颜色. */
    var mPenColor = 0
    /** 文字大小. */
    var mTextSize = 18f
    /** 文字颜色 */
    var mTextColor = 0
    /** 画笔类型. */
    var mDoodlePen = DoodlePen.BRUSH
    /** 类型 */
    var mType = ""

    /** 是否是课外画板 */
    private var isOutClassPanel = false

    /** ppt的wid或者白板id */
    var wid = 1L

    /**
     * Sent with every courseware download, both to downloadFile.downLoad and to
     * CourseDownloadTask.
     */
    var sourceId = ""

    /**
     * The page the board moves to in onCourseLoaded after a saved course that this user loaded has
     * finished loading.
     */
    var writingBoardPage = 1f

    /**
     * removeAll sets this to null. After that, every download here yields no file and counts as a
     * failure, and putCourseImageToBlackBoard starts no tasks.
     */
    var downloadFile: DownloadFile? = null

    /**
     * Gets only multi-pointer touches, and only while the user has control permission.
     */
    var scaleGestureDetector: ScaleGestureDetector? = null

    /** 是否接收触屏事件给ppt */
    var mIsSendTouchEventToWebView = false

    /** 移除view */
    var mIsRemove = false

    /**
     * Link to the PPT web view, used to load URLs, forward touches, switch touch forwarding and
     * report focus by wid.
     */
    var operatePPTListener: IOperatePPTListener? = null

    /**
     * Runs from onCourseLoaded only when the load was started by the local user.
     */
    var blackboardWritingLoadCompletedListener: (() -> Unit)? = null

    /**
     * True means the board's scrolling follows the class. Scrolling then needs both drawing
     * enabled and the class scroll switch. False lets the board always scroll on its own, and
     * onSyncStatusChanged then jumps to the page stored for this wid.
     */
    var courseSyncScroll = true
        set(value) {
            field = value
            // The base class receives the opposite of this flag.
            setNoSyncScroll(!value)
            if (value) {
                doodleScrollable(isEnableDraw && ClassConfigManager.isScroll)
            } else {
                doodleScrollable(true)
            }
        }

    /**
     * Told about download results, page changes and when a page's panel should be refreshed.
     */
    var normalCourseListener: IOperateNormalCourseListener? = null

    /**
     * Group used to look up window data in onSyncStatusChanged and sent with goPage.
     */
    var groupId = 0L

    /** 课件加载中的占位图路径 */
    private val loadWait: String =
        if (!AndroidApiAdapter.getIsCn()) context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + "/baseLoadCourse/loadCourseEn.png" else context.getExternalFilesDir(
            Environment.DIRECTORY_PICTURES
        )?.absolutePath + "/baseLoadCourse/loadCourseCN.png"

    /**
     * Stamp image set through setIconBitmap. On out-of-class panels each finger lift drops a copy
     * of it centred on the touch point.
     */
    private var currentBitmap: Bitmap? = null
    /**
     * Number of DoodleBitmap items on the board, kept up to date by onItemCreate and onItemDelete.
     * It places new images on the setBitmap grid and enforces the 100-image limit.
     */
    private var currentBitmapCount = 0
    /**
     * Half the stamp's size, cached by setIconBitmap so the touch handler can centre the stamp
     * without measuring it again.
     */
    private var halfBitmapWidth = 0
    private var halfBitmapHeight = 0

    /**
     * Teachers always qualify. Students qualify only while the class user-tools switch is on.
     */
    private fun isAuthorized(): Boolean = (ConstantUtils.isTeach(ClassConfigManager.roleType)
            || (ConstantUtils.isStudent(ClassConfigManager.roleType) && ClassConfigManager.isUserTools))

    /**
     * Applies a toolbar choice, where id is a tool view id or null. In class with tools hidden, it
     * turns off edit and draw and returns early. Otherwise each matching id sets the pen, and
     * mDoodlePen keeps the same value so that onReady can restore it.
     */
    fun setFunction(id: Int?) {
        if (!isOutClassPanel && !ClassConfigManager.isShowTools()) {
            isEditMode = false
            isEnableDraw = false
            mIsScaling = ClassConfigManager.isScroll
            return
        }
        // Selection (edit) mode is on only for the hand-move tool.
        isEditMode = id != null && id == R.id.itemToolsHandMove

        // Draw-only unless class scrolling is on. HTML PPTs are always draw-only and leave
        // isEnableDraw unchanged.
        isOnlyDraw = !ClassConfigManager.isScroll

        if (FileUtils.isPPTHtml(mType)) {
            isOnlyDraw = true
        } else {
            // Drawing is on for a null id and for every tool except the mouse, but only with user
            // tools allowed or on an out-of-class panel.
            isEnableDraw = ((id == null || id != R.id.itemToolsMoveMouse) && (ClassConfigManager.isUserTools || isOutClassPanel))
        }

        // The mouse tool sends touches to the PPT web view, and the second argument passes on
        // whether user tools are allowed. Every other choice turns forwarding off.
        if (id != null && id == R.id.itemToolsMoveMouse) {
            // moveMouse
            val pen = DoodlePen.MOUSE
            this.pen = pen
            mDoodlePen = pen
            // setPPT模式
            mIsSendTouchEventToWebView = true
            operatePPTListener?.updateIsSendTouchEventToWebView(true, ClassConfigManager.isUserTools)
        } else {
            // setPPT模式
            mIsSendTouchEventToWebView = false
            operatePPTListener?.updateIsSendTouchEventToWebView(false, false)
        }

        if (id != null && id == R.id.itemToolsHandMove) {
            // selector
            val pen = DoodlePen.SELECTOR
            this.pen = pen
            mDoodlePen = pen
        }
        // The eraser is set only while the zoomer is off. Choosing any other tool while the zoomer
        // is on closes it and restores mPenSize.
        if (id != null && id == R.id.itemToolsRubber) {
            // eraser
            if (!isEnableZoomer()) {
                val pen = DoodlePen.ERASER2
                this.pen = pen
                mDoodlePen = pen
                enableZoomer(false)
            }
        } else {
            if (isEnableZoomer()) {
                enableZoomer(false)
                size = mPenSize
            }
        }
        if (id != null && id == R.id.itemToolsPen) {
            // pen
            val pen = DoodlePen.BRUSH
            this.pen = pen
            // The four translucent highlighter colors always draw at size 12. Other colors use
            // mPenSize, the same rule as setPenSize.
            if (mPenColor == ContextCompat.getColor(context, R.color.color_80FF0000)
                || mPenColor == ContextCompat.getColor(context, R.color.color_80FAC800)
                || mPenColor == ContextCompat.getColor(context, R.color.color_800066FF)
                || mPenColor == ContextCompat.getColor(context, R.color.color_8047C8F0)
            ) {
                size = 12f
            } else {
                size = mPenSize
            }
            color = DoodleColor(mPenColor)
            mDoodlePen = pen
        }
        if (id != null && id == R.id.itemToolsLaser) {
            // laser
            val pen = DoodlePen.LASER
            this.pen = pen
            mDoodlePen = pen
        }
        // Text uses its own size and color fields, not the pen's.
        if (id != null && id == R.id.itemToolsText) {
            // text
            val pen = DoodlePen.TEXT
            this.pen = pen
            size = mTextSize
            color = DoodleColor(mTextColor)
            mDoodlePen = pen
        }
    }

    private fun loadCurrentPPTWebView(path: String) {
        // The board background is set to the base_dialog_trans color before the URL is handed to
        // the listener.
        setBackgroundColor(ContextCompat.getColor(context, R.color.base_dialog_trans))
        operatePPTListener?.loadUrl(path)
    }

    /**
     * page is 1-based. With nothing to load, only out-of-class panels push the list again.
     * Otherwise the list is pushed first so placeholders show, then one task per missing index is
     * queued, keyed "wid-index" and flagged with whether the view is visible.
     */
    private fun onLoadCourseWare(page: Int) {
        val arrIndex: ArrayList<Int> = getLoadCourseImage(page - 1)
        if (arrIndex.isEmpty()) {
            if (isOutClassPanel) {
                setCourseware(mCourseware.toList())
            }
            return
        }

        setCourseware(mCourseware.toList())

        for (index in arrIndex) {
            panelViewListener?.onDownLoad(
                ThreadData(Runnable { loadCoursePage(index) }, "$wid-$index"),
                visibility == VISIBLE
            )
        }
    }

    /**
     * Returns 0-based indices whose slot is empty or still the placeholder: the current index,
     * then the previous one, then up to three following ones, stopping at the end of the list.
     * With 10 unloaded pages, index 4 gives [4, 3, 5, 6, 7] and index 8 gives [8, 7, 9].
     */
    private fun getLoadCourseImage(index: Int): ArrayList<Int> {
        val arrIndex = arrayListOf<Int>()
        val pathLen = mCoursewarePath.size
        // Only the current index is checked against the path count. The previous and following
        // lookups assume mCourseware is at least as long as mCoursewarePath, which
        // setCourseWarePath keeps by growing the array.
        if (index < pathLen && (mCourseware[index] == "" || mCourseware[index] == loadWait)) {
            //load current page
            arrIndex.add(index)
        }

        val preIndex = index - 1
        if (preIndex >= 0 && (mCourseware[preIndex] == "" || mCourseware[preIndex] == loadWait)) {
            //load pre page
            arrIndex.add(preIndex)
        }

        //load post page
        var i = 1
        // i goes from 1 to 3, and the loop also returns as soon as postIndex passes the last path.
        while (true) {
            val postIndex = index + i
            if (postIndex >= pathLen) return arrIndex
            if (mCourseware[postIndex] == "" || mCourseware[postIndex] == loadWait) {
                arrIndex.add(postIndex)
            }
            if (i == 3) return arrIndex

            i++
        }
    }

    /** 下载第index张课件图片，并在主线程刷新 */
    private fun loadCoursePage(index: Int) {
        // The slot is checked again when the task runs, because an earlier task may already have
        // filled it.
        if ((mCourseware[index] == loadWait || mCourseware[index] == "")) {
            if (mCoursewarePath.size > 0) {
                // The download is synchronous in this task. A null or missing file counts as a
                // failure.
                val file = downloadFile?.downLoad(mCoursewarePath[index], context, sourceId)
                if (file != null && file.exists()) {

                    LogUtils.i(TAG, "index = %d, onLoadCourseWare = %s", index, file.absolutePath)
                    // On the UI thread: store the image size (out-of-class only), tell the
                    // listener whether this index is the shown page (index + 1 against the integer
                    // part of mPage), then store the path.
                    ThreadUtil.runOnUIThread {
                        if (isOutClassPanel) {
                            val options = BitmapFactory.Options()
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(file.absolutePath, options)
                            indexToImageEntityMap[index + 1] = ImageEntity(
                                options.outWidth,
                                options.outHeight
                            )
                        }

                        normalCourseListener?.onNeedRefreshPanel(
                            index + 1 == mPage.toInt(),
                            index + 1
                        )
                        addArrList(index, file.absolutePath)
                    }
                } else {
                    // A failure is reported only for the page being shown. Failed neighbour pages
                    // stay silent and keep their placeholder.
                    if (mPage.toInt() == index + 1)
                        ThreadUtil.runOnUIThread {
                            normalCourseListener?.onDownloadSuccess(false)
                        }
                }
            }
        }
    }

    /**
     * Runs on the UI thread. Success is reported first, even when the panel was removed or the
     * slot already holds this path, and both of those cases then return without changes. In class
     * every update is pushed; out-of-class panels push only when the index is the shown page.
     */
    private fun addArrList(index: Int, path: String) {
        normalCourseListener?.onDownloadSuccess(true)
        val change = mCourseware[index] == path
        if (mIsRemove || change) {
            return
        }
        mCourseware[index] = path
        val print = mCourseware.contentToString()
        val value = mPage.toInt()
        LogUtils.debugI(
            "48487847474784",
            "setCourseware = $print index = $index page = $value"
        )
        if (isOutClassPanel) {
            if (mPage.toInt() == index + 1) {
                setCourseware(mCourseware.toList())
            }
        } else {
            setCourseware(mCourseware.toList())
        }
    }

    /**
     * 得到ppt的URL
     *
     * @return [String]
     */
    val pptUrl: String
        get() {
            // The first courseware path, or an empty string when there are none.
            return mCoursewarePath.firstOrNull() ?: ""
        }

    /**
     * Host of the first path when it contains an http or https scheme. Otherwise, or when parsing
     * yields no host, an empty string.
     */
    val pPTHost: String
        get() {
            if (mCoursewarePath.isEmpty()) {
                return ""
            }
            var host = ""
            val firstPath = mCoursewarePath[0]
            if (firstPath.isNotEmpty()) {
                if (firstPath.contains("https://") || firstPath.contains("http://")) {
                    val uri = Uri.parse(firstPath)
                    host = uri.host ?: ""
                }
            }
            return host
        }

    /**
     * 当前页码
     */
    var page: Float
        get() = mPage
        set(page) {
            // Only stores the value. setGoPage also moves the board and loads courseware.
            mPage = page
        }

    /** 当前页码取整 */
    val integerPage: Int
        get() = mPage.toInt()

    /**
     * 总页数
     */
    var totalPage: Int
        get() = mPanelPage
        set(totalPage) {
            mPanelPage = totalPage
        }

    fun isOutClassPanel(): Boolean {
        return isOutClassPanel
    }

    /**
     * 初始化监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // Returning true consumes the touch so the doodle base does not draw; false lets it
        // through.
        setOnTouchListener { _, event -> getTouchListener(event) }
    }

    /**
     * 处理触摸事件，返回true表示事件已被消费
     */
    private fun getTouchListener(event: MotionEvent): Boolean {
        // Out-of-class panels: each ACTION_UP with a stamp set adds the stamp with its top-left
        // corner moved up and left by half its size, clamped at 0. A 40x20 stamp at touch (15, 50)
        // goes to left 0, top 40. Always returns false, so drawing still happens.
        if (isOutClassPanel) {
            val bitmap = currentBitmap
            if (MotionEvent.ACTION_UP == event.action && bitmap != null) {
                val x = event.x.toInt()
                val y = event.y.toInt()
                val left = if (x - halfBitmapWidth <= 0) 0 else x - halfBitmapWidth
                val top = if (y - halfBitmapHeight <= 0) 0 else y - halfBitmapHeight
                addLittleChartlet(bitmap, left, top)
            }
            return false
        }
        // On a default board with slider 1, every touch is swallowed.
        if (ConstantUtils.isDefaultBoard(wid) && ClassConfigManager.slider == 1) {
            return true
        }
        if (isAuthorized()) {
            // With control permission, a down event reports focus for this wid. Multi-finger
            // events go to the scale detector and are consumed unless scaling is allowed, in which
            // case the base sees them too.
            if (haveControlPermission()) {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    operatePPTListener?.onFocusWidChange(wid)
                }
                if (event.pointerCount > 1) {
                    scaleGestureDetector?.onTouchEvent(event)
                    return !mIsScaling
                }
            }
            // In mouse mode on an HTML PPT, touches reach the web view only when the class allows
            // PPT paging control. In both cases the board consumes them.
            if (FileUtils.isPPTHtml(mType) && mIsSendTouchEventToWebView) {
                if (!ClassConfigManager.isControlPPTNext) {
                    return true
                }
                operatePPTListener?.superOnTouchEvent(event)
                return true
            }
            if (mIsSendTouchEventToWebView) {
                ClassConfigManager.mIsOpenBrowser
            }
        }
        return false
    }

    /**
     * While true, filter does not load the HTML PPT URL again.
     */
    var isPPTLoaded = false

    /**
     * Marks the board ready, which setGoPage and setCourseWarePath wait for before loading pages.
     * Restores the pen size and pen, sets the zoomer scale to 3 and moves to the stored page.
     */
    override fun onReady(doodle: IDoodle?) {
        doodle?.also {
            mIsReady = true
            it.size = mPenSize
            it.pen = mDoodlePen

            // 当前ppt放大3倍
            val getZoomerDoubleFactor = 3f
            doodle.zoomerScale = getZoomerDoubleFactor

            setPageNum(mPage)
        }

    }

    /**
     * Only loads started by this user (from equals the local uid) move to writingBoardPage and
     * fire the completion callback.
     */
    override fun onCourseLoaded(from: Long) {
        val curPage = wid
        val format = "onCourseLoaded wid = %d, from = %d, uid = %d,"
        val uid = NeuApiUtils.getInstance().mySelfUId
        LogPathUtils.LogIsPPT_I("pptInGroup", format, curPage, from, uid)
        if (from != NeuApiUtils.getInstance().mySelfUId) return
        setPageNum(writingBoardPage)
        blackboardWritingLoadCompletedListener?.invoke()
    }


    override fun onError(code: Int, message: String?) {
        LogUtils.e(TAG, "setCourse callback onError $code, $message")
    }

    /**
     * On success, a board not following class scrolling moves to the page stored for this wid in
     * the group's window data, if that data exists.
     */
    override fun onSyncStatusChanged(status: Int) {
        val currentWID = wid
        // 2：同步成功；3：同步失败
        if (2 == status) {
            syncDataListener?.onSyncDataSuccess(currentWID)
            if (!courseSyncScroll) {
                val dataTransformWindowData =
                    ClassDataManager.instance.mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)
                val windowData = dataTransformWindowData?.getWindowDataByWId(currentWID)
                LogUtils.i(
                    TAG,
                    ("onSyncDataSuccess wid: $currentWID, page: ${windowData?.page}")
                )
                if (windowData != null) {
                    setGoPage(windowData.page.toFloat())
                }
            }
        } else if (3 == status) {
            syncDataListener?.onSyncDataFailure(currentWID)
        }
    }

    /**
     * Maps each of the four highlighter colors to its matching solid pen color, and returns null
     * for any other color.
     */
    val noneFluorescenceEffectColor: Int?
        get() {
            return if (mPenColor == ContextCompat.getColor(context, R.color.color_80FF0000)) {
                ContextCompat.getColor(context, R.color.color_pen_red)
            } else if (mPenColor == ContextCompat.getColor(context, R.color.color_80FAC800)) {
                ContextCompat.getColor(context, R.color.color_pen_yellow)
            } else if (mPenColor == ContextCompat.getColor(context, R.color.color_800066FF)) {
                ContextCompat.getColor(context, R.color.color_pen_blue)
            } else if (mPenColor == ContextCompat.getColor(context, R.color.color_8047C8F0)) {
                ContextCompat.getColor(context, R.color.color_pen_cyan)
            } else {
                null
            }
        }
    private val mNicknameBgColors =
        arrayListOf(R.color.color_3664EC, R.color.color_FFB82D, R.color.color_pen_green, R.color.color_pen_red)

    /**
     * Math.random() is below 1, so the index is 0 to 3, and the check keeps it below the list
     * size. The result is a color resource id.
     */
    private fun getNickNameAndIconBgColor(): Int {
        val random: Int = (Math.random() * 4).toInt()
        val index = if (random == mNicknameBgColors.size) {
            random - 1
        } else
            random
        return mNicknameBgColors[index]
    }

    /**
     * The student laser icon only for that exact name. Any other name, null included, gets the
     * default laser icon.
     */
    override fun getBmp(fileName: String?): Bitmap? {
        val resId = if ("ic_k12_laser_student" == fileName) R.mipmap.ic_k12_laser_student else R.mipmap.ic_wb_laser
        return BitmapUtils.getBitmapFromVectorDrawable(context, resId)
    }

    /**
     * Builds the label shown beside another user's strokes. The nickname is cut to fit a width of
     * 60 on a pad or 50 on a phone, with "..." added, and drawn on a random background color. The
     * icon is drawn white and merged with a copy tinted in that same color. An empty name, or a
     * finishing or destroyed class activity, gives an empty tip with no bitmap.
     */
    override fun getUserTips(uid: Long): UserTip {
        val dataTransformUserData = ClassDataManager.instance.dataTransformUserData
        val nickName: String = dataTransformUserData?.getUserDataById(uid)?.nickName ?: ""
        val content = context
        if (!TextUtils.isEmpty(nickName) && content != null) {
            if (content is VideoAroundClassActivity) {
                if (content.isFinishing || content.isDestroyed) return UserTip("", null)
            }
            val nickNameLengthByScreen =
                if (PhoneDataManager.isPad(content)) 12f else 10f
            val nickNameMaxWidth = if (PhoneDataManager.isPad(content)) 60f else 50f
            val bgColor = getNickNameAndIconBgColor()

            val nickNameWidth = StringUtils.measureTextWidth(nickName)
            val eltWidth = StringUtils.measureTextWidth("...")
            val nickNameStr = if (nickNameWidth > nickNameMaxWidth) {
                StringUtils.breakText(nickName, nickNameMaxWidth - eltWidth) + "..."
            } else {
                nickName
            }

            val bgNickName = StringUtils.getBgText(
                nickNameStr, bgColor, R.color.color_FFFFFF,
                AndroidApiAdapter.getDimens(R.dimen.dp_2),
                nickNameLengthByScreen, UIUtils.dp2px(content, nickNameMaxWidth)
            )

            val iconBitmap = BitmapUtils.colorSvg(
                content, R.drawable.svg_nick_name_icon, R.color.color_FFFFFF
            )
            val topIconBitmap = BitmapUtils.convertDrawableToBitmap(iconBitmap)
            val iconBgBitmapChange = BitmapUtils.colorSvg(content, R.drawable.svg_nick_name_icon, bgColor)
            val tintedIconBitmap = BitmapUtils.convertDrawableToBitmap(iconBgBitmapChange)
            val iconBgBitmap = BitmapUtils.mergeNickNameBitmap(topIconBitmap, tintedIconBitmap)
            return UserTip(bgNickName!!, iconBgBitmap)
        }
        return UserTip("", null)
    }

    private var mPageToastView: TextView? = null

    /**
     * Sets this view as its own doodle and operation callback, and authenticates the account uid
     * as administrator. Then applies the class settings (stroke style, rotation handles, bitmap
     * optimisation, intersection) and installs the touch listener last.
     */
    init {
        mPageToastView =
            LayoutInflater.from(context).inflate(R.layout.vclass_blackboard_toast_msg, null) as TextView?

        setDoodleInitialCallback(this)
        setOperationListener(this)
        setTypeface(AndroidApiAdapter.getDoodleTypeface())

        //白板画布大小
        setWorldWH(1, null)
        setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_FF2C2C2C))
        //黑板权限
        setAuthentication(Administrator(NeuAccount.uid))
        //设置黑板功能
        getActionMenu().contentView.setBackgroundResource(R.drawable.vclass_blackboard_actionmenu_bg)
        // Four action-menu buttons. taskPanelSetting clears these and adds its own.
        val btns = ArrayList<BlackBoardMenuManager>()
        btns.add(BlackBoardMenuManager(3))
        btns.add(BlackBoardMenuManager(4))
        btns.add(BlackBoardMenuManager(6))
        btns.add(BlackBoardMenuManager(BlackBoardMenuManager.ACTION_BTN_DELETEITEM))
        actionMenu.addActionButton(btns)

        // 画笔昵称显示时长
        settings().setUserInfoDelayTime(2 * 1000L)
        settings().setDragPathPointOpened(ClassConfigManager.isGeometricFigureEdit)
        settings().setImageRotatedHandlerOpened(ClassConfigManager.isPictureRotation)
        settings().setRotateHandlerOpened(ClassConfigManager.isElementRotation)
        settings().rotateHandlerPicture(R.drawable.svg_geometry_rotate)

        // The log tag is taken from the settings class name through the shared tag cache.
        val simpleName = simpleTagOf(settings().javaClass.name)
        LogUtils.i(
            simpleName,
            "brushStrokeMode=%d,value:1-兼容模式；2-非兼容模式 \n brushStroke=%b,value:true代表打开笔触 false代表关闭笔触；isBitmapOptimize: " + ConstantUtils.isBitmapOptimize,
            ClassConfigManager.brushStrokeMode,
            ClassConfigManager.brushStroke
        )
        // 当前色笔模式
        settings().strokeStyle(if (ClassConfigManager.brushStroke) DoodleStrokeStyle.EMULATION else DoodleStrokeStyle.NORMAL)
        // 设置笔触模式下的画笔是否开启仿真兼容模式
        settings().openEmulationCompatibleMode(ClassConfigManager.brushStrokeMode == 1)
        settings().setBitmapOptimize(ConstantUtils.isBitmapOptimize)
        //画笔相交
        val isIntersects = when (context) {
            is VideoAroundClassActivity -> ClassConfigManager.isIntersects
            else -> true
        }
        settings().setIntersects(isIntersects)
        initListener()
    }

    /**
     * 设置多指/单指滑动
     *
     * @param scrollable 是否可滑动
     */
    private fun doodleScrollable(scrollable: Boolean) {
        val isHtml = FileUtils.isPPTHtml(mType)
        settings().openMultiFingerScroll(!isHtml && scrollable)
        settings().setSingleFingerScrollOpen(!isHtml && scrollable)
    }

    /**
     * 加载第X页的PPT或课件
     *
     * @param page 第X页
     */
    private fun filter(page: Int) {
        if (mCoursewarePath.isEmpty()) {
            return
        }
        if (FileUtils.isPPTHtml(mType)) {
            if (page in 1..mCoursewarePath.size && !isPPTLoaded) {
                val mCurrentPath = mCoursewarePath[page - 1]
                val roleType = ClassConfigManager.roleType
                val currentLanguage = LanguageUtil.getCurrentLanguage()
                val tempUrl = "${mCurrentPath}&wid=$wid&isinteraction=1&role=$roleType&language=$currentLanguage"
                loadCurrentPPTWebView(NetManager.spliceUrlRate(tempUrl))
            }
        } else {
            if (page > 0 && page <= mCoursewarePath.size) {
                onLoadCourseWare(page)
            }
        }
    }

    /**
     * Tells the listener which item and wid are being edited, then lets the base handle the
     * selection.
     */
    override fun onEditItemSelected(doodle: IDoodle, item: IDoodleSelectableItem, isEditing: Boolean): Boolean {
        panelViewListener?.onEditSelectedItem(item, wid, isEditing)
        return super.onEditItemSelected(doodle, item, isEditing)
    }

    override fun onItemCreate(doodle: IDoodle, item: IDoodleItem, isStart: Boolean): Boolean {
        if (item is DoodleBitmap) {
            currentBitmapCount++
        }
        return super.onItemCreate(doodle, item, isStart)
    }

    /**
     * A null list changes nothing. Only DoodleBitmap items reduce the count.
     */
    override fun onItemDelete(doodle: IDoodle, items: List<IDoodleItem>?): Boolean {
        items?.let {
            it.forEach {
                if (it is DoodleBitmap) {
                    currentBitmapCount--
                }
            }
        }
        return super.onItemDelete(doodle, items)
    }

    /**
     * Shows "current/total", with the current page truncated: page 3.7 of 10 shows "3/10". Nothing
     * is shown after removeAll.
     */
    private fun showPageToast(canShowPage: Boolean) {
        if (canShowPage && !mIsRemove) {
            val content = AndroidApiAdapter.getString(
                R.string.vclass_blackboard_toast,
                "${mPage.toInt()}/$mPanelPage"
            )
            ToastUtils.showDoodlePageToast(content, mPage)
        }
    }

    /**
     * Step between inserted images, a fixed fraction of the blackboard's actual width, truncated
     * to Int.
     */
    private val imageAbsoluteOff: Int
        get() = (CalculateCourseUtils.getInstance().classInfo.blackboardActualWidth * 0.012820513f).toInt()

    var syncDataListener: IDoodleViewSyncDataListener? = null

    /**
     * 清除当前项元素
     */
    fun clearCurrentPageElements() {
        // Clears quietly. clearCurrentPageData does the same but shows a toast when the page is
        // already empty.
        if (getCurrentPageItems().size > 0) {
            clearAvaiable()
        }
    }

    /**
     * 清除当前页数据
     */
    fun clearCurrentPageData() {
        if (getCurrentPageItems().size > 0) {
            clearAvaiable()
        } else {
            ToastUtils.show(AppContext.getAppContext().getString(R.string.current_black_board_page_have_no_element))
        }
    }

    /**
     * Does nothing if the page is unchanged. The page is always stored, but the board moves and
     * loads only when ready; otherwise onReady moves to the stored page later.
     */
    fun setGoPage(page: Float) {
        if (page == mPage) return
        LogPathUtils.LogIsPPT_I(TAG, " setGoPage wid = %d, page = %f", this.wid, page)
        this.page = page
        if (mIsReady) {
            setPageNum(page)
            filter(page.toInt())
        }
    }

    /**
     * num is the fractional scroll position. HTML PPTs report the rounded page, other courseware
     * the raw float. Loading and the listener's page change run only when the integer part
     * changes: 2.3 to 2.9 does nothing, 2.9 to 3.1 loads around page 3.
     */
    override fun onPageChanged(num: Float, offsetX: Float, offsetY: Float) {
        if (!mIsReady) return
        if (FileUtils.isPPTHtml(mType)) {
            panelViewListener?.onPage(wid, num.roundToInt().toString())
        } else {
            panelViewListener?.onPage(wid, num.toString())
        }
        val target = num.toInt()
        mPage = num
        normalCourseListener?.setPageViewContent()
        showPageToast(wid == 1L && ConstantUtils.isTeach(ClassConfigManager.roleType))
        if (mCurrentPage != target) {
            mCurrentPage = target
            filter(mCurrentPage)
            normalCourseListener?.onPageChanged(target)
        }
    }

    /**
     * Board wid 1 shows the page toast while moving for non-teachers, and onPageChanged shows it
     * for teachers.
     */
    override fun onMoveBoard(doodle: IDoodle, x: Float, y: Float): Boolean {
        showPageToast(wid == 1L && !ConstantUtils.isTeach(ClassConfigManager.roleType))
        return super.onMoveBoard(doodle, x, y)
    }

    /**
     * The requested size is always stored, so moving from a highlighter color back to a normal one
     * restores it.
     */
    fun setPenSize(penSize: Float) {
        mPenSize = penSize
        size =
            if ((mPenColor == AndroidApiAdapter.getColor(R.color.color_80FF0000)) || (mPenColor == AndroidApiAdapter.getColor(
                    R.color.color_80FAC800
                )) || (mPenColor == AndroidApiAdapter.getColor(R.color.color_800066FF)) || (mPenColor == AndroidApiAdapter.getColor(
                    R.color.color_8047C8F0
                ))
            ) 12f else penSize
    }

    var panelViewListener: IPanelViewListener? = null

    /**
     * Ignored after removeAll. panelUndo below follows the same rule.
     */
    fun panelRestore() {
        if (mIsRemove) {
            return
        }
        if (canRedo()) {
            redo()
        }
    }

    fun panelUndo() {
        if (mIsRemove) {
            return
        }
        if (canUndo()) {
            undo()
        }
    }

    /**
     * Drops callbacks and releases the board. removeAll also drops downloadFile and sets
     * mIsRemove, so pending download callbacks stop changing the board.
     */
    fun releasePanelView() {
        ToastUtils.clearToast()
        setDoodleInitialCallback(null)
        setOperationListener(null)
        release()
        clear()
    }

    fun setOutClassPanel(outClassPanel: Boolean) {
        isOutClassPanel = outClassPanel
    }

    fun removeAll() {
        downloadFile = null
        mIsRemove = true
        setDoodleInitialCallback(null)
        setOperationListener(null)
        release()
        clear()
    }


    /**
     * Sets the board up for a task panel: transparent background, its own menu with the last two
     * buttons marked out-of-class, multi-finger scrolling only, scaling allowed, and the emulation
     * stroke in compatible mode.
     */
    fun taskPanelSetting() {
        setBackgroundColor(Color.TRANSPARENT)
        actionMenu.contentView.setBackgroundResource(R.drawable.shape_task_panel_actionmenu_bg)
        actionMenu.clearActionButton()
        val btns = ArrayList<BlackBoardMenuManager>()
        btns.add(BlackBoardMenuManager(3))
        btns.add(BlackBoardMenuManager(4))
        btns.add(BlackBoardMenuManager(6).apply {
            isOutClass = true
        })
        btns.add(BlackBoardMenuManager(BlackBoardMenuManager.ACTION_BTN_DELETEITEM).apply {
            isOutClass = true
        })
        actionMenu.addActionButton(btns)
        settings().openMultiFingerScroll(true)
        settings().setSingleFingerScrollOpen(false)
        mIsScaling = true //任务栏缩放
        // 设置笔触模式下的画笔是否开启仿真兼容模式
        settings().run {
            strokeStyle(DoodleStrokeStyle.EMULATION)
            openEmulationCompatibleMode(true)
            setRotateHandlerOpened(true) //控制画板任务的缩放旋转
        }
    }

    /**
     * 保存为课件
     *
     * @param filePath 文件路径
     * @param listener 侦听器
     */
    fun saveWritingBoard(filePath: String, listener: DoodleInterface.CourseSaveListener) {
        LogUtils.i(TAG, "WhiteBoard saveCourse wid = %d, $wid $filePath")
        saveCourse(filePath, listener)
    }

    /**
     * Turns on drawing and scaling. Scrolling is on with class scrolling or when the board scrolls
     * on its own.
     */
    fun onHaveAuthorized() {
        mIsScaling = true
        isEnableDraw = true
        doodleScrollable(ClassConfigManager.isScroll || !courseSyncScroll)
    }

    /**
     * 取消授权
     */
    fun unAuthorized() {
        // Scrolling stays only when the board is not following class scrolling.
        isEnableDraw = false
        mIsScaling = false
        isEditMode = false
        doodleScrollable(!courseSyncScroll)
    }

    /**
     * Truncates the page after adding 1. Page 9.5 of 10 gives 10 ≤ 10, true; page 10.2 gives 11,
     * false.
     */
    fun isCanNextPage(): Boolean {
        return (mPage + 1f).toInt() <= mPanelPage
    }

    /**
     * Page 1.8 gives 0, false; page 2.0 gives 1, true.
     */
    fun isCanPrevPage(): Boolean {
        return (mPage - 1f).toInt() >= 1
    }

    /**
     *  插入图片
     */
    @JvmOverloads
    fun setBitmap(bitmap: Bitmap, bitmapCount: Int = currentBitmapCount) {
        // At 100 or more images, a dialog is shown unless the panel was removed, and nothing is
        // added. The dialog needs an Activity context.
        if (bitmapCount >= 100) {
            if (!mIsRemove)
                DialogUtils.showOneButtonDialog(
                    context as Activity, AndroidApiAdapter.getString(R.string.sure), "",
                    AndroidApiAdapter.getString(R.string.vclass_panel_img_num)
                )
            return
        }
        // Placement uses currentBitmapCount, not bitmapCount. Count 23 gives row 2, column 3, so x
        // = 3 steps and y = 5 steps.
        val row = currentBitmapCount / 10
        val column = currentBitmapCount % 10
        addChartlet(
            bitmap,
            column * imageAbsoluteOff,
            row * imageAbsoluteOff + column * imageAbsoluteOff
        )
    }

    /**
     * Loads a saved course with this view as load listener and sets the page at once. Optionally
     * tells the listener with groupId. onCourseLoaded later moves to writingBoardPage.
     */
    fun loadWritingBoard(
        file: File,
        loadMode: DoodleView.LoadCourseMode = DoodleView.LoadCourseMode.Default,
        defaultPage: Float = 1f,
        isSendSignal: Boolean = false
    ) {
        setCourse(file, loadMode, this)
        mPage = defaultPage
        setPageNum(defaultPage)
        if (isSendSignal) {
            panelViewListener?.goPage(wid, defaultPage, groupId)
        }
    }

    fun retryNonePPTCourse(page: Float) {
        // page is 1-based. Retries the same indices that getLoadCourseImage picks for normal
        // loading.
        for (index in getLoadCourseImage(page.toInt() - 1)) {
            retryLoadShowPageCourse(page, index)
        }
    }

    /**
     * Needs both user tools and control view. Default boards are excluded unless the check is
     * turned off.
     */
    fun haveControlPermission(isCheckSpecialBoardId: Boolean = true): Boolean {
        return (ClassConfigManager.isUserTools && ClassConfigManager.isControlView && (!isCheckSpecialBoardId || !ConstantUtils.isDefaultBoard(
            wid
        )))
    }

    /**
     * Downloads on the caller's thread and drops the request if the page changed in the meantime.
     * Unlike loadCoursePage, it reports a failure for any index.
     */
    private fun retryLoadShowPageCourse(page: Float, index: Int) {
        if (page != mPage) return
        if (mCourseware[index] == "" || mCourseware[index] == loadWait) {
            //主动下载当前页面的课件
            val mCacheFile = downloadFile?.downLoad(mCoursewarePath[index], context, sourceId)

            if (mCacheFile != null && mCacheFile.exists()) {
                LogUtils.i(TAG, " retryLoadShowPageCourse $page, $index")
                ThreadUtil.runOnUIThread {
                    addArrList(index, mCacheFile.absolutePath)
                }
            } else {
                ThreadUtil.runOnUIThread {
                    normalCourseListener?.onDownloadSuccess(false)
                }
            }
        }
    }

    fun setPenNickNameDisplayTime(second: Long) {
        // The same setting that init sets to 2 * 1000.
        settings().setUserInfoDelayTime(second)
    }

    /** Rotation each page's picture was last shown with, by page. */
    val pageTransformCache = HashMap<Int, PageTransform>()

    /**
     * Mutable so the cached entry can be updated in place.
     */
    class PageTransform(var imgPageRotate: Float)

    /** Turns the board's picture; refresh redraws at once. The current page remembers the angle. */
    fun setCourseRotate(rotate: Float, refresh: Boolean) {
        elementManager.courseRotate = rotate
        pageTransformCache.getOrPut(mPage.toInt()) { PageTransform(rotate) }.imgPageRotate = rotate
        // Redrawn as setWHRInBackground does after it sets the rotation.
        if (refresh) {
            // Bitmap-optimised boards mark their bitmap stale and redraw everything; otherwise the
            // paths are rebuilt at the current width.
            if (settings().isBitmapOptimize) {
                bitmapRefreshPending = true
                refreshAll()
            } else {
                enqueueRePath(width.toFloat())
            }
        }
    }

    /** The task picture becomes the panel's only page; later pages are set up after the current frame. */
    fun initImage(item: TaskPanelEditEntry.PanelItem, isLater: Boolean) {
        val task = DispatchRunnable7(13, item, this)
        if (isLater) post(task) else task.run()
    }

    fun setCourseWarePath(list: List<String>) {
        mCoursewarePath.clear()
        mCoursewarePath.addAll(list)
        // The first call fills every slot with the loading image and sets it as the default. Later
        // calls keep the existing slots, add loading-image slots when the list grows, and reload
        // only once ready; HTML PPTs reload from page 1.
        if (mCourseware.isEmpty()) {
            mCourseware = Array(list.size) {
                loadWait
            }
            settings().courseDefaultLoadingImage(loadWait)
        } else {
            if (list.size > mCourseware.size) {
                val old = mCourseware
                // Keeps the existing slots and adds placeholders for new pages: 3 old slots and a
                // 5-item list give [old0, old1, old2, loadWait, loadWait]. A shorter list leaves
                // the array as it was.
                mCourseware = Array(list.size) { old.getOrElse(it) { loadWait } }
            }
            if (!mIsReady) return
            if (FileUtils.isPPTHtml(mType)) {
                filter(1)
            } else {
                filter(mPage.toInt())
            }
        }
    }

    fun groupPage(isFollowTeacher: Boolean) {
        // Following the teacher also turns on scrolling.
        doodleScrollable(ClassConfigManager.isScroll || !courseSyncScroll || isFollowTeacher)
    }

    override fun onItemURStackSizeChanged(
        doodle: IDoodle,
        undoSize: Int,
        redoSize: Int
    ) {
        // Passes the undo and redo stack sizes on, tagged with this board's wid.
        panelViewListener?.onItemURStackSizeChanged(wid, undoSize, redoSize)
        LogUtils.i(TAG, " onItemURStackSizeChanged $doodle, $undoSize, $redoSize")
    }

    fun setIconBitmap(iconBitmap: Bitmap?) {
        // A null image clears the stamp. The half sizes then keep their old values, but the touch
        // handler checks for the image first.
        currentBitmap = iconBitmap
        currentBitmap?.also {
            halfBitmapWidth = (it.width / 2)
            halfBitmapHeight = (it.height / 2)
        }
    }

    fun setLineType(type: Int, isClosePath: Boolean) {
        // Any other id leaves the stroke style as it was. The fill flag is set in every case.
        when (type) {
            R.id.toolsDashLine -> {
                settings().strokeStyle(DoodleStrokeStyle.DASH)
            }
            R.id.toolsSolidLine -> {
                settings().strokeStyle(if (ClassConfigManager.brushStroke) DoodleStrokeStyle.EMULATION else DoodleStrokeStyle.NORMAL)
            }
        }
        settings().fillShape(isClosePath)
    }

    fun setShape(id: Int) {
        // An id matching none of these leaves the shape as it was.
        if (id == R.id.toolsPenSquare) {
            this.shape = DoodleShape.HOLLOW_RECT
        }
        if (id == R.id.toolsPenCurveLine) {
            this.shape = DoodleShape.HAND_WRITE
        }
        if (id == R.id.toolsPenRound) {
            this.shape = DoodleShape.OVAL_CIRCLE
        }
        if (id == R.id.toolsPenStraightLine) {
            this.shape = DoodleShape.LINE
        }
    }

    /**
     * Starts one CourseDownloadTask per URL on the thread pool. fileList keeps the URL order, and
     * the batch is added only when the finished count reaches the list size. With no downloadFile
     * no task starts, so nothing is added; an empty list also adds nothing.
     */
    fun putCourseImageToBlackBoard(imgUrls: List<String>) {
        val fileList = arrayOfNulls<File>(imgUrls.size)
        var downloadFileCount = 0
        imgUrls.forEachIndexed { index, s ->
            downloadFile?.let {
                CourseDownloadTask(context, sourceId, object : IDownloadTaskListener {
                    override fun onDownloadTaskFinished(file: File?) {
                        downloadFileCount++
                        fileList[index] = file
                        if (imgUrls.size == downloadFileCount) {
                            addCourseImages(fileList)
                        }
                    }
                }, it).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, s)
            }
        }
    }

    /**
     * The count is read once before the loop, because setBitmap raises it through onItemCreate.
     * Each image is passed as index + snapshot, so the 100-image check includes earlier images of
     * the batch. Null or missing files are logged but still advance the index.
     */
    private fun addCourseImages(fileList: Array<File?>) {
        var index = 0
        val bitmapCount = currentBitmapCount
        fileList.forEach { it ->
            if (it != null) {
                if (it.exists()) {
                    ImageUtils.getBitmap(it)?.let { image ->
                        setBitmap(BitmapUtils.ImageCompressL(image)!!, index + bitmapCount)
                    }
                } else {
                    LogUtils.w(
                        TAG,
                        "addCourseImages index: $index, bitmapCount: $bitmapCount, file not exists: ${it.absolutePath}"
                    )
                }
            } else {
                LogUtils.e(
                    TAG,
                    "addCourseImages index: $index, bitmapCount: $bitmapCount, file is null."
                )
            }
            index++
        }
    }

    companion object {
        /**
         * Computed on every access, through the tag cache.
         */
        private val TAG: String
            get() = simpleTagOf(PanelView::class.java.name)

        /**
         * 由类名得到日志标签：取最后一个'.'之后、'$'之前的部分，结果缓存在共享表中
         */
        private fun simpleTagOf(name: String): String {
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var tag = concurrentHashMap[name]
            if (tag == null) {
                val dotIndex = name.lastIndexOf(".")
                // The '$' is searched from the last dot on, so a '$' in the package part is
                // skipped.
                val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                    name
                } else {
                    name.substring(
                        if (dotIndex < 0) 0 else dotIndex + 1,
                        if (dollarIndex < 0) name.length else dollarIndex
                    )
                }
                concurrentHashMap[name] = tag
            }
            return tag
        }
    }
}

package app.cylania.videoclass.control.classdata

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.control.classdata.viewInfo.ToolViewInfo
import app.cylania.videoclass.module.AppDataFile
import app.cylania.videoclass.module.AppDataFileUtil
import app.cylania.videoclass.module.ClassGroupData
import app.cylania.videoclass.module.VideoMoveInfo
import app.cylania.videoclass.module.browser.ShareBrowserData
import app.cylania.videoclass.module.signal.SignalSeatArea
import app.cylania.videoclass.module.signal.SignalVideoMoveData
import com.gyf.immersionbar.ImmersionBar
import java.lang.ref.WeakReference
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Works out the classroom layout: screen, title, tool column, seat area and blackboard, and the
 * float, row and single seat variants. Positions in [classInfo] are relative to the classroom
 * area (below the title, right of the notch and margins); window and video sizes are stored as
 * fractions of the blackboard width.
 */
class CalculateCourseUtils private constructor() {

    private val tag = "CalculateCourseUtils"
    private var activityRef: WeakReference<Activity>? = null
    private var onScreenSizeChangeCallback: ((Boolean, Boolean) -> Unit)? = null
    private var lastScreenData: ScreenData? = null

    val classInfo = ClassInfo()
    val floatLayoutInfo = ClassInfo()
    val toolViewInfo = ToolViewInfo()

    var mSreenWidth = 0f
    var mSreenHeight = 0f
    var mTitleLayoutHeight = 0
    var mTemTitleHeight = 0
    var mBottomOperationBarHeight = 0
    var mNotchWidth = 0
    var mToolWidth = 0
    var mMaginLeft = 0
    var mMaginTop = 0
    var sbSeatSetValue = 0

    // Part of the board area the seat column takes while it is open; the board keeps the rest (0.73 in VideoShowLayout.checkTableLayout).
    var mSeatPercent = 0.27f
    // Aspect of a seat video, width : height.
    var mVideoWPercent = 16f
    var mVideoHPercent = 9f
    // Seats shown in one row before they are scaled down.
    var mNormalNum = 6
    var mSeatHeight = 0f
    var mBlackboardRight = 0f
    var mBlackboardHeight = 0f
    var mVideoDefaultInBlackboardWidth = 0
    var mVideoDefaultInBlackboardHeight = 0
    var screenContainerWidth = 0
    var screenContainerHeight = 0
    var isRow = false

    /**
     * The shared browser window as it is synced with the class data, or null when none is open.
     */
    val shareBrowser: ShareBrowserData?
        get() {
            val browserData = ClassDataManager.instance.mDataTransformBrowserData ?: return null
            val sync = browserData.mBrowserDataList[browserData.mWid] ?: return null
            return ShareBrowserData().apply {
                wid = browserData.mWid
                wbid = browserData.mBWid
                tx = sync.tx
                ty = sync.ty
                tWidth = sync.tWidth
                tHeight = sync.tHeight
            }
        }

    fun binder(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun unBinder() {
        activityRef = null
        onScreenSizeChangeCallback = null
    }

    fun setOnScreenSizeChangeCallback(callback: (Boolean, Boolean) -> Unit) {
        onScreenSizeChangeCallback = callback
    }

    fun getIsVertical(): Boolean = mSreenHeight > mSreenWidth

    private fun dp(value: Float): Int {
        val activity = activityRef?.get() ?: return value.toInt()
        return (value * activity.resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun isPad(): Boolean {
        val activity = activityRef?.get() ?: return false
        return activity.resources.configuration.smallestScreenWidthDp >= 600
    }

    /**
     * Takes the measured bars and the container size and recomputes the whole layout.
     */
    fun updateScreenInfo(
        titleHeight: Int, seatSetHeight: Int, bottomToolsHeight: Int, courseId: String?,
        toolLayout: View, containerWidth: Int, containerHeight: Int
    ) {
        val sizeChanged = mSreenWidth != containerWidth.toFloat() || mSreenHeight != containerHeight.toFloat()
        mSreenWidth = containerWidth.toFloat()
        mSreenHeight = containerHeight.toFloat()
        mTitleLayoutHeight = titleHeight
        mTemTitleHeight = titleHeight
        sbSeatSetValue = seatSetHeight
        mBottomOperationBarHeight = if (isPad()) bottomToolsHeight else 0
        if (toolLayout.width == 0) {
            toolLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }
        mToolWidth = if (toolLayout.width != 0) toolLayout.width else toolLayout.measuredWidth
        val activity = activityRef?.get()
        mNotchWidth = if (activity != null && !getIsVertical()
            && activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            && ImmersionBar.hasNotchScreen(activity)) ImmersionBar.getNotchHeight(activity) else 0
        mMaginLeft = dp(4f)
        mMaginTop = dp(4f)
        if (!isPad()) {
            // On a phone the gift window (GiftViewManager: 0.42 of the board area tall, at the palette's top) ends above the
            // bottom bar, which floats 32dp high two margins above the screen's bottom (ClassBottomLayout.updateLayout);
            // a wider screen keeps the board area that narrow and leaves the rest to the side margins.
            val widest = mToolWidth + (mSreenHeight - mTitleLayoutHeight - mMaginTop * 3f - dp(32f)) / 0.42f
            val width = mSreenWidth - mNotchWidth - mMaginLeft * 2f
            if (width > widest) mMaginLeft += ceil((width - widest) / 2f).toInt()
        }
        val wasRow = isRow
        isRow = ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInSingle()
        LogUtils.i(tag, "updateScreenInfo courseId=%s, width=%d, height=%d", courseId, containerWidth, containerHeight)
        calculate()
        if (sizeChanged || wasRow != isRow) {
            onScreenSizeChangeCallback?.invoke(sizeChanged, wasRow != isRow)
        }
    }

    private fun calculate() {
        val info = classInfo
        info.sreenWidth = mSreenWidth
        info.sreenHeight = mSreenHeight
        info.titleLayoutHeight = mTitleLayoutHeight
        info.notchWidth = mNotchWidth
        info.toolWidth = mToolWidth
        info.maginLeft = mMaginLeft.toFloat()
        info.maginTop = mMaginTop.toFloat()
        info.isVertical = getIsVertical()
        info.classroomWidth = max(0f, mSreenWidth - mNotchWidth - mMaginLeft * 2f)
        info.classroomHeight = max(0f, mSreenHeight - mTitleLayoutHeight - mMaginTop * 2f - mBottomOperationBarHeight)
        val boardAreaWidth = info.classroomWidth - mToolWidth
        // Seats sit in a strip above the board in row and single mode, and in a column right of it otherwise.
        if (isRow) {
            recalculateRow(mNormalNum)
            info.seatWidth = boardAreaWidth
            info.seatLeft = mToolWidth.toFloat()
            info.seatTop = 0f
        } else {
            info.seatWidth = boardAreaWidth * mSeatPercent
            info.seatHeight = info.classroomHeight
            info.seatLeft = mToolWidth + boardAreaWidth - info.seatWidth
            info.seatTop = 0f
            info.seatContentHeight = info.seatHeight
            // The teacher and up to two students stack in teacher-sized slots (VideoItemAdapter), so three fit the column's height;
            // the seat bar (the tool width) stands at the column's right end, so the slots keep a margin either side left of it.
            info.teacherWidth = min(info.seatWidth - mToolWidth - mMaginLeft * 2f, info.seatHeight / 3 * mVideoWPercent / mVideoHPercent)
            info.teacherHeight = info.teacherWidth * mVideoHPercent / mVideoWPercent
            info.teacherLeft = (info.seatWidth - mToolWidth - info.teacherWidth) / 2f
            info.teacherTop = 0f
            info.studentWidth = info.seatWidth / 2f
            info.studentHeight = info.studentWidth * mVideoHPercent / mVideoWPercent
            info.studentLeft = 0f
            // More students share two columns below the teacher, with no gap between rows or columns.
            info.studentTop = 0f
            info.studentCenter = 0f
        }
        // The seats' top in the classroom (classic seats sit beside the board, from its top); the record strip takes the seat area's height.
        info.seatTopHeight = info.seatTop
        info.recordSeatTopHeight = info.seatTop + info.seatHeight
        updateBlackboardWidth(ClassConfigManager.actualSeatDrawerMode)
        calculateFloat()
    }

    /**
     * Sets the blackboard for an open or closed seat drawer: an open side column takes its part of
     * the width, an open row strip takes its height.
     */
    fun updateBlackboardWidth(isOpen: Boolean) {
        val info = classInfo
        val boardAreaWidth = info.classroomWidth - mToolWidth
        info.blackboardLeft = 0f
        info.blackboardTop = if (isRow && isOpen) mSeatHeight else 0f
        // The blackboard spans the board area; an open seat column lies over its right part, left of which the palette stays.
        info.blackboardActualWidth = boardAreaWidth
        info.paletteHeight = info.classroomHeight - info.blackboardTop
        // The palette keeps the video aspect; what is left over on the right is free.
        info.paletteWidth = min(if (!isRow && isOpen) boardAreaWidth * (1 - mSeatPercent) else boardAreaWidth,
            info.paletteHeight * mVideoWPercent / mVideoHPercent)
        info.blackboardRight = info.blackboardActualWidth
        info.recordClassicBlackboardWidth = info.blackboardActualWidth
        info.recordClassicBlackboardHeight = info.paletteHeight
        mBlackboardRight = info.blackboardActualWidth - info.paletteWidth
        mBlackboardHeight = info.paletteHeight
        mVideoDefaultInBlackboardWidth = (info.blackboardActualWidth * 0.2f).toInt()
        mVideoDefaultInBlackboardHeight = (mVideoDefaultInBlackboardWidth * mVideoHPercent / mVideoWPercent).toInt()
        val left = info.maginLeft + mNotchWidth + mToolWidth + info.blackboardLeft
        val top = info.maginTop + mTitleLayoutHeight + info.blackboardTop
        toolViewInfo.bBoardLeftTop_X = left
        toolViewInfo.bBoardLeftTop_Y = top
        toolViewInfo.bBoardRightBottom_X = left + info.paletteWidth
        toolViewInfo.bBoardRightBottom_Y = top + info.paletteHeight
        info.singleModeStandardWidth = info.paletteWidth.toInt()
        info.singleModeStandardHeight = info.paletteHeight.toInt()
        info.maxHeight = info.paletteHeight
        info.minHeight = mSeatHeight
        // The float layout info carries the classroom's sizes beside its own (VideoShowLayout reads them from it once it has switched to it).
        for (field in ClassInfo::class.java.declaredFields) {
            if (field.name.startsWith("f") || field.name == "isFloatData" || field.name == "studentWidth" || field.name == "studentHeight") continue
            field.isAccessible = true
            field.set(floatLayoutInfo, field.get(info))
        }
    }

    private fun calculateFloat() {
        val info = floatLayoutInfo
        info.sreenWidth = mSreenWidth
        info.sreenHeight = mSreenHeight
        info.titleLayoutHeight = mTitleLayoutHeight
        info.notchWidth = mNotchWidth
        info.toolWidth = mToolWidth
        info.maginLeft = mMaginLeft.toFloat()
        info.maginTop = mMaginTop.toFloat()
        info.isFloatData = true
        info.fTopHeight = dp(24f).toFloat()
        val usableWidth = mSreenWidth - mToolWidth - mNotchWidth - mMaginLeft * 2f
        if (info.fLayoutWidth == 0f) {
            info.fLayoutWidth = usableWidth / 4f
            info.fLayoutHeight = info.fTopHeight + info.fLayoutWidth * mVideoHPercent / mVideoWPercent
            info.fLayoutLeft = max(0f, usableWidth - info.fLayoutWidth)
            info.fLayoutTop = mTitleLayoutHeight.toFloat()
        }
        info.fViewWidth = info.fLayoutWidth
        info.fViewHeight = info.fLayoutHeight - info.fTopHeight
        info.fViewMaginLeft = info.fLayoutLeft
        info.fViewMaginTop = info.fLayoutTop + info.fTopHeight
    }

    /**
     * Float seats: the window grows one video per seat up to [maxHeight].
     */
    fun recalculateFloat(total: Int, maxHeight: Float) {
        val info = floatLayoutInfo
        val itemHeight = info.fLayoutWidth * mVideoHPercent / mVideoWPercent
        info.studentWidth = info.fLayoutWidth
        info.studentHeight = itemHeight
        info.fLayoutHeight = min(maxHeight, info.fTopHeight + itemHeight * max(1, total))
        info.fViewHeight = info.fLayoutHeight - info.fTopHeight
    }

    /**
     * Row seats: up to [mNormalNum] seats fill the strip width, more seats share it.
     */
    fun recalculateRow(total: Int) {
        val info = classInfo
        val count = max(mNormalNum, total)
        val gap = dp(2f).toFloat()
        val width = info.classroomWidth - mToolWidth
        info.studentLeft = gap
        info.studentWidth = max(0f, (width - gap * (count + 1)) / count)
        info.studentHeight = info.studentWidth * mVideoHPercent / mVideoWPercent
        info.studentTop = gap
        info.teacherWidth = info.studentWidth
        info.teacherHeight = info.studentHeight
        info.teacherLeft = gap
        info.teacherTop = gap
        info.studentCenter = width / 2f
        mSeatHeight = info.studentHeight + gap * 2
        info.seatHeight = mSeatHeight
        info.seatContentHeight = info.studentHeight
    }

    /**
     * Single mode: one strip of seats above the board while the single row is shown.
     */
    fun recalculateSingle(total: Int) {
        if (!ConstantUtils.isSeatModeInSingle()) return
        recalculateRow(total)
        if (!ConstantUtils.isSeatStateInSingle()) {
            classInfo.seatHeight = 0f
        }
    }

    /**
     * Fits a source of srcWidth x srcHeight into the container, keeping its aspect and centring it.
     */
    fun calculateScreenWH(containerWidth: Int, containerHeight: Int, srcWidth: Int, srcHeight: Int): ScreenData? {
        if (containerWidth <= 0 || containerHeight <= 0 || srcWidth <= 0 || srcHeight <= 0) return null
        val scale = min(containerWidth.toFloat() / srcWidth, containerHeight.toFloat() / srcHeight)
        val width = (srcWidth * scale).toInt()
        val height = (srcHeight * scale).toInt()
        return ScreenData(width, height, (containerWidth - width) / 2f, (containerHeight - height) / 2f)
    }

    /**
     * The shared screen area while screen sharing: the classroom right of the tools, below the seat
     * strip when a row drawer is open. The screen of width x height is fitted into it.
     */
    fun calculateScreenAfterSeatMode(width: Int, height: Int, isLayoutChanged: Boolean): ScreenData {
        val seatHeight = if (isRow && ClassConfigManager.actualSeatDrawerMode) mSeatHeight else 0f
        screenContainerWidth = (mSreenWidth - mNotchWidth - mMaginLeft * 2f - mToolWidth).toInt()
        screenContainerHeight = (mSreenHeight - mTemTitleHeight - mMaginTop * 2f - mBottomOperationBarHeight - seatHeight).toInt()
        val data = calculateScreenWH(screenContainerWidth, screenContainerHeight, width, height)
            ?: ScreenData(screenContainerWidth, screenContainerHeight, 0f, 0f)
        LogUtils.i(tag, "calculateScreenAfterSeatMode changed=%b data=%s", isLayoutChanged, data)
        lastScreenData = data
        return data
    }

    fun setViewScreenUi(videoView: View, backgroundView: View) {
        val data = lastScreenData ?: return
        place(backgroundView, 0f, 0f, screenContainerWidth, screenContainerHeight)
        place(videoView, data.offsetX, data.offsetY, data.screenVideoWidth, data.screenVideoHeight)
    }

    private fun place(view: View?, x: Float, y: Float, width: Int, height: Int) {
        view ?: return
        val params = view.layoutParams
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width
            params.height = height
            view.layoutParams = params
        }
        view.x = x
        view.y = y
    }

    private fun placeX(view: View?, x: Float, y: Float) {
        view ?: return
        view.x = x
        view.y = y
    }

    /**
     * Lays out the classroom views from [classInfo].
     */
    fun setView(
        bgLayout: View, titleLine: View, titleLayout: View, toolLayout: View, videoShowLayout: View,
        classContainer: View, sideToolLayout: View, iconLayout: View, singleModeLayout: View, laserContainer: View
    ) {
        val info = classInfo
        val left = info.maginLeft + mNotchWidth
        val top = info.maginTop + mTitleLayoutHeight
        place(titleLayout, 0f, 0f, mSreenWidth.toInt(), mTitleLayoutHeight)
        placeX(titleLine, 0f, mTitleLayoutHeight.toFloat())
        place(bgLayout, left, top, info.classroomWidth.toInt(), info.classroomHeight.toInt())
        // Seat videos take the board's left as their origin (VideoShowLayout.setViewSize, the adapters' touch points).
        place(videoShowLayout, left + mToolWidth, top, (info.classroomWidth - mToolWidth).toInt(), info.classroomHeight.toInt())
        place(toolLayout, left, top, mToolWidth, info.classroomHeight.toInt())
        // The seat bar stands at the seat area's right end, where its arrangements open below it, right edges aligned.
        placeX(sideToolLayout, left + info.classroomWidth - mToolWidth, top)
        val boardX = left + mToolWidth + info.blackboardLeft
        val boardY = top + info.blackboardTop
        place(classContainer, boardX, boardY, info.blackboardActualWidth.toInt(), info.paletteHeight.toInt())
        place(laserContainer, boardX, boardY, info.blackboardActualWidth.toInt(), info.paletteHeight.toInt())
        place(singleModeLayout, boardX, top, info.blackboardActualWidth.toInt(), mSeatHeight.toInt())
        placeX(iconLayout, boardX, boardY)
    }

    /**
     * Lays out the views while a screen is shared: the screen container replaces the blackboard.
     */
    fun setScreenAfterView(
        titleLayout: View, titleLine: View, toolLayout: View, videoShowLayout: View, screenContainer: View,
        singleModeLayout: View, seatLayout: View, shareContainer: View, bottomTools: View, zoomButton: View,
        bgLayout: View, iconLayout: View
    ) {
        val left = mMaginLeft + mNotchWidth.toFloat()
        val top = mMaginTop + mTemTitleHeight.toFloat()
        val seatHeight = if (isRow && ClassConfigManager.actualSeatDrawerMode) mSeatHeight else 0f
        place(titleLayout, 0f, 0f, mSreenWidth.toInt(), mTemTitleHeight)
        placeX(titleLine, 0f, mTemTitleHeight.toFloat())
        place(toolLayout, left, top, mToolWidth, (mSreenHeight - top - mMaginTop).toInt())
        val screenX = left + mToolWidth
        place(bgLayout, screenX, top, screenContainerWidth, (screenContainerHeight + seatHeight).toInt())
        place(videoShowLayout, screenX, top, screenContainerWidth, (screenContainerHeight + seatHeight).toInt())
        place(seatLayout, screenX, top, screenContainerWidth, seatHeight.toInt())
        place(singleModeLayout, screenX, top, screenContainerWidth, seatHeight.toInt())
        place(screenContainer, screenX, top + seatHeight, screenContainerWidth, screenContainerHeight)
        place(shareContainer, screenX, top + seatHeight, screenContainerWidth, screenContainerHeight)
        placeX(bottomTools, screenX, top + seatHeight + screenContainerHeight)
        placeX(iconLayout, screenX, top + seatHeight)
        placeX(zoomButton, screenX + screenContainerWidth - zoomButton.width, top + seatHeight)
    }

    fun setFlReminderUi(reminder: View) {
        val info = classInfo
        placeX(reminder, info.maginLeft + mNotchWidth + mToolWidth + info.blackboardLeft,
            info.maginTop + mTitleLayoutHeight + info.blackboardTop)
    }

    /**
     * Builds move data for a video in pixels relative to the blackboard; positions and sizes are
     * stored as fractions of the blackboard width.
     */
    fun createVideoMoveData(item: SignalVideoMoveData?, f: Int, uId: Long, width: Int, height: Int, x: Float, y: Float): SignalVideoMoveData {
        return createVideoMoveData(item, classInfo.blackboardActualWidth.toInt(), f, uId, width, height, x, y)
    }

    /**
     * As above against a base width, e.g. the shared screen width.
     */
    fun createVideoMoveData(
        item: SignalVideoMoveData?, baseWidth: Int, f: Int, uId: Long, width: Int, height: Int, x: Float, y: Float
    ): SignalVideoMoveData {
        val data = item ?: SignalVideoMoveData(f, uId.toString())
        data.f = f
        data.uid = uId.toString()
        // Codes 4 (back to seat), 5 (all back) and 6 (sub camera) carry no geometry of their own.
        if (f != 4 && f != 5 && f != 6 && baseWidth > 0) {
            data.tx = x / baseWidth
            data.ty = y / baseWidth
            data.settWidth(width.toFloat() / baseWidth)
            data.settHeight(height.toFloat() / baseWidth)
        }
        data.st = System.currentTimeMillis()
        return data
    }

    /**
     * Turns received move data back into pixels. While a screen is shared the shared screen width
     * is the base, otherwise the blackboard width.
     */
    fun getActVideoInfo(action: String, moveData: SignalVideoMoveData?): VideoMoveInfo {
        val screenWidth = ClassConfigManager.screenData.screenVideoWidth
        val base = if (ClassConfigManager.isScreenOpen && screenWidth != 0) screenWidth.toFloat() else classInfo.blackboardActualWidth
        if (moveData == null) {
            return VideoMoveInfo(mVideoDefaultInBlackboardWidth, mVideoDefaultInBlackboardHeight, 0f, 0f)
        }
        var width = (moveData.gettWidth() * base).toInt()
        var height = (moveData.gettHeight() * base).toInt()
        if (width <= 0 || height <= 0) {
            width = mVideoDefaultInBlackboardWidth
            height = mVideoDefaultInBlackboardHeight
        }
        val info = VideoMoveInfo(width, height, moveData.tx * base, moveData.ty * base)
        info.f = moveData.f
        LogUtils.i(tag, "getActVideoInfo action=%s info=%s", action, info)
        return info
    }

    /**
     * The course state of the group the user is in, for answering a group sync request from uid.
     */
    fun createClassGroupData(uid: Long): ClassGroupData? {
        val classData = ClassDataManager.instance.mDataCreateManager
            ?.byGroupIdFindClassData(ClassConfigManager.enterGroupId) ?: return null
        val windowData = classData.dataTransformWindowData
        val files = ArrayList<AppDataFile>()
        for (wid in windowData.getTierCourseData()) {
            windowData.getWindowDataByWId(wid)?.let { files.add(AppDataFileUtil.windowDataToAppDataFile(it)) }
        }
        val moveData = classData.dataTransformMoveData
        val background = ArrayList(ClassDataManager.instance.mDataTransformUserData?.mInBackgroundList ?: emptyList<Long>())
        return ClassGroupData(
            files, background, windowData.isGroupLeaderSync(),
            SignalSeatArea(ClassConfigManager.actualSeatDrawerMode), uid.toString(),
            !ClassConfigManager.videoHidden, moveData.videoLayoutAuto, moveData.videoStatus,
            moveData.videoUIdsByOrder.map { it.toString() }, shareBrowser,
            ArrayList(moveData.mMoveScreenDataMap.values)
        )
    }

    companion object {
        @JvmStatic val instance: CalculateCourseUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CalculateCourseUtils() }

        @JvmName("obtainInstance")
        fun getInstance(): CalculateCourseUtils = instance

        /**
         * Largest height of the float seat window for a seat mode: the screen less title and
         * margins in float mode, half of it otherwise.
         */
        fun getFloatMaxHeight(seatMode: Int): Float {
            val utils = instance
            val full = utils.mSreenHeight - utils.mTitleLayoutHeight - utils.mMaginTop * 2f
            return if (seatMode == ConstantUtils.SEAT_MODE_FLOAT) full else full / 2f
        }
    }
}

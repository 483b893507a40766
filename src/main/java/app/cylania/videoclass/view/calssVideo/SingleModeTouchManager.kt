package app.cylania.videoclass.view.calssVideo

import android.view.ScaleGestureDetector

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.DataTransformMoveData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.view.calssVideo.factory.VideoItemAdapter
import app.cylania.videoclass.view.calssVideo.iml.OnSingleModeTouchCallback
import app.cylania.videoclass.view.calssVideo.manage.HierarchyManager
import app.cylania.videoclass.view.video.VideoItemView

/**
 * Manages the logic for touch events in single video mode.
 * This class implements [OnSingleModeTouchCallback] and handles touch interactions like move, scale, and up actions
 * for video item views in a single layout mode.
 */
class SingleModeTouchManager : OnSingleModeTouchCallback {

    /**
     * The current layout mode.
     */
    var mLayoutMode: LayoutMode? = null

    val TAG = "SingleModeTouchManager"
    /**
     * The left boundary of the blackboard.
     */
    var mBlackboardLeft = 0
    /**
     * The right boundary of the blackboard.
     */
    var mBlackboardRight = 0
    /**
     * The bottom boundary of the blackboard.
     */
    var mBlackboardBottom = 0
    /**
     * The top boundary of the blackboard.
     */
    var mBlackboardTop = 0

    // Variables to store the position and dimensions of the view during touch events.
    var x = 0f
    var y = 0f
    var mTemWidth = 0
    var mTemHeight = 0
    var mMaxWidth = 0f
    var mMaxHeight = 0f
    /**
     * Set in onActionDown. isPositionAllowed uses it as an extra gap above the board top while
     * seats are shown.
     */
    var mTempDistance = 0

    /**
     * Checks the given Y-position against the seat area.
     *
     * @param y The Y-position to check.
     * @return `true` if a view at this position is not moved back onto the blackboard, `false` otherwise.
     */
    fun isPositionAllowed(y: Float): Boolean {
        // This depends on whether the seat area is enabled on the blackboard.
        return when {
            // If the seat area is visible/active
            ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle() -> y < mBlackboardTop - mTempDistance
            // If the seat area is enabled but not visible/active
            ConstantUtils.isSeatModeInSingle() && !ConstantUtils.isSeatStateInSingle() -> y < 0F
            // If the seat area is disabled
            else -> true
        }
    }

    /**
     * Recalculates and sets the maximum width and height for the video view based on the course configuration.
     * This ensures that the video aspect ratio is maintained.
     */
    fun calculateSize(classInfo: ClassInfo) {
        // Recomputes only when both width and height differ from the stored temp values.
        if (mTemWidth != classInfo.blackboardActualWidth.toInt() && mTemHeight != classInfo.paletteHeight.toInt()) {
            mMaxWidth = classInfo.blackboardActualWidth
            // Height follows the video ratio: with mVideoWPercent 16, mVideoHPercent 9 and a 1600
            // px board, mMaxHeight is 900. If paletteHeight is 800, the next branch gives 800 high
            // by about 1422 wide.
            mMaxHeight = (mMaxWidth * CalculateCourseUtils.instance.mVideoHPercent) / CalculateCourseUtils.instance.mVideoWPercent

            // If the calculated height exceeds the blackboard's usable height,
            // adjust the width based on the height to maintain the aspect ratio.
            if (mMaxHeight > classInfo.paletteHeight) {
                mMaxHeight = classInfo.paletteHeight
                mMaxWidth = (mMaxHeight * CalculateCourseUtils.instance.mVideoWPercent) / CalculateCourseUtils.instance.mVideoHPercent
            } }
    }

    /**
     * Sets the current layout mode.
     * @param layoutMode The layout mode to set.
     */
    fun setLayoutMode(layoutMode: LayoutMode) {
        mLayoutMode = layoutMode
    }

    /**
     * Helper function to get the current data move manager for the class.
     * @return The [DataTransformMoveData] instance or null if not found.
     */
    fun getMoveData(): DataTransformMoveData? {
        // Yields null without a data manager, and every send is then skipped.
        return ClassDataManager.instance.mDataCreateManager?.byGroupIdFindDataTransformMoveData(ClassConfigManager.enterGroupId)
    }

    /**
     * Returns true when the view ends up on the board, either already inside or clamped onto it.
     * Returns false only when isPositionAllowed accepts y, and then the view is left where it was
     * dropped. The bounds come from mBlackboardTop, which onActionMove or onActionDown must set
     * first.
     */
    override fun onActionUp(isControl: Boolean, view: VideoItemView, classInfo: ClassInfo): Boolean {
        // 保存当前位置
        x = view.x
        y = view.y
        LogUtils.i(TAG, "isInBlackboard==mBorder=${mBlackboardTop}y=${y}currentHeight=${view.mCurrentHight}paletteHeight=${classInfo.paletteHeight}")

        val isInBlackboard = y >= mBlackboardTop && y + view.mCurrentHight <= mBlackboardTop + classInfo.paletteHeight &&
                x >= classInfo.blackboardLeft && x + view.mCurrentWidth <= classInfo.blackboardLeft + classInfo.paletteWidth
        if (isInBlackboard) {
            LogUtils.i(TAG, "onActionUp=== onActionUp=$isInBlackboard")
            return true
        }
        // 如果视图在座位区域内，则应禁止放置在此处。
        if (isPositionAllowed(y)) {
            LogUtils.i(TAG, "handlerActionUp==BB")
            LogUtils.i(TAG, "onActionUp=== onActionUp=false")
            return false
        }

        // 检查视图是否在黑板上
        // 如果视图的左边缘向左移动到黑板之外，则将其重置为最左边缘。
        if (x < classInfo.blackboardLeft) {
            x = classInfo.blackboardLeft
            view.x = x
            LogUtils.i(TAG, "handlerActionUp==CC")
        }
        // 如果视图向右移动并超出黑板的右边缘，则将其重置为右边缘。
        if (x + view.mCurrentWidth > classInfo.blackboardLeft + classInfo.paletteWidth) {
            // Runs after the left clamp, so for a view wider than the palette the right edge wins
            // and the view overhangs on the left.
            x = classInfo.blackboardLeft + classInfo.paletteWidth - view.mCurrentWidth
            view.x = x
            LogUtils.i(TAG, "handlerActionUp==DD")
        }
        // 如果视图向上移动超出黑板顶部，则将其重置到顶部。
        if (y < mBlackboardTop) {
            y = mBlackboardTop.toFloat()
            view.y = y
            LogUtils.i(TAG, "handlerActionUp==EE")
        }
        // 如果视图向下移动并超出黑板底部，则将其重置到底部。
        if (y + view.mCurrentHight > mBlackboardTop + classInfo.paletteHeight) {
            // Runs after the top clamp, so for a view taller than the palette the bottom edge
            // wins.
            y = mBlackboardTop + classInfo.paletteHeight - view.mCurrentHight
            view.y = y
            LogUtils.i(TAG, "handlerActionUp==FF")
        }
        val result = true
        LogUtils.i(TAG, "onActionUp=== onActionUp=$result")
        return result
    }

    /**
     * Skips the gesture when the view is already at mMaxWidth and still growing, or already at
     * twice singleModeStandardWidth and still shrinking, unless isForceAllowSend is set.
     */
    override fun onActionScale(isControl: Boolean, videoItemView: VideoItemView, detector: ScaleGestureDetector, uId: Long, classInfo: ClassInfo, isForceAllowSend: Boolean) {
        calculateSize(classInfo)
        // 计算缩放比例
        val scaleWidth = (detector.scaleFactor - 1) * classInfo.blackboardActualWidth
        // 只有当宽度在允许范围内时，才允许继续更改。
        if ((isForceAllowSend || videoItemView.mCurrentWidth != mMaxWidth.toInt() || !(scaleWidth >= 0))
            && (isForceAllowSend || videoItemView.mCurrentWidth != classInfo.singleModeStandardWidth * 2 || !(scaleWidth < 0))) {
            var currentScaleWidth = videoItemView.mCurrentWidth + scaleWidth
            // Clamp the width to ensure it's within the min/max bounds.
            if (currentScaleWidth < classInfo.singleModeStandardWidth * 2) {
                currentScaleWidth = (classInfo.singleModeStandardWidth * 2).toFloat()
            } else if (currentScaleWidth > mMaxWidth) {
                currentScaleWidth = mMaxWidth
            }
            val currentScaleHeight = (currentScaleWidth * CalculateCourseUtils.instance.mVideoHPercent) / CalculateCourseUtils.instance.mVideoWPercent
            // Adjust the position to keep the view's center consistent during scaling.
            var currentViewX = videoItemView.x - (currentScaleWidth - videoItemView.mCurrentWidth) / 2
            // Boundary check for the adjusted X position.
            if (currentViewX <= mBlackboardLeft) {
                currentViewX = mBlackboardLeft.toFloat()
            } else if (currentViewX + currentScaleWidth >= mBlackboardLeft + classInfo.blackboardActualWidth) {
                currentViewX = mBlackboardLeft + classInfo.blackboardActualWidth - currentScaleWidth
            }
            var currentViewY = videoItemView.y - (currentScaleHeight - videoItemView.mCurrentHight) / 2
            // Boundary check for the adjusted Y position.
            if (currentViewY <= mBlackboardTop) {
                currentViewY = mBlackboardTop.toFloat()
            } else if (currentViewY + currentScaleHeight >= mBlackboardBottom) {
                // mBlackboardTop + paletteHeight equals mBlackboardBottom up to the Int
                // truncation.
                currentViewY = mBlackboardTop + classInfo.paletteHeight - currentScaleHeight
            }
            videoItemView.setVideoParams(currentScaleWidth.toInt(), currentScaleHeight.toInt())
            videoItemView.x = currentViewX
            videoItemView.y = currentViewY
            // Send the updated geometry information.
            getMoveData()?.sendMoveInfo(
                isControl,
                videoItemView.uId,
                videoItemView.mCurrentWidth,
                videoItemView.mCurrentHight,
                currentViewX - mBlackboardLeft,
                currentViewY - mBlackboardTop,
                ((mLayoutMode == LayoutMode.VIDEO_FREE_LAYOUT)),
                isForceAllowSend
            )
        }
    }

    override fun onActionMove(isControl: Boolean, view: VideoItemView, viewLeft: Float, viewTop: Float, width: Int, height: Int, classInfo: ClassInfo): Boolean {
        // Bounds are recomputed on every move because the seat state can change between events.
        // When the seat row is shown, the usable board starts seatHeight lower.
        mBlackboardTop = if (ConstantUtils.isSeatStateInSingle()) {
            (classInfo.blackboardTop + classInfo.seatHeight).toInt()
        } else {
            classInfo.blackboardTop.toInt()
        }
        mBlackboardBottom = (mBlackboardTop + classInfo.paletteHeight).toInt()
        mBlackboardLeft = classInfo.blackboardLeft.toInt()
        mBlackboardRight = (mBlackboardLeft + classInfo.paletteWidth).toInt()
        val viewRight = viewLeft + view.mCurrentWidth
        val viewBottom = viewTop + view.mCurrentHight
        // Only the controlling side sends, and only for a view fully inside the board. The top
        // edge must lie strictly below mBlackboardTop, while the other edges may touch.
        val isSend = (isControl && (viewLeft >= mBlackboardLeft && viewRight <= mBlackboardRight && viewTop > mBlackboardTop && viewBottom <= mBlackboardBottom)).also {
            if (it) LogUtils.i(TAG, "limit---return true")
        }
        LogUtils.i(TAG, "onActionMove=== isSendInfo=$isSend")
        if (isSend && mLayoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {
            LogUtils.i(TAG, "onActionMove=== viewLeft=$viewLeft&,viewTop=$viewTop&,currentWidth=" + view.mCurrentWidth + "&,currentHeight" +view.mCurrentHight)
            getMoveData()?.sendMoveInfo(
                isControl, view.uId, view.mCurrentWidth, view.mCurrentHight,
                viewLeft - mBlackboardLeft, viewTop - mBlackboardTop,
                ((mLayoutMode == LayoutMode.VIDEO_FREE_LAYOUT)), false
            )
        }
        // A top at or above the board top takes addBoundaryAfter, and any lower top takes
        // addBoundaryBefore.
        if (viewTop <= mBlackboardTop) {
            LogUtils.i(TAG, "onActionMove--addBoundaryAfter")
            HierarchyManager.instance.addBoundaryAfter(view)
        } else {
            LogUtils.i(TAG, "onActionMove--addBoundaryBefore")
            HierarchyManager.instance.addBoundaryBefore(view)
        }
        // 如果视图在座位区域内，则应禁止放置在此处。
        return if (view.ismLastIsSeat()) isSend else !isPositionAllowed(viewTop)
    }

    /**
     * Sets the same bounds as onActionMove, plus mTempDistance. The distance is three eighths of
     * seatHeight, so a seatHeight of 160 gives 60.
     */
    fun onActionDown(isControl: Boolean, uId: Long, currentWidth: Float, currentHight: Float, x: Float, y: Float, classInfo: ClassInfo) {
        mBlackboardTop = if (ConstantUtils.isSeatStateInSingle()) {
            (classInfo.blackboardTop + classInfo.seatHeight).toInt()
        } else {
            classInfo.blackboardTop.toInt()
        }
        mBlackboardBottom = (mBlackboardTop + classInfo.paletteHeight).toInt()
        mBlackboardLeft = classInfo.blackboardLeft.toInt()
        // 黑板右边界
        mBlackboardRight = (mBlackboardLeft + classInfo.paletteWidth).toInt()
        // 视图不能通过的距离
        mTempDistance = (classInfo.seatHeight * 3 * 0.125f).toInt()
        // 发送初始位置和尺寸信息
        val upX = x - mBlackboardLeft
        val upY = y - mBlackboardTop
        // The start position is sent only when the touch lies at or right of and below the board
        // origin. Offsets are board-relative.
        if (upX >= 0 && upY >= 0) {
            getMoveData()?.sendMoveInfo(
                isControl, uId, currentWidth.toInt(), currentHight.toInt(),
                x - mBlackboardLeft, y - mBlackboardTop,
                ((mLayoutMode == LayoutMode.VIDEO_FREE_LAYOUT)), true
            )
        }
    }

    /**
     * Returns null unless the dragged view came from a seat. Raw screen coordinates are shifted
     * into layout space by subtracting margins, notch, tool and title sizes.
     */
    override fun onNeedExChangeView(adapter: VideoItemAdapter, selectItemView: VideoItemView, rawX: Float, rawY: Float, classInfo: ClassInfo): VideoItemView? {
        if (selectItemView.ismLastIsSeat().not()) return null
        val upX = rawX - classInfo.maginLeft - classInfo.notchWidth - classInfo.toolWidth
        val upY = rawY - classInfo.maginTop - classInfo.titleLayoutHeight

        val tempList = adapter.getSeatList()
        val size = tempList.size
        for (next in 0 until size) {
            val uId = tempList[next]
            if (uId != null && uId == selectItemView.uId) {
                continue
            }
            // Get the other video view.
            val otherItem = adapter.getView(uId!!)!!
            // Get its coordinates and size.
            val viewLeft = otherItem.mOrginLeft
            val viewTop = otherItem.mOrginTop
            val viewBottom = viewTop + otherItem.mCurrentHight
            val viewRight = viewLeft + otherItem.mCurrentWidth
            LogUtils.debugI(TAG, "isNeedChangeView  viewStart=$viewLeft,viewTop=$viewTop,viewBottom=$viewBottom,viewEnd=$viewRight,upX=$upX" + "upY=$upY")
            // Bounds are strict, so a release exactly on an edge does not hit. The first matching
            // seat wins.
            if (upX > viewLeft && upX < viewRight && upY > viewTop && upY < viewBottom) {
                LogUtils.debugI(TAG, "isNeedChangeView  true")
                return otherItem
            }
            LogUtils.debugI(TAG, "isNeedChangeView  false")
        }
        return null
    }

    /**
     * Clamps only the right and bottom edges, and sends the passed width and height rather than
     * the view's current size.
     */
    fun sendActionUpData(isControl: Boolean, viewLeft: Float, viewTop: Float, width: Int, height: Int, view: VideoItemView, classInfo: ClassInfo) {
        // 如果要调整宽度，当前控件加上宽度超过黑板边界，取黑板右边
        if (view.x + view.mCurrentWidth >= classInfo.blackboardLeft + classInfo.blackboardActualWidth) {
            view.x = classInfo.blackboardLeft + classInfo.blackboardActualWidth - view.mCurrentWidth
        }

        // 如果要调整高度，当前控件加上高度超过黑板边界，取黑板底部
        if (view.y + view.mCurrentHight >= mBlackboardTop + classInfo.paletteHeight) {
            view.y = mBlackboardTop + classInfo.paletteHeight - view.mCurrentHight
        }
        // Send the final position and size information.
        getMoveData()?.sendMoveInfo(
            isControl, view.uId, width, height,
            view.x - mBlackboardLeft, view.y - mBlackboardTop,
            ((mLayoutMode == LayoutMode.VIDEO_FREE_LAYOUT)), true
        )
    }
}

package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import android.widget.RelativeLayout

import app.cylania.ConstantUtils
import app.cylania.base.BaseMvpFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.utils.FileUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.AudioVideoPlayer
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.dragview.CourseDragMaskView
import app.cylania.widget.ControlWindowsDialog
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Fragment that lays out the course windows on the blackboard panel. All per-window maps below are
 * keyed by window id (wid).
 */
class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(), ClassContract.ClassFragmentView,
    AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile, IPanelViewListener, CourseControlListener,
    DoodleInterface.CourseSaveListener, ClassContract.ClassView {
    private val TAG = "VideoClassFragment"

    private val mCourseViewMap = HashMap<Long, GraphicsTextCourseView>()
    private val mDragMaskViewMap = HashMap<Long, CourseDragMaskView>()
    private val mAudioVideoPlayerMap = HashMap<Long, AudioVideoPlayer>()
    private val courseViews = HashMap<Long, BaseCourseView>()

    private var mCourseTotalCount = 0
    private var mLoadedCourseCount = 0
    private var mIsBlackboardUnsupported = false

    private var controlWindowsDialog: ControlWindowsDialog? = null
    private var lastWindowId = 0L
    private var currentGroupId = 0L

    /**
     * Each view is released and detached, and its drag mask is removed, before the map is cleared.
     * Clearing happens after the loop because removing entries during forEach would throw
     * ConcurrentModificationException.
     */
    fun releaseAllCourseViews() {
        LogUtils.i(TAG, "releaseAudioAndVideo")
        courseViews.forEach { contentItem ->
            val targetView = contentItem.value
            targetView.release()
            binding.videoBlackPanel.removeView(targetView)
            removeDragMaskView(targetView.wid)
        }
        courseViews.clear()
    }

    /**
     * Does nothing when no drag mask is registered for this wid.
     */
    fun removeDragMaskView(wid: Long) {
        val dragMaskView = mDragMaskViewMap[wid] ?: return
        binding.videoBlackPanel.removeView(dragMaskView)
        mDragMaskViewMap.remove(wid)
    }

    // 检测普通高清课件是否加载完成-组长
    fun checkGroupCourseReady() {
        val isGroupLeader = SysClassDataManager.instance.isGroupFirst(NeuApiUtils.instance.getMySelfUId())
        LogPathUtils.LogIsPPT_I(
            "pptInGroup",
            "sendGroupCourseSignal " + "mCourseTotalCount=" + mCourseTotalCount +
                    " mLoadedCourseCount=" + mLoadedCourseCount + " isGroupLeader=" + isGroupLeader
        )
        // A total of 0 means nothing is pending, so no signal is sent. The counters are reset
        // before sending, so a repeated call for the same batch does not send the signal again.
        // Only the group leader sends it.
        if (mCourseTotalCount != 0 && mCourseTotalCount == mLoadedCourseCount && isGroupLeader) {
            mCourseTotalCount = 0
            mLoadedCourseCount = 0
            GroupReceiveMessage.generateCourseDataAndSendSignal()
        }
    }

    override fun zoomWindow(
        windowData: WindowData,
        groupId: Long,
        isForceSync: Boolean,
        isDragMaskView: Boolean,
    ) {
        val calculateCourseUtils = CalculateCourseUtils.instance
        val classInfo = calculateCourseUtils.classInfo
        val rowWidth = classInfo.seatWidth
        val boardWidth = classInfo.blackboardActualWidth
        val layoutWidth = classInfo.paletteWidth
        LogPathUtils.setLogIsOperationCourse_I(
            TAG,
            "zoomWindow isForceSync = %b, wid=%d, sourceName=%s, seatWidth: $rowWidth, blackboardActualWidth: " +
                    "$boardWidth, paletteWidth: $layoutWidth", isForceSync, windowData.wid, windowData.sourceName
        )

        // All four values are scaled by the blackboard width, including the height and y. For
        // example, with tWidth 0.5, tHeight 0.3 and a width of 2000, the window is 1000 x 600.
        val width = windowData.tWidth * classInfo.blackboardActualWidth
        val height = windowData.tHeight * classInfo.blackboardActualWidth
        val x = windowData.tx * classInfo.blackboardActualWidth
        val y = windowData.ty * classInfo.blackboardActualWidth
        val courseView = mCourseViewMap[windowData.wid]
        // The window is treated as zoomed once it is at least as wide as the palette.
        val isZoom = width >= classInfo.paletteWidth
        courseView?.let { courseTextView ->
            val webView =
                if (ClassConfigManager.isUseSystemWebView())
                    courseTextView.getWebView()
                else
                    courseTextView.getX5WebView()
            val originalWidth = courseTextView.measuredWidth
            val originalHeight = courseTextView.measuredHeight
            val doodleView = courseTextView.getDoodleView()
            val imgWidth = windowData.w
            val imgHeight = windowData.h
            val videoLog = " zoomWindow ${windowData.wid}, viewWidth=${courseTextView.measuredWidth}/${
                width.toInt()
            }, viewHeight=${courseTextView.measuredHeight}/${height.toInt()}" +
                    ", pptWebViewSize =${webView?.measuredWidth}/${webView?.measuredHeight}" +
                    "-${webView?.width}/${webView?.height}" +
                    ", doodle=${imgWidth}/${imgHeight}-" +
                    "${courseTextView.width}/${courseTextView.height}" +
                    ", tx=${windowData.tx}, ty=${windowData.ty},x=$x, y=$y"
            LogUtils.i(TAG, videoLog)
            // Layout is redone only when forced, when the rounded size differs, when the doodle
            // size no longer matches the image size, or when a PPT web view has not been measured
            // yet.
            if (isForceSync ||
                width.roundToInt() != originalWidth ||
                height.roundToInt() != originalHeight ||
                imgHeight != doodleView.height || imgWidth != doodleView.width ||
                FileUtils.isPPTHtml(windowData.type) && (
                        webView?.width == 0 || webView?.height == 0
                )
            ) {
                courseTextView.zoomTitleAndBottomView(height.roundToInt())
                val layoutParams = courseTextView.layoutParams
                layoutParams.width = width.toInt()
                layoutParams.height = height.toInt()
                courseTextView.layoutParams = layoutParams
                courseTextView.setZoom(isZoom)

                // Fit the doodle and content area of the course view to the new window size
                val wid = windowData.wid
                val targetView = mCourseViewMap[wid]
                if (targetView != null) {
                    var proportion = imgWidth * 1.0f / imgHeight
                    // When imgWidth and imgHeight are both 0, 0f/0 gives NaN, so the window's own
                    // aspect ratio is used instead.
                    if (proportion.isNaN()) {
                        proportion = width / height
                    }
                    // The default board always uses the board width over the palette height,
                    // whatever the image size.
                    if (ConstantUtils.isDefaultBoard(wid)) {
                        proportion = classInfo.blackboardActualWidth / classInfo.paletteHeight
                    }
                    LogUtils.i(
                        TAG,
                        "calculateWideHeight wid = %d, width = %f, height = %f, proportion = %f, imgWidth = %d, imgHeight = %d",
                        wid, width, height, proportion, imgWidth, imgHeight
                    )
                    targetView.setProportion(proportion)
                    val targetDoodleView = targetView.getDoodleView()
                    targetDoodleView.width
                    targetDoodleView.height
                    if (ConstantUtils.isDefaultBoard(wid)) {
                        val doodleParams = targetDoodleView.layoutParams
                        doodleParams.width = width.roundToInt()
                        doodleParams.height = height.roundToInt()
                        targetDoodleView.layoutParams = doodleParams
                        // The margin is the part of the board wider than the palette, clamped at
                        // 0. For example, 2000 - 1600 gives 400.
                        targetView.updateDefaultBoardMarginEnd(
                            max(0.0f, classInfo.blackboardActualWidth - classInfo.paletteWidth).toInt()
                        )
                    } else {
                        // Leave room for the title and bottom bars
                        var doodleHeight = height - height * 0.08f
                        val doodleWidth: Float
                        // A landscape image is fitted inside width x doodleHeight. If the image is
                        // wider than the area, width is the limit. Otherwise height is the limit.
                        // For example, in a 1000 x 552 area, a 16:9 image becomes about 981 x 552,
                        // while a 2:1 image becomes 1000 x 500.
                        if (imgWidth > imgHeight) {
                            val areaProportion = width / doodleHeight
                            if (proportion >= areaProportion) {
                                doodleHeight = width / proportion
                                doodleWidth = width
                            } else if (proportion < areaProportion) {
                                doodleWidth = proportion * doodleHeight
                            } else {
                                doodleWidth = width
                            }
                        } else {
                            // Portrait and square images keep the full width and 92% of the
                            // height.
                            doodleWidth = width
                        }
                        LogUtils.i(
                            TAG,
                            "calculateWideHeight not default board: doodleWidth = %f, doodleHeight = %f",
                            doodleWidth, doodleHeight
                        )
                        val player = mAudioVideoPlayerMap[wid]
                        val contentView = targetView.courseContentView()
                        val contentParams = contentView.layoutParams as RelativeLayout.LayoutParams
                        val doodleParams = targetDoodleView.layoutParams
                        doodleParams.width = doodleWidth.roundToInt()
                        doodleParams.height = doodleHeight.roundToInt()
                        targetDoodleView.layoutParams = doodleParams
                        if (FileUtils.isPPTHtml(targetView.getType())) {
                            if (player != null) {
                                val playerWidth = doodleWidth.roundToInt()
                                val playerHeight = doodleHeight.roundToInt()
                                val currentPlayer = mAudioVideoPlayerMap[wid]
                                val windowDataByWid =
                                    getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)
                                if (currentPlayer != null) {
                                    // A maximized video fills the whole doodle area.
                                    if (windowDataByWid?.pptMedia?.isWindowMax == true) {
                                        currentPlayer.zoomView(playerWidth, playerHeight, isWindowMax = true)
                                    } else {
                                        val videoInfo = windowDataByWid?.pptMedia?.videoInfo
                                        // The video bounds are fractions of the player size, and
                                        // missing fields count as 0. For example, a player 981
                                        // wide with tWidth 0.5 gives a video 490 wide.
                                        if (videoInfo != null) {
                                            val playerWidthF = playerWidth.toFloat()
                                            val videoWidth = ((videoInfo.tWidth ?: 0.0f) * playerWidthF).toInt()
                                            val playerHeightF = playerHeight.toFloat()
                                            val videoHeight = ((videoInfo.tHeight ?: 0.0f) * playerHeightF).toInt()
                                            val videoX = playerWidthF * (videoInfo.tx ?: 0.0f)
                                            val videoY = playerHeightF * (videoInfo.ty ?: 0.0f)
                                            currentPlayer.zoomView(videoWidth, videoHeight, videoX, videoY, false)
                                        }
                                    }
                                }
                            }
                            val webParams =
                                if (ClassConfigManager.isUseSystemWebView())
                                    targetView.getWebView()?.layoutParams
                                else
                                    targetView.getX5WebView()?.layoutParams
                            webParams?.width = doodleWidth.roundToInt()
                            webParams?.height = doodleHeight.roundToInt()
                        }
                        contentParams.width = doodleWidth.roundToInt()
                        contentParams.height = doodleHeight.roundToInt()
                        // Centering splits any letterbox gap left by the aspect fit evenly on both
                        // sides.
                        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                        contentView.layoutParams = contentParams
                    }
                }
            }
            // The position is written only when it changed.
            if (x != courseTextView.x || y != courseTextView.y) {
                courseTextView.x = x
                courseTextView.y = y
            }
        } ?: let {
            // When the window is not a graphics-text course view, it is resized through the
            // generic course view map.
            courseViews[windowData.wid]?.let { courseView ->
                courseView.zoomView(width.roundToInt(), height.roundToInt(), x, y)
            }
        }
        (mDragMaskViewMap[windowData.wid])?.let { dragView ->
            if (!isDragMaskView) {
                // When isDragMaskView is true, the mask keeps its current bounds. Otherwise it
                // follows the window's new bounds.
                dragView.updateView(x, y, width.toInt(), height.toInt())
            }
        }
    }

    override fun getBasePresenter(): ClassPresenter {
        return ClassPresenter()
    }
}

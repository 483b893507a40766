package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import android.view.View
import android.widget.FrameLayout

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseMvpFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.BlackboardWritingUtil
import app.cylania.utils.DialogUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.audio.AudioListManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.AudioVideoPlayer
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import app.cylania.videoclass.view.dragview.CourseDragMaskView
import app.cylania.videoclass.view.pptwebview.PPTSendH5EntryParamSlide
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.workspace.ui.ScaleGestureDetector

import java.io.File

import unnamed.PageChangeTask
import unnamed.WindowUpdateTask

class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(),
    ClassContract.ClassFragmentView,
    AudioListAdapter.AudioListFuncListener,
    DownloadFile.IDownLoadFile,
    IPanelViewListener,
    CourseControlListener,
    DoodleInterface.CourseSaveListener,
    ClassContract.ClassView
{

    private val logTag = VideoClassFragment::class.java.simpleName

    private val lock = Any()


    private var userRole = 0

    private var isNeedBroadcast = false
    private var isRestorePenTool = false
    private var isToolViewEnabled = false

    private var isManualSave = false
    private var toolView: VideoClassToolView? = null
    private var mainCourseView: GraphicsTextCourseView? = null
    private val courseViewMap = HashMap<Long, GraphicsTextCourseView>()
    private val dragMaskViewMap = HashMap<Long, CourseDragMaskView>()
    private val audioVideoPlayerMap = HashMap<Long, AudioVideoPlayer?>()

    private val courseViews = HashMap<Long, BaseCourseView>()
    private var audioListManager: AudioListManager? = null
    private var containerLayout: FrameLayout? = null
    private var currentGroupId: Long = 0

    private var isCourseLoaded: Boolean = false

    private var isDragging = false
    private var currentWid: Long = 0

    private var cachedWarePath: String? = null
    private lateinit var cachedFocusTag: String

    fun onHaveAuthorized() {
        toolView?.updateUndoAndRestoreVisibility()
        if (PhoneDataManager.isPad(getFragmentActivity()) && ConstantUtils.isTeach(userRole)) {
            updateCourseWindowsInEnterGroup(currentGroupId)
        }
        if (isToolViewEnabled && toolView != null) {
            // isShowTools runs after the slider check, so hiding the tools wins over the slider
            // visibility.
            toolView!!.visibility = if (ClassConfigManager.slider == 1) View.INVISIBLE else View.VISIBLE
        }
        if (!ClassConfigManager.isShowTools) {
            toolView?.visibility = View.GONE
        }

        courseViewMap.values.forEach {
            it.onHaveAuthorized()
            it.setFunction(toolView?.getCurrentToolId())
            val dragMaskView = dragMaskViewMap[it.wid]
            if (dragMaskView != null) {
                // Course windows take drag permission from isCourseCanDragScale, while media
                // windows take it from isAudioOrVideoHavePermission.
                dragMaskView.setIsHavePermission(ClassConfigManager.isCourseCanDragScale)
            }
        }
        // This runs after the loop that applies the current tool, so the main blackboard ends up
        // with the pen.
        if (isRestorePenTool) {
            toolView?.restorePenTool()
            // 将画笔工具设置到主黑板上
            mainCourseView?.setFunction(R.id.itemToolsPen)
        }

        courseViews.values.forEach {
            it.onHaveAuthorized()
            val dragMaskView = dragMaskViewMap[it.wid]
            if (dragMaskView != null) {
                dragMaskView.setIsHavePermission(ClassConfigManager.isAudioOrVideoHavePermission)
            }
        }
        audioVideoPlayerMap.values.forEach {
            it?.onHaveAuthorized()
        }
    }


    override fun onIsNeedBroadcast(): Boolean {
        return isNeedBroadcast
    }

    override fun onItemURStackSizeChanged(wid: Long, undoSize: Int, redoSize: Int) {
        updateCourseWindowsInEnterGroup()
    }

    // Course views are cleared with removeAll, while media views are released.
    override fun onLeaveCourse() {
        for (mutableEntry in courseViewMap) {
            mutableEntry.value.removeAll()
        }
        for (mutableEntry in courseViews) {
            mutableEntry.value.release()
        }
    }

    override fun onPPTLoadSucceed(wid: Long?) {
        wid?.let { courseViewMap[wid] }?.setPPTLoad()
    }

    override fun onPPTShowState(wid: Long?): Boolean {
        LogPathUtils.LogIsPPT_I(logTag, " onPPTShowState $wid")
        // A null wid or an unknown wid counts as not shown.
        if (wid == null) {
            return false
        }

        synchronized(lock) {
            val pptFrame = courseViewMap[wid] ?: return false
            return (pptFrame.visibility == View.VISIBLE)
        }
    }

    override fun onPage(wid: Long, page: String) {
        val courseView = courseViewMap[wid] ?: return
        // Page changes are only written back for views that sync scrolling, and only when the page
        // differs.
        if (!courseView.getCourseSyncScroll()) return
        val classRoomData = getDataTransformWindowDataByGroupId(
            courseView.groupId,
        ) ?: return
        val info = classRoomData.getWindowDataByWId(wid) ?: return
        if (info.page != page) {
            info.page = page
            classRoomData.updataData(wid, info)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the webview type chosen by isUseSystemWebView is paused, so onResume has to pick
        // the same type.
        courseViewMap.values.forEach {
            if (ClassConfigManager.isUseSystemWebView) {
                it.getWebView()?.onPause()
            } else {
                it.getX5WebView()?.onPause()
            }
        }
        DialogUtils.dismissDialog()
        toolView?.clearAnimation()
    }

    override fun onPlayLocalAudio(audioSrc: String?, play: Int?) {
        audioListManager?.proxyPlayLocal(audioSrc, play)
    }

    override fun onPlayPPTVideo(p: PPTSendH5EntryParamSlide?, wid: Long?) {
        val density = resources.displayMetrics.density
        val videoInfo = p?.videoInfo
        // Sizes and offsets from the H5 side are in dp and are turned into pixels here. For
        // example, width 320 at density 2.0 becomes 640.
        videoInfo?.width = ((videoInfo?.width ?: 0) * density).toInt()
        videoInfo?.height = ((videoInfo?.height ?: 0) * density).toInt()
        videoInfo?.left = (videoInfo?.left ?: 0f) * density
        videoInfo?.top = (videoInfo?.top ?: 0f) * density
        videoInfo?.playing = true
        videoInfo?.speedRate = 100
        p?.videoInfo = videoInfo
        val courseView = courseViewMap[wid]
        // A wid with no course view falls back to the group the user entered.
        val groupId = courseView?.groupId ?: ClassConfigManager.enterGroupId
        ThreadUtil.runOnUIThread(WindowUpdateTask(this, false, groupId))
        pushVideoToPpt(p, wid, false, isShow = true)
    }

    override fun onPlayer(wid: Long, isPlayer: Boolean, progress: Int) {
        // A media wid that is not known looks in group 0.
        val groupId = courseViews[wid]?.groupId ?: 0L
        val dataTransformWindowData =
            getDataTransformWindowDataByGroupId(groupId)
        val windowData = dataTransformWindowData?.getWindowDataByWId(wid)
        /**
         * 判断进度和播放状态是否有差异，有差异进行修改
         */
        if (windowData != null && (windowData.progress != progress || windowData.isPlaying != isPlayer)) {
            windowData.progress = progress
            windowData.isPlaying = isPlayer
            dataTransformWindowData?.updataData(wid, windowData)
        }
        // The PPT media play flag follows isPlayer even when nothing else changed.
        windowData?.pptMedia?.isPlaying = isPlayer
    }

    override fun onPreloadUrlListCmd(urlList: List<String>?) {
        audioListManager?.proxyPreLoadCmd(urlList)
    }


    override fun onRefreshCurrentPageAndStep(wid: Long) {
        LogPathUtils.LogIsPPT_I(logTag, " onRefreshCurrentPageAndStep $wid")
        synchronized(lock) {
            courseViewMap[wid]?.refreshCurrentPageAndStep()
        }
    }

    override fun onResume() {
        super.onResume()
        courseViewMap.values.forEach {
            if (ClassConfigManager.isUseSystemWebView) {
                it.getWebView()?.onResume()
            } else {
                it.getX5WebView()?.onResume()
            }
        }
    }

    override fun onSaveFailed(msg: String?) {
        LogUtils.i(logTag, " onSaveFailed WhiteBoard $msg")
        ToastUtils.show(AndroidApiAdapter.getString(R.string.save_wechat_pic_failed), 1)
    }

    private var courseTotalCount = 0
    private var containerHeight = 0
    override fun onSaveMainClassRoomBlackboard(groupId: Long) {
        //保存主课堂黑板，只保留属于主课堂的黑板Wid
        val classRoomData = getDataTransformWindowDataByGroupId(0L)
        val mClassCourseMap = classRoomData?.mWindowDataMap
        val mainClassRoomWids: MutableSet<Long>? = mClassCourseMap?.keys
        //主课堂中的黑板
        val blackboardWids = courseViewMap.filter { mainClassRoomWids?.contains(it.key) ?: false }
        courseTotalCount = blackboardWids.size
        // Both counters are reset on every save, so an earlier save leaves nothing behind.
        containerHeight = 0
        //所有多媒体,图片的WID
        val multiMediaWids =
            getDataTransformWindowDataByGroupId(0L)?.mWindowDataMap?.filter { FileUtils.isMultiMedia(it.value.type) }?.keys

        val allHasCourseWidList = mutableListOf<Long>()
        if (multiMediaWids != null) {
            allHasCourseWidList.addAll(multiMediaWids)
        }
        //总数量是上课表面黑板数量+课件和图片数量
        val totalSize = blackboardWids.size + allHasCourseWidList.size
        LogUtils.i(
            logTag,
            "onSaveMainClassRoomBlackboard mCourseTotalCount: $courseTotalCount" + ", totalSize: " + totalSize + ", wids: " + allHasCourseWidList.toTypedArray()
                .contentToString()
        )
        // Every multimedia wid is entered up front, so the map already holds an entry for each of
        // them. totalSize counts both these entries and the blackboards being saved.
        val snapshotMap = HashMap<Long, String>()
        allHasCourseWidList.forEach {
            snapshotMap[it] = ""
        }
        blackboardWids.forEach {
            BlackboardWritingUtil.saveBlackboardWriting(
                context, it.value, it.key, snapshotMap,
                SaveBlackboardCallback(snapshotMap, it.key, this, totalSize))
        }
    }

    override fun onSaveSucceed() {
        LogUtils.i(logTag, " onSaveSucceed WhiteBoard")
        val timeUtils1 = TimeUtils.timeYMDHMS(System.currentTimeMillis())
        val suffix = ".NeuNote"
        val fileName = timeUtils1 + suffix

        val targetPath = cachedWarePath + File.separator + fileName

        // cachedFocusTag is lateinit. Reading it before it has been set throws
        // UninitializedPropertyAccessException.
        FileUtils.gzip(File(cachedFocusTag), File(targetPath))
        // The uncompressed source is deleted only after gzip has written the timestamped .NeuNote
        // file.
        val file = File(cachedFocusTag)
        if (file.exists()) {
            file.delete()
        }
        this.presenter?.uploadWhiteBoard(
            File(targetPath),
            ClassConfigManager.lessonId,
            TimeUtils.timeYMDHMS(System.currentTimeMillis()),
            isCourseLoaded, isManualSave
        )
    }

    override fun onScale(
        wid: Long,
        detector: ScaleGestureDetector,
        mViewSelectX: Float,
        mViewSelectY: Float,
        mViewSelectWidth: Float,
        mViewSelectHeight: Float,
        beginX: Float,
        isForceSend: Boolean,
    ) {
        isDragging = false
        currentWid = System.currentTimeMillis()
        val info = CalculateCourseUtils.instance.classInfo

        val factor1 = (detector.currentSpan - detector.previousSpan)
        val factor = 1F

        // The factor is fixed at 1, so the new width is the old width plus the pinch span change.
        // For example, width 400 with the span growing by 40 gives 440.
        var viewSelectWidth = (factor * mViewSelectWidth + factor1) / factor
        //再通过比例计算黑板缩放的高度
        var viewSelectHeight = viewSelectWidth / (factor * mViewSelectWidth / mViewSelectHeight)

        //受高度的影响，不能超过黑板画板的最大高度，以及黑板画板的最小高度
        if (factor * viewSelectHeight >= info.paletteHeight) {
            viewSelectHeight = info.paletteHeight / factor
        } else if (factor * viewSelectHeight < info.paletteHeight * 0.4F) {
            viewSelectHeight = info.paletteHeight * 0.4F / factor
        }
        // Top re-centres the box on its old vertical centre and uses the already clamped height.
        var top = mViewSelectY + (factor * mViewSelectHeight / 2 - viewSelectHeight / 2)
        //受宽度的影响，不能超过黑板画板的最大宽度，以及黑板画板的最小宽度
        if (viewSelectWidth >= info.paletteWidth) {
            viewSelectWidth = info.paletteWidth
        } else if (factor * viewSelectWidth < 0.3F * info.blackboardActualWidth) {
            viewSelectWidth = (0.3F * info.blackboardActualWidth) / factor
        }

        var left = mViewSelectX + (factor * mViewSelectWidth / 2 - viewSelectWidth / 2)
        //不能超过黑板画板的最大宽度，以及黑板画板的最小宽度
        if (left + viewSelectWidth > info.paletteWidth) {
            left -= (left + viewSelectWidth) - info.paletteWidth
        } else if (left < 0) {
            left = 0f
        }

        //不能超过黑板画板的最大高度，以及黑板画板的最小高度
        if (top + viewSelectHeight > info.paletteHeight) {
            top -= (top + viewSelectHeight - info.paletteHeight)
        } else if (top < 0) {
            top = 0f
        }

        //如果大小没有发生变化，移动不发送
        if (!isForceSend && viewSelectWidth == factor * mViewSelectWidth && viewSelectHeight == factor * mViewSelectWidth) {
            return
        }
        // All four values, height and top included, are divided by blackboardActualWidth. For
        // example, width 440 on a board 1100 wide is sent as 0.4.
        moveOrZoomView(
            wid,
            factor * viewSelectWidth / info.blackboardActualWidth,
            factor * viewSelectHeight / info.blackboardActualWidth,
            left / info.blackboardActualWidth,
            top / info.blackboardActualWidth,
            isForceSend, true,
        )
    }

    override fun onSelectableItem(wid: Long, iDoodleSelectableItem: IDoodleSelectableItem?, isSelected: Boolean) {
        // Only bitmap items change the bitmap-selection flag. Other items leave it as it is.
        if (iDoodleSelectableItem != null && iDoodleSelectableItem is DoodleBitmap) {
            ConstantUtils.mIsSelectBitmap = isSelected
        }
    }

    override fun onSetPPTCurrentPage(currentPage: Int, wid: Long) {
        synchronized(lock) {
            ThreadUtil.runOnUIThread(PageChangeTask(
                this,
                wid,
                currentPage
            ))
        }
    }
}

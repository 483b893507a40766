package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.sdk.utils.ExceptionUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseMvpFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FileUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.audio.AudioListManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.PptMedia
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GeometryView
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.dragview.CourseDragMaskView
import app.cylania.videoclass.view.pptwebview.PPTH5Entry
import app.cylania.videoclass.view.pptwebview.PPTSendH5EntryParamSlide
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.widget.ControlWindowsDialog
import java.io.File
import kotlin.math.roundToInt
import unnamed.BackgroundTaskRunnable
import unnamed.DeferredActionRunnable
import unnamed.VideoPlayerPauseTask
import unnamed.WindowUpdateTask

class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(), ClassContract.ClassFragmentView,
    AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile, IPanelViewListener, CourseControlListener,
    DoodleInterface.CourseSaveListener, ClassContract.ClassView {
    private val logTag = javaClass.simpleName
    private val courseViews = HashMap<Long, BaseCourseView>()//当前所有window的baseCourseView
    private val courseViewMap = HashMap<Long, GraphicsTextCourseView>()//当前房间所有window的BaseCourseView
    private val dragMaskViewMap = HashMap<Long, CourseDragMaskView>()//当前房间所有window的遮罩层View
    private val audioVideoPlayerMap = HashMap<Long, IAudioVideoPlayer>()
    private var containerLayout: FrameLayout? = null
    private var geometryView: GeometryView? = null
    private var audioListManager: AudioListManager? = null

    private var isAuthorized = false
    private var userRole = 0
    private var isCourseLoaded = false
    private var isBlackboardUnsupported = false
    private var currentPage = 0
    private var currentWid: Long = 0
    private val currentWid2: Long = 0
    private var scale = 0f

    private var controlWindowsDialog: ControlWindowsDialog? = null

    override fun onSetPPTCurrentStep(step: Int, wid: Long) {
        LogPathUtils.LogIsPPT_I(logTag, String.format("onSetPPTCurrentStep %1\$d %2\$d", step, wid))

        // Both the stored window data and the view get the new step, so a later resync reads the
        // same value the view shows. Nothing changes unless the view and its window data both
        // exist.
        synchronized(lock) {
            val view = courseViewMap[wid]
            if (view != null) {
                val groupId = view.groupId
                val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                val wd =
                    dataTransformWindowData?.getWindowDataByWId(wid)
                if (wd != null) {
                    wd.step = step
                    val dataTransformWindowData1 = getDataTransformWindowDataByGroupId(groupId)
                    dataTransformWindowData1?.updataData(wid, wd)
                    val view1 = courseViewMap[wid]
                    view1?.step = step

                }

            }
        }
    }

    override fun onSetPPTWebViewLoadEnded(wid: Long, st: Boolean) {
        LogPathUtils.LogIsPPT_I(logTag, " onSetPPTWebViewLoadEnded $wid, $st")
        synchronized(lock) {
            val bCview = courseViewMap[wid]
            if (bCview != null) {
                bCview.pptLoadEnded = st
            }
        }
    }

    override fun onTotalPageUpdate(slide: PPTSendH5EntryParamSlide, wid: Long) {
        LogUtils.i(
            logTag,
            " onTotalPageUpdate wid:$wid, slide:$slide")
        ThreadUtil.runOnUIThread(DeferredActionRunnable(slide, this, wid, 7))
    }

    override fun onSuccess(targetFile: File?) {
        LogUtils.i(logTag, "WhiteBoard Download onSuccess ")
        if (targetFile != null) {
            val path =
                "${context?.cacheDir?.absoluteFile}${File.separator}whiteboard${File.separator}downloaded.wb"
            val defaultBoardWid = ConstantUtils.getDefaultBoardWid()
            val graphicsTextCourseView =
                courseViewMap[defaultBoardWid]
            FileUtils.ungzip(targetFile, File(path))
            targetFile.delete()
            // The unpacked board is loaded into the default board view with ClearAll.
            graphicsTextCourseView?.setCourse(File(path), DoodleView.LoadCourseMode.ClearAll)
        }
    }

    override fun onSyncScroll(wid: Long, enable: Boolean, page: Float) {
        // The scroll signal goes out before the local lookup, so it is sent even when this wid has
        // no view or window data.
        SingnalSendHandler.getInstance()
            .sendCourseSyncScroll(wid, enable, page)
        val pair = courseViewMap[wid]
        pair?.let {
            val dataTransformWindowData = getDataTransformWindowDataByGroupId(pair.groupId)
            val wd = dataTransformWindowData?.getWindowDataByWId(wid)
            if (wd != null) {
                wd.syncScroll = enable
                // The page is kept as a string and stored exactly as the float prints, for example
                // "2.5".
                wd.page = page.toString()
                dataTransformWindowData?.updataData(wid, wd)
                ReportHandler.getInstance().courseSyncScroll(wd.sourceId, enable)
            }
        }
    }

    override fun openCourse(
        windowData: WindowData,
        isExist: Boolean,
        groupId: Long,
        isCopyMainRoomData: Boolean?
    ) {
        LogUtils.i(
            logTag, " openCourse ${windowData.wid}, $isExist, $currentPage")
        // Copied main-room data is loaded directly, with no layout reset, no report and no open or
        // show signal.
        if (isCopyMainRoomData == true) {
            // The page string is parsed as a float and then truncated, so "3.0" becomes page 3. A
            // page that is not numeric throws here.
            windowData.pptMedia?.videoInPptPage = windowData.page.toFloat().toInt()
            loadCourse(windowData, NeuApiUtils.getInstance().mySelfUId, groupId, isCopyMainRoomData)
        } else {
            val classInfo = CalculateCourseUtils.getInstance().classInfo
            // Only an explicit false sends the open report; a null flag skips it.
            if (isCopyMainRoomData == false) {
                ReportHandler.getInstance().sendOpenCourse(windowData.sourceId)
            }
            // The window takes the full width unless the seat area is open in a docked mode, which
            // leaves 73%.
            windowData.tWidth =
                if (ConstantUtils.isSeatModeInSingle() || ConstantUtils.isSeatModeInFloat() || !ConstantUtils.isOpenedSeat()) {
                    1.0f
                } else {
                    0.73f
                }
            // Heights and offsets are fractions of the blackboard width, not of its height, so a
            // palette 600 high on a blackboard 1000 wide gives tHeight 0.6.
            windowData.tHeight = classInfo.paletteHeight / classInfo.blackboardActualWidth
            windowData.tx = 0f
            windowData.ty = 0f
            if (FileUtils.isAudio(windowData.type)) {
                // Audio windows get a fixed box of 15% by 10% of the blackboard width, centred.
                // With width 1000 and palette height 600 the box is 150 by 100, so tx = (1000 -
                // 150) / 2 / 1000 = 0.425 and ty = (600 - 100) / 2 / 1000 = 0.25.
                val contentWidth =
                    (classInfo.blackboardActualWidth * 0.15f).roundToInt()
                val contentHeight =
                    (classInfo.blackboardActualWidth * 0.1f).roundToInt()
                windowData.tWidth = 0.15f
                windowData.tHeight = 0.1f
                windowData.tx =
                    (classInfo.blackboardActualWidth - contentWidth) / 2.0f / classInfo.blackboardActualWidth
                windowData.ty =
                    (classInfo.paletteHeight - contentHeight) / 2.0f / classInfo.blackboardActualWidth
            }
            if (!isExist) {
                openWindow(windowData, isActiveOpen = true, NeuApiUtils.getInstance().mySelfUId, groupId, isCopyMainRoomData)
            } else {
                SingnalSendHandler.getInstance().sendShowCourse(windowData)
                showWindow(windowData.wid, groupId)
            }
        }
    }

    fun openForScreen() {
        refreshSelectState()
        // While the screen is shared, all course views, visible HTML PPTs and audio or video
        // players are paused. The player pauses are posted to the UI thread.
        isBlackboardUnsupported = true
        for (baseCourseView in courseViews.values) {
            baseCourseView.pause()
        }
        for ((_, value) in courseViewMap) {
            if (FileUtils.isPPTHtml(value.type)) {
                if (value.visibility == View.VISIBLE) {
                    LogUtils.i(" openForScreen PPT stop!!!")
                    onPptHide(value)
                }
            }
        }
        for (wid in audioVideoPlayerMap.keys) {
            ThreadUtil.runOnUIThread(VideoPlayerPauseTask(this, wid, 1))
        }
        controlWindowsDialog?.updateItemList()
        binding.videoBlackPanel.visibility = View.INVISIBLE
    }

    override fun openImageCourse(sourceId: String, groupId: Long) {
        ToastUtils.show(AndroidApiAdapter.getString(R.string.adding_image))
        presenter.queryCourseData(sourceId, groupId)
    }


    override fun openPPTPlayer(wid: Long, pptMedia: PptMedia, groupId: Long) {
        // The host is replaced before the slide parameters are built, because those parameters are
        // read from pptMedia.
        pptMedia.videoSrc = replacePptHost(wid, pptMedia.videoSrc)
        // Whether a player already exists is checked here, before the window update task runs on
        // the UI thread.
        val contain = audioVideoPlayerMap[wid] != null
        ThreadUtil.runOnUIThread(WindowUpdateTask(this, contain, groupId))
        pushVideoToPpt(createPptSlideParam(wid, pptMedia), wid, true)
    }

    override fun openSeat(isRefresh: Boolean, data: WindowData, classInfo: ClassInfo, groupId: Long) {
        LogUtils.i(logTag, "openSeat isRefresh: $isRefresh, groupId: $groupId")
        if (isRefresh) {
            zoomWindow(data, groupId, true)
            if (data.wid == ConstantUtils.getDefaultBoardWid()) {
                val wListener = courseViewMap[data.wid]
                if (wListener != null) {
                    // Only the default board has its proportion reset, to blackboard width divided
                    // by palette height.
                    wListener.proportion = classInfo.blackboardActualWidth / classInfo.paletteHeight
                }
            }
            val wListener = dragMaskViewMap[data.wid]
            // The drag mask is limited to the new palette size, rounded to whole pixels.
            wListener?.setDragMaskLimit(classInfo.paletteWidth.roundToInt(), classInfo.paletteHeight.roundToInt()
            )
        }
    }

    override fun openSyncWidData(
        appData: WindowData,
        uid: Long,
        groupId: Long,
        isSyncFromTeamLeader: Boolean?
    ) {
        LogUtils.i(logTag, " openSyncWidData wid: ${appData.wid}, level: ${appData.level}, uid: $uid")


        // Windows with a source that are not the default board need course data from the presenter
        // first. Everything else loads straight away.
        if (StringUtils.isNotNull(appData.sourceId) && !ConstantUtils.isDefaultBoard(appData.wid)) {
            presenter.queryCourseData(appData, false, uid, groupId, isSyncFromTeamLeader = isSyncFromTeamLeader)
        } else {
            loadCourse(appData, uid, groupId, isSyncFromTeamLeader = isSyncFromTeamLeader)
        }
    }

    fun openVipKid() {
        // The window opens only when slider is 1 and group 0 has window data.
        if (ClassConfigManager.slider == 1) {
            val wid = getDataTransformWindowDataByGroupId(0)?.wid
            if (wid != null) {
                ControlWindowManager.getInstance().openVipkidWindow(fragmentActivity, wid)
            }
        }
    }

    override fun openWindow(
        windowData: WindowData,
        isActiveOpen: Boolean,
        uid: Long,
        groupId: Long,
        isCopyMainRoomData: Boolean?
    ) {
        LogPathUtils.setLogIsOperationCourse_I(
            logTag, "openWindow ${windowData.wid}, $isActiveOpen, $uid")
        // Selection and undo/redo state are refreshed only for the group this user has entered.
        // Windows of other groups open without touching the toolbar.
        if (groupId == ClassConfigManager.enterGroupId) {
            refreshSelectState()
        }
        // The audio/video wid is set before loading, so it is already in place when the course
        // loads.
        setAudioVideoWid(groupId, windowData.wid, windowData.wid)
        if (StringUtils.isNotNull(windowData.sourceId) && !ConstantUtils.isDefaultBoard(windowData.wid)) {
            presenter.queryCourseData(windowData, isActiveOpen, uid, groupId, isCopyMainRoomData)
        } else {
            loadCourse(windowData, uid, groupId, isCopyMainRoomData)
        }
        if (groupId == ClassConfigManager.enterGroupId) {
            refreshUndoAndRedoState(windowData.wid, groupId)
        }
    }

    override fun openWriting(windowData: WindowData, groupId: Long) {
        if (ConstantUtils.isTEACHER(userRole)) {
            //埋点
            ReportHandler.getInstance().sendOpenBlackboardWritingEvent()
            try {
                val filePath =
                    "${context?.cacheDir?.absoluteFile}${File.separator}whiteboard"
                // The file is named by the current time with the .NeuNote extension.
                val fileName = TimeUtils.timeYMDHMS(System.currentTimeMillis()) + ".NeuNote"
                val dir = File(filePath)
                if (!dir.exists()) {
                    // mkdir creates only the last folder, which is enough because it sits directly
                    // under the cache dir. If it fails, writing is not started.
                    if (!dir.mkdir()) {
                        LogUtils.e(
                            logTag,
                            " openWriting filePath = $filePath  dir.mkdir() failed")
                        return
                    }
                }
                LogUtils.i(
                    logTag, " openWriting filePath = $filePath$fileName"
                )
                // The file work runs off the UI thread.
                ThreadUtil.runOnThread(
                    BackgroundTaskRunnable(
                        9,
                        filePath,
                        this,
                        windowData,
                        fileName
                    )
                )
            } catch (e: Exception) {
                LogPathUtils.setLogIsJoinClass_E(logTag, "openWriting mkdir error:%s", ExceptionUtils.getStackTrace(e))
            }
        } else {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.can_not_support), Toast.LENGTH_LONG)
        }
    }
    /**
     * This lock guards the PPT step and load-state updates.
     */
    private val lock = Any()
    override fun pptCmdToWindow(
        wid: Long,
        pptH5Entry: PPTH5Entry,
        groupId: Long
    ) {
        // Commands for the default board are ignored.
        if (ConstantUtils.isDefaultBoard(wid)) {
            return
        }
        val graphicsTextCourseView = courseViewMap[wid]
        if (graphicsTextCourseView != null) {
            // Page and step are stored only when a transition or playback ends. Every command is
            // still passed on to the view.
            if ("SLIDER_TRANSITION_END" == pptH5Entry.action || "PLAYING_END" == pptH5Entry.action) {
                pptH5Entry.parameters?.slide?.slide?.let {
                    graphicsTextCourseView.page = it.toString()
                    graphicsTextCourseView.syncPage = it
                }
                pptH5Entry.parameters?.slide?.step?.let {
                    graphicsTextCourseView.step = it
                    graphicsTextCourseView.syncStep = it
                }
                LogUtils.i(logTag,
                    "pptCmdToWindow page = %d, step = %d",
                    pptH5Entry.parameters?.slide?.slide,
                    pptH5Entry.parameters?.slide?.step)
            }
            graphicsTextCourseView.pptWindowSync(pptH5Entry)
        }
    }

    fun closeGeometryView() {
        geometryView?.let {
            // Nothing happens unless both the geometry view and its container exist. Closing
            // resets the opened state to 0 and refreshes the function layout of the entered group.
            containerLayout?.let {
                if (geometryView != null) {
                    containerLayout?.removeView(geometryView)
                }
                geometryView = null
                ConstantUtils.geometryOpenedState = 0
                ClassDataManager.getInstance().mDataCreateManager
                    ?.byGroupIdFindClassData(ClassConfigManager.enterGroupId)
                    ?.classWindowDataChangeManager
                    ?.updateFunctionLayout(ClassConfigManager.enterGroupId)
            }
        }
    }

}

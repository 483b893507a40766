package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.sdk.utils.ExceptionUtils
import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import app.cylania.ConstantUtils
import app.cylania.base.BaseMvpFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.utils.FileUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.PptMedia
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.AudioVideoCourseView
import app.cylania.videoclass.view.AudioVideoPlayer
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.BaseInputmethodView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import app.cylania.videoclass.view.dragview.CourseDragMaskView
import app.cylania.videoclass.view.pptwebview.PPTSendH5EntryParamSlide
import app.cylania.videoclass.view.pptwebview.VideoInfo
import app.cylania.widget.ControlWindowsDialog
import app.cylania.widget.exo.iml.IPlayerEventListener
import kotlin.math.roundToInt

@Suppress("DEPRECATION")
class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(),
    ClassContract.ClassFragmentView, AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile, IPanelViewListener, CourseControlListener,
    DoodleInterface.CourseSaveListener, ClassContract.ClassView {

    val logTag: String = VideoClassFragment::class.java.simpleName

    var currentPage: Int = 0

    var currentGroupId: Long = 0

    var currentWid = 0L

    val currentWid2: Long = 0L

    var isEnabled = false

    var cachedWarePath: String? = null
    //媒体相关  audioPlayer
    val courseViews: HashMap<Long, BaseCourseView> = HashMap()

    var isBlackboardUnsupported: Boolean = false

    var rootView: View? = null

    var mainCourseView: GraphicsTextCourseView? = null

    var cachedFocusTag: String? = null

    val courseViewMap: HashMap<Long, GraphicsTextCourseView> = HashMap()

    @SuppressLint("UseSparseArrays")
    val audioVideoPlayerMap: HashMap<Long, AudioVideoPlayer> = HashMap()

    var userRole: Int = 0

    @SuppressLint("UseSparseArrays")
    val dragMaskViewMap: HashMap<Long, CourseDragMaskView> = HashMap()

    var toolView: VideoClassToolView? = null

    var inputMethodView: BaseInputmethodView? = null

    var controlWindowsDialog: ControlWindowsDialog? = null

    var whiteBoardCallback: IWhiteBoardCallback? = null

    /**
     * The stored geometry is fractional and scaled by the measured content view. For example,
     * tWidth 0.5 on an 800 px view gives 400. With no view for wid, both sizes fall back to 1, so
     * the results stay near 0 instead of failing.
     */
    fun createPptSlideParam(wid: Long, pptVideo: PptMedia): PPTSendH5EntryParamSlide {
        val course = courseViewMap[wid]
        val width = course?.courseContentView()?.measuredWidth ?: 1
        val height = course?.courseContentView()?.measuredHeight ?: 1
        LogUtils.i(logTag, "WebView width=$width height=$height")
        val param = PPTSendH5EntryParamSlide()
        param.videoSrc = pptVideo.videoSrc
        val videoInfo = VideoInfo()
        videoInfo.fileSize = pptVideo.videoSize
        videoInfo.playing = pptVideo.isPlaying
        videoInfo.progress = pptVideo.progress
        // A null videoInfo makes size and position 0.
        val pptVideoInfo = pptVideo.videoInfo
        videoInfo.width = ((pptVideoInfo?.tWidth ?: 0f) * width).roundToInt()
        videoInfo.height = ((pptVideoInfo?.tHeight ?: 0f) * height).roundToInt()
        videoInfo.left = ((pptVideoInfo?.tx ?: 0f) * width)
        videoInfo.top = ((pptVideoInfo?.ty ?: 0f) * height)
        videoInfo.windowMax = pptVideo.isWindowMax
        videoInfo.speedRate = pptVideo.speedRate
        param.slide = pptVideo.slide
        param.videoInfo = videoInfo
        return param
    }

    // 刷新ppt回退状态
    fun refreshUndoAndRedoState(focusWid: Long, groupId: Long) {
        LogUtils.i(logTag, "refreshUndoAndRedoBt focusId: $focusWid, groupId: $groupId, mFocusPanelId: $currentGroupId}")
        // Only boards in the group this client entered update the toolbar. Other groups are
        // ignored.
        if (groupId != ClassConfigManager.enterGroupId) return
        // -1 or an unknown wid keeps the previous focus, so currentGroupId always names a board
        // that existed when it was set.
        if (focusWid != -1L && courseViewMap[focusWid] != null) {
            currentGroupId = focusWid
        }
        // Without blackboard support, undo and redo follow the main view, not the focused board.
        val course = (if (isBlackboardUnsupported) mainCourseView else courseViewMap[currentGroupId])
        if (course != null) {
            toolView?.updateUndoAndRestoreState(course.isUndo, course.isRedo)
        } else {
            // With no board to query, both buttons are disabled rather than left stale.
            toolView?.updateUndoAndRestoreState(false, false)
        }
    }

    fun unAuthorized() {
        inputMethodView?.switchFunction()
        for (courseView in courseViewMap.values) {
            ConstantUtils.isDefaultBoard(courseView.wid)
            courseView.unAuthorized()
            dragMaskViewMap[courseView.wid]?.setIsHavePermission(false)
        }
        // Audio and video windows live in courseViews, separate from boards, so both maps need to
        // lose permission.
        for (courseView: BaseCourseView in courseViews.values) {
            courseView.unAuthorized()
            dragMaskViewMap[courseView.wid]?.setIsHavePermission(false)
        }
        for (audioVideoPlayer in audioVideoPlayerMap.values) {
            audioVideoPlayer.unAuthorized()
        }
        controlWindowsDialog?.dismiss(4)
        toolView?.run {
            setVisibility(View.GONE)
            unAuthorized()
        }
        mainCourseView?.unAuthorized()
    }

    fun updatePlayerModuleAuth() {
        for (courseView: BaseCourseView in courseViews.values) {
            (courseView as AudioVideoCourseView).updatePermission()
            dragMaskViewMap[courseView.wid]?.setIsHavePermission(ClassConfigManager.isAudioOrVideoHavePermission())
        }
    }


    fun updateScreenSize(screenData: ScreenData, flScreenContanier: FrameLayout, nonePanelLaserContainer: FrameLayout) {
        val screenVideoWidth = screenData.screenVideoWidth
        val screenVideoHeight = screenData.screenVideoHeight
        mainCourseView?.run {
            val screenParam = layoutParams
            screenParam.width = screenVideoWidth
            screenParam.height = screenVideoHeight
            // Reassigning layoutParams requests a new layout. Mutating the fields alone does not.
            layoutParams = screenParam
            val contentView = courseContentView()
            val courseViewParam = contentView.layoutParams
            courseViewParam.width = screenVideoWidth
            courseViewParam.height = screenVideoHeight
            contentView.layoutParams = courseViewParam
            // Aspect ratio as width/height, e.g. 1280x720 gives about 1.78. A zero height yields
            // Infinity or NaN.
            mainCourseView?.setProportion(screenVideoWidth * 1f / (screenVideoHeight * 1f))
            val doodle = doodleView
            doodle.layoutParams = doodle.layoutParams.apply {
                width = screenVideoWidth
                height = screenVideoHeight
            }
            x = screenData.offsetX.toFloat()
            y = screenData.offsetY.toFloat()
            nonePanelLaserContainer.layoutParams.width = screenVideoWidth
            nonePanelLaserContainer.layoutParams.height = screenVideoHeight
            // The laser layer follows the container's position, not offsetX/offsetY.
            nonePanelLaserContainer.x = flScreenContanier.x
            nonePanelLaserContainer.y = flScreenContanier.y
        }
    }

    override fun updateWindowData(uid: Long, windowData: WindowData, groupId: Long, updateType: Int) {
        LogPathUtils.setLogIsUpdateClass_I(logTag, "updateWindowData windowData:$windowData")
        val classInfo = CalculateCourseUtils.getInstance().getClassInfo()
        windowData.run {
            // 已存在的画板窗口视为服务端更新
            var serverUpdate = false
            if (FileUtils.isMultiMedia(windowData.type)) {
                // Media windows with no sources, or from a group this client did not enter, create
                // nothing.
                if (windowData.sourceList.isNotEmpty()) {
                    if (ClassConfigManager.enterGroupId == groupId) {
                        val signalMultiMediaData = SignalMultiMediaData.windowDataToSignalMultiMediaData(windowData)
                        var courseView = courseViews[signalMultiMediaData.wid]
                        if (courseView == null) {
                            courseView = AudioVideoCourseView(fragmentActivity)
                            courseView.setCourseControlListener(this@VideoClassFragment)
                            // These callbacks write playback state back into the group's window
                            // data, so later reads reflect the local player. Progress is truncated
                            // from Long to Int.
                            courseView.open(signalMultiMediaData, groupId, object : IPlayerEventListener {
                                override fun onPause(progress: Long) {
                                    val classData = getDataTransformWindowDataByGroupId(groupId)
                                    classData?.getWindowDataByWId(courseView.wid)?.run {
                                        this.progress = progress.toInt()
                                        playing = false
                                    }
                                }

                                override fun changeMediaSpeed(rate: Float) {
                                    (getDataTransformWindowDataByGroupId(groupId))?.run {
                                        this.getWindowDataByWId(signalMultiMediaData.wid)?.run {
                                            // Stored as a percentage, e.g. rate 1.5 becomes 150.
                                            speedRate = (rate * 100).toInt()
                                        }
                                    }
                                }

                                override fun onPlayEnd(progress: Long) {
                                    val classData = getDataTransformWindowDataByGroupId(groupId)
                                    classData?.getWindowDataByWId(courseView.wid)?.run {
                                        this.progress = progress.toInt()
                                        playing = false
                                    }
                                }

                                override fun onPlaying(progress: Long, isPlaying: Boolean) {
                                    val classData = getDataTransformWindowDataByGroupId(groupId)
                                    classData?.getWindowDataByWId(courseView.wid)?.run {
                                        this.progress = progress.toInt()
                                        playing = isPlaying
                                    }
                                }

                                override fun onStartPlay(progress: Long) {
                                    val classData = getDataTransformWindowDataByGroupId(groupId)
                                    classData?.getWindowDataByWId(courseView.wid)?.run {
                                        this.progress = progress.toInt()
                                        playing = true
                                    }
                                }
                            })
                            binding.videoBlackPanel.addView(courseView)
                            // Map the view before the next update, which for the same wid then
                            // only refreshes the rate limit instead of adding a second player.
                            addDragScaleView(windowData.wid, signalMultiMediaData.width, signalMultiMediaData.height, courseView, FileUtils.isAudio(signalMultiMediaData.type))
                            courseViews[signalMultiMediaData.wid] = courseView
                        } else {
                            // An existing player is not reopened, so a repeated update does not
                            // restart playback.
                            courseView.refreshHttpRateLimit()
                        }
                    }
                }
            } else {
                val width = (tWidth * classInfo.blackboardActualWidth).roundToInt()
                val height = (tHeight * classInfo.blackboardActualWidth).roundToInt()
                var courseView = courseViewMap[windowData.wid]
                serverUpdate = courseView != null
                if (courseView == null) {
                    courseView = createCourseView(windowData.wid, width, height, classInfo, groupId, windowData.type)
                }
                courseView.setCourseSyncScroll(windowData.syncScroll)
                // The page count comes from the source list only for a newly created board.
                if (windowData.sourceList.isNotEmpty() && !serverUpdate) {
                    courseView.setPanelPage(windowData.sourceList.size)
                }
                courseView.setWorldWH()
                // A failure here is logged so that source id, name and courseware path are still
                // applied.
                try {
                    courseView.setPageViewContent()
                } catch (e: Exception) {
                    LogUtils.e(logTag, "updateWindowData:${ExceptionUtils.getStackTrace(e)}")
                }
                courseView.setSourceId(windowData.sourceId)
                courseView.setSourceName(windowData.sourceName)
                courseView.setCourseWarePath(windowData.sourceList)
            }
            // Runs after creation so the new window exists when it is zoomed.
            zoomWindow(windowData)
            if (!FileUtils.isMultiMedia(windowData.type)) {
                // A board with no source list gets 100 pages. Otherwise there is one page per
                // source. Existing boards keep their count.
                val maxPage = if (windowData.sourceList.isEmpty()) 100 else windowData.sourceList.size
                courseViewMap[windowData.wid]?.let { courseView ->
                    courseView.setPage(windowData.page)
                    courseView.setStep(windowData.step)
                    courseView.setSyncPage(windowData.page.toFloat().toInt())
                    courseView.setSyncStep(windowData.step)
                    maxPage.let { if (!serverUpdate) courseView.setPanelPage(it) }
                    // PPT HTML types skip setGoPage and keep only the sync page and step.
                    if (!FileUtils.isPPTHtml(windowData.type)) courseView.setGoPage(windowData.page.toFloat())
                    courseView.setPageViewContent()
                    courseView.setWorldWH()
                }
            }
            courseViewMap[windowData.wid]?.let { course ->
                if (serverUpdate) {
                    course.refreshHttpRateLimit()
                    course.refreshClassRoom()
                }
                // updateType 2 forces the board to sync panel data with uid.
                if (updateType == 2) course.forcedSynPanelData(uid)
            }
            updateCoursePermission(windowData.wid)
            // Visibility and permission are recomputed after every update, whether the window is
            // new or existing.
            updateCourseWindowVisibility(groupId, false)
        }
    }

    override fun uploadWhiteBoardCB() {
        LogUtils.w(logTag, "WhiteBoard uploadWhiteBoardCB")
        whiteBoardCallback?.saveWhiteBoardCB()
    }

}

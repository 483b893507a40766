package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.sdk.utils.ExceptionUtils
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseMvpFragment
import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.im.entry.ImageToBlackboardEntry
import app.cylania.thread.IThread
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.BitmapUtils
import app.cylania.utils.ColorUtil
import app.cylania.utils.FileUtils
import app.cylania.utils.ImageUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PictureUtils2
import app.cylania.utils.RandomPenUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.audio.AudioListManager
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.DeviceEntity
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.AudioVideoPlayer
import app.cylania.videoclass.view.BaseInputmethodView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.widget.ControlWindowsDialog
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.velmerel.account.NeuAccount
import java.io.File
import unnamed.PreloadRunnable
import unnamed.VideoClassTask
import unnamed.VideoPlayerPauseTask
import unnamed.BitmapThreadCallback
import unnamed.WindowUpdateTask

// This excerpt holds the part of the fragment that handles PPT close and hide events, saving
// the whiteboard and screenshots, pen and role settings, page updates and player sync.
// It uses these members declared in other parts of the class:
//   fun updateCourseWindowVisibility(groupId: Long, visible: Boolean)
//   fun setAudioVideoWid(a: Long, b: Long, c: Long)
//   fun getDataTransformWindowDataByGroupId(groupId: Long): DataTransformWindowData?
//   fun courseBringToFront(wid: Long, groupId: Long, flag: Boolean)
//   fun canExportCourse(groupId: Long, wid: Long): Boolean
//   fun refreshUndoAndRedoState(wid: Long, groupId: Long)
//   fun releaseAllCourseViews()
//   fun removeDragMaskView(wid: Long)
//   fun onHaveAuthorized()
//   fun unAuthorized()
class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(),
    ClassContract.ClassFragmentView, AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile,
    IPanelViewListener, CourseControlListener, DoodleInterface.CourseSaveListener, ClassContract.ClassView {
    val logTag = VideoClassFragment::class.java.simpleName
    var rootView: View? = null

    var threadListener: IThread? = null
    var cancelShowCallback: OnCancleShowCallback? = null
    @JvmField
    var whiteBoardCallback: IWhiteBoardCallback? = null

    var isAuthorized = false
    var userRole = 0
    var isBlackboardUnsupported = false
    var audioListManager: AudioListManager? = null

    var isCourseLoaded = false
    var cachedFocusTag: String? = null
    var cachedWarePath: String? = null
    val courseViewMap = HashMap<Long, GraphicsTextCourseView>()
    val audioVideoPlayerMap = HashMap<Long, AudioVideoPlayer>()
    var toolView: VideoClassToolView? = null

    var lastWindowId: Long = -1
    var currentWid2: Long = -1
    var isManualSave = false
    var containerHeight: Int = 0
    val currentGroupId: Long = 500000
    var scale: Float = 0f
    var paletteScale: Float = 0f
    var controlWindowsDialog: ControlWindowsDialog? = null
    var inputMethodView: BaseInputmethodView? = null
    var rootLayout: RelativeLayout? = null
    var mainCourseView: GraphicsTextCourseView? = null

    fun onPptClose(view: GraphicsTextCourseView) {
        // Only PPT HTML views have a close step; other course types are left alone here.
        if (FileUtils.isPPTHtml(view.type)) {
            LogPathUtils.LogIsPPT_I(logTag, "${view.wid} pptClose ")
            ThreadUtil.runOnThread(PreloadRunnable(this, view, 0))
        }
    }

    override fun removeAudioByUrl(url: String) {
        audioListManager?.removeSpecialUrlAudio(url)
    }

    /**
     * 移除窗口
     *
     * @param groupId
     */
    override fun removeGroupWindow(groupId: Long) {
        // Posted to the UI thread, so it runs after the cleanup below instead of before it.
        ThreadUtil.runOnUIThread(WindowUpdateTask(this, false, groupId))
        LogPathUtils.LogIsPPT_I("pptInGroup", "removeGroupWindow groupId=$groupId")
        releaseAllCourseViews()
        containerHeight = 0
        // Each window id is dropped from courseViewMap and its drag mask removed even when no view
        // exists for it; views that do exist get the PPT close step, are emptied, and are taken
        // off the black panel first.
        getDataTransformWindowDataByGroupId(groupId)?.apply {
            courseData.forEach { wid ->
                courseViewMap[wid]?.let {
                    onPptClose(it)
                    it.removeAll()
                    binding.videoBlackPanel.removeView(it)
                }
                courseViewMap.remove(wid)
                removeDragMaskView(wid)
            }
            // Cleared only after the loop, so the collection is not changed while it is being
            // walked.
            courseData.clear()
        }
    }

    /**
     *修改麦克风全体状态
     *
     *@param isOpen 是开麦还是禁麦，true开麦
     *@param nCode 返回状态码
     */
    override fun requestChangeAllMicOpen(isOpen: Boolean, nCode: Int) {
        super.requestChangeAllMicOpen(isOpen, nCode)
    }

    /**
     *修改默认设备返回回调
     */
    override fun requestChangeDefaultDeviceCB(result: Boolean, deviceType: Int, deviceId: Int) {
        super.requestChangeDefaultDeviceCB(result, deviceType, deviceId)
    }

    override fun requestRotationResponseCB(result: Boolean, value: Long) {
        super.requestRotationResponseCB(result, value)
    }

    fun onPptHide(view: GraphicsTextCourseView) {
        if (FileUtils.isPPTHtml(view.type)) {
            LogPathUtils.LogIsPPT_I(logTag, "${view.wid} pptHide ")
            // The view gets the current audio preload list before the background task runs; with
            // no audio list manager the view keeps its own.
            audioListManager?.preloadAudioUrlList?.apply {
                view.setPPTPreloadList(this)
            }
            ThreadUtil.runOnThread(VideoClassTask(this, 0))
        }
    }

    fun saveAndUploadScreenshot(isManual: Boolean, isBackground: Boolean) {
        LogUtils.i(logTag, " saveAndUploadScreenshot E")
        // In background mode no screenshot is taken; the upload goes out with both image arguments
        // null.
        if (isBackground) {
            presenter?.apply {
                uploadInvigilatorImage(
                    null, null,
                    NeukoEnvironment.instance().appId,
                    NeuApiUtils.getInstance().mySelfUId,
                    ClassConfigManager.getSchoolId(),
                    ClassConfigManager.getSessionId(),
                    ClassConfigManager.getLessonId(),
                    0, NeuAccount.serversTime,
                    isManual, isBackground
                )
            }
        } else {
            // Without a root view nothing is captured. The capture covers the full display size,
            // and a missing display metric gives 0.
            rootView?.let { rootView ->
                PictureUtils2.takeScreenshot(
                    fragmentActivity,
                    0,
                    0,
                    rootView.resources?.displayMetrics?.widthPixels ?: 0,
                    rootView.resources?.displayMetrics?.heightPixels ?: 0,
                    Handler(),
                    BitmapThreadCallback(this, isManual, isBackground)
                )
            }
        }
    }

    /**
     * 保存教具
     */
    fun saveWhiteBoard(isShowToast: Boolean, isManual: Boolean) {
        LogUtils.i(logTag, " saveWhiteBoard $isShowToast")
        // An empty default board stops the save, and the toast appears only when isShowToast is
        // true. If there is no default board view, the check is skipped and saveCourse below does
        // nothing.
        courseViewMap[ConstantUtils.getDefaultBoardWid()]?.apply {
            if (this.itemCount == 0) {
                if (isShowToast) ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_save_white_board_empty), 1)
                return
            }
        }
        if (isShowToast) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_save_white_board_saving), 1)
        }
        try {
            val filePath = "${context?.cacheDir?.absoluteFile}${File.separator}whiteboard"
            val dir = File(filePath)
            // mkdir creates only the last directory level; a failure aborts the save without any
            // toast.
            if (!dir.exists() && !dir.mkdir()) {
                LogUtils.e(
                    logTag,
                    " saveWhiteBoard filePath = $filePath  dir.mkdir() failed"
                )
                return
            }
            cachedWarePath = filePath
            // For example, the file lands at "<cacheDir>/whiteboard/saved.wb"; every save
            // overwrites the same name.
            val savedPath = "$filePath${File.separator}saved.wb"
            cachedFocusTag = savedPath
            // These fields are set before saveCourse because that call reports back to this
            // fragment as the save listener, and the callback needs them. isCourseLoaded holds the
            // isShowToast flag here.
            isCourseLoaded = isShowToast
            isManualSave = isManual
            courseViewMap[ConstantUtils.getDefaultBoardWid()]?.saveCourse(
                savedPath,
                this
            )
        } catch (e: Exception) {
            LogUtils.e(logTag, " saveWhiteBoard mkdir:\n${ExceptionUtils.getStackTrace(e)}")
        }
    }

    /**
     * 返回设备类型列表
     *@param allDevicesList 设备信息列表
     */
    override fun seachDeviceType(allDevicesList: List<DeviceEntity>) {
        super.seachDeviceType(allDevicesList)
    }

    /**
     * 返回设备明细
     *@param deviceEntity 设备信息
     */
    override fun seachDeviceDetail(nLanguageId: Long, language: View, deviceEntity: DeviceEntity) {
        super.seachDeviceDetail(nLanguageId, language, deviceEntity)
    }

    /**
     * 切换鼠标按钮
     */
    fun selectedMouse() {
        mainCourseView?.onHaveAuthorized()
        toolView?.switchTool(R.id.itemToolsMoveMouse)
    }

    fun setRoleType(roleType: Int, nineGrids: Boolean, given: Boolean) {
        userRole = roleType
        isAuthorized = given
        // Nine-grid mode is treated as unauthorized even when permission is given, although
        // isAuthorized still records the given flag.
        if (given && !nineGrids) {
            toolView?.restorePenTool()
            onHaveAuthorized()
        } else {
            unAuthorized()
        }
        ClassConfigManager.setUserTools(given)
        audioVideoPlayerMap.values.forEach {
            it.auth(given)
        }
        // Export icon visibility is recomputed for every open window against the group the user
        // entered, since the rules depend on role and permission.
        courseViewMap.forEach { (key, value) ->
            value.updateExportCourseIconVisibility(
                canExportCourse(
                    ClassConfigManager.getEnterGroupId(),
                    key
                )
            )
        }
        toolView?.showOrHideClearScreen()
    }

    /**
     * 把图片发送到黑板
     */
    fun sendBlackboard(mFileEntry: ImageToBlackboardEntry?) {
        if (isBlackboardUnsupported) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.im_support_to_blackboard))
            return
        }
        LogUtils.i(logTag, " sendBlackboard ${mFileEntry?.url}")
        ImageUtils.loadImageAsBitmap(
            this, mFileEntry?.url,
            object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The bitmap is compressed and always placed on the default board, whichever
                    // window is in front.
                    courseViewMap[ConstantUtils.getDefaultBoardWid()]?.setBitmap(
                        BitmapUtils.ImageCompressL(resource)
                    )
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Do nothing
                }
            })
        // This runs right away rather than after the image loads, so the tool state changes even
        // if loading fails.
        toolView?.updateToolStateAfterSelectPhoto()
    }

    fun setMOnCancleShowCallback(value: OnCancleShowCallback?) {
        this.cancelShowCallback = value
    }

    /**
     * 导入白板资源返回 调用失败
     *@param nWid 窗口ID
     */
    override fun setAssFail(nWid: Long) {
        super.setAssFail(nWid)
    }

    fun setBitmapOptimize() {
        courseViewMap.values.forEach {
            it.doodleView?.settings()?.setBitmapOptimize(ConstantUtils.isBitmapOptimize)
        }
    }

    fun setMThreadListener(threadListener: IThread?) {
        this.threadListener = threadListener
    }

    /**
     * 设置窗口文件回调
     *
     * @param mDataToViewManager
     */
    fun setDataToViewManager(mDataToViewManager: DataToViewManager?) {
        mDataToViewManager?.setWindFileCallback(this)
    }

    /**
     * 同步播放器状态
     * @param wid 窗口ID
     * @param type pause / play / drag
     */
    override fun syncPPTPlayer(wid: Long, type: String, progress: Int, groupId: Long) {
        LogUtils.i(
            logTag,
            "syncPPTPlayer wid = %d, type = %s, progress = %d",
            wid, type, progress
        )
        // With no player for the wid, nothing happens, and the window data's playing flag is not
        // updated either.
        audioVideoPlayerMap[wid]?.apply {
            // Types other than pause, play and drag are ignored.
            when (type) {
                "pause" -> {
                    getDataTransformWindowDataByGroupId(groupId)?.also {
                        it.getWindowDataByWId(wid)?.apply {
                            // The playing flag is stored in the window data so the media state
                            // survives beyond this player.
                            pptMedia?.isPlaying = false
                        }
                    }
                    // A progress of -1 pauses at the current position; any other value pauses at
                    // that progress.
                    if (-1 != progress) pause(progress) else pause()
                }

                "play" -> {
                    getDataTransformWindowDataByGroupId(groupId)?.also {
                        it.getWindowDataByWId(wid)?.apply {
                            pptMedia?.isPlaying = true
                        }
                    }
                    // A progress of -1 resumes from the current position; any other value starts
                    // at that progress.
                    if (-1 != progress) play(progress) else play()
                }

                "drag" -> seekTo(progress)
            }
        }
    }

    /**
     * 设置随机笔的颜色和大小
     */
    fun setMainRandomPen(penColor: Int, penSize: Float, nineGrids: Boolean) {
        toolView?.setRandomPenColorSize(penColor, penSize)
        courseViewMap.values.forEach {
            it.setRandomPenColorAndMinPenSize(penColor, penSize, nineGrids)
        }
        mainCourseView?.setRandomPenColorAndMinPenSize(penColor, penSize, nineGrids)
    }

    /**
     * 教具页面翻页
     * @param windowData 窗口数据
     * @param groupId 分组ID
     */
    override fun setPage(windowData: WindowData, groupId: Long) {
        if (FileUtils.isPPTHtml(windowData.type)) {
            // PPT HTML pages are set first, then the page content is refreshed and the doodle
            // layer moves to the same page. Other course types use setGoPage instead.
            courseViewMap[windowData.wid]?.setPage(windowData.page)
            courseViewMap[windowData.wid]?.apply {
                setPageViewContent()
            }
            courseViewMap[windowData.wid]?.doodleView?.setPageNum(
                windowData.page.toFloat()
            )
        } else {
            courseViewMap[windowData.wid]?.setGoPage(windowData.page.toFloat())
        }
    }

    /**
     * 笔的随机颜色和大小
     */
    fun setRandomPenColor(given: Boolean, nineGrids: Boolean) {
        // Teachers keep their own pen; only non-teacher roles that have been given permission get
        // a random pen.
        if (ConstantUtils.isTeach(userRole)) return
        if (given) {
            val item = RandomPenUtils.getRandomPen(1)
            LogUtils.i(logTag, "setRandomPenColor RandomPen: ${item}")
            val colorItem = item?.let { if (it.hasSetColor) it else null }
            // The apply binds to the randomly picked color only, so a fresh color is stored in pen
            // slot 1 and later calls reuse it; a color already set there is not written again.
            val rgb = colorItem?.penColor ?: AndroidApiAdapter.getColor(ColorUtil.getRandomPenColorExceptSpecial())
                .apply {
                RandomPenUtils.setRandomPenColor(1, this)
            }
            val sizeItem = item?.let { if (it.hasSetSize) it else null }
            // If no size has been set, 2.0f is used.
            val size = sizeItem?.penSize ?: 2.0f
            setMainRandomPen(rgb, size, nineGrids)
        }
    }

    /**
     * 设置白板回调
     * @param l 监听事件
     */
    fun setWhiteBoardCallback(l: IWhiteBoardCallback) {
        whiteBoardCallback = l
    }

    /**
     * 显示窗口
     *
     * @param wid
     * @param groupId
     */
    override fun showWindow(wid: Long, groupId: Long) {
        LogUtils.i(logTag, "===showWindow===wid:$wid, groupId: $groupId")
        // The order matters: the group's windows are hidden first, then the audio/video window is
        // set, the target is brought to the front and undo/redo is refreshed. Pausing the players
        // is posted to the UI thread last.
        updateCourseWindowVisibility(groupId, false)
        setAudioVideoWid(groupId, wid, wid)
        courseBringToFront(wid, groupId, false)
        refreshUndoAndRedoState(wid, groupId)
        ThreadUtil.runOnUIThread(VideoPlayerPauseTask(this, groupId, 0))
    }

    /**
     *打开窗口
     *@param classCourseFile 课程文件数据
     *@param uid 用户ID
     *@param groupId 分组ID
     */
    fun synClassData(classCourseFile: ClassCourseFile, uid: Long, groupId: Long) {
        LogUtils.i(logTag, "synClassData 258852$classCourseFile")
        val dataTransformWindowData =
            ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(
                0L
            )
        dataTransformWindowData?.apply {
            // Old window ids are cleared before opening, so windows from the last sync are not
            // carried over.
            courseData?.clear()
            openSyncWidData(classCourseFile, uid, groupId)
        }
    }

}

package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import app.cylania.R
import app.cylania.base.BaseMvpFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.utils.FileUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.download.DownloadFile
import app.cylania.ConstantUtils
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.PptMedia
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.AudioVideoCourseView
import app.cylania.videoclass.view.AudioVideoPlayer
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.dragview.CourseDragMaskView
import app.cylania.videoclass.view.pptwebview.PPTSendH5EntryParamSlide
import app.cylania.videoclass.view.timer.RxTimer
import java.util.concurrent.TimeUnit
import unnamed.BackgroundTaskRunnable
import unnamed.DispatchRunnable
import unnamed.GroupCourseChangeTask
import unnamed.ModeChangeCallback
import unnamed.MultiActionFunction
import unnamed.PreloadRunnable
import unnamed.ScreenshotTask
import unnamed.VideoPlayerPauseTask

class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(),
    ClassContract.ClassFragmentView, AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile,
    IPanelViewListener, CourseControlListener, DoodleInterface.CourseSaveListener, ClassContract.ClassView {

    var whiteBoardCallback: IWhiteBoardCallback? = null
    var cachedFocusTag: String? = null
    var cachedWarePath: String? = null
    var isCourseLoaded: Boolean = false
    var currentIndex = 0
    var maxIndex = 0
    var isAuthorized = false
    var isBlackboardUnsupported: Boolean = false
    var mainCourseView: GraphicsTextCourseView? = null
    var containerLayout: FrameLayout? = null
    var scale: Float = 0f
    var isDragging = false // 是否正在拖拽
    var lastWindowId: Long = 0L
    var cancelShowCallback: OnCancleShowCallback? = null
    val logTag: String = "VideoClassFragment"
    var userRole: Int = 0

    val courseViewMap: HashMap<Long, GraphicsTextCourseView> = hashMapOf() //所有图文
    val dragMaskViewMap: HashMap<Long, CourseDragMaskView> = hashMapOf()
    val audioVideoPlayerMap: HashMap<Long, AudioVideoPlayer> = hashMapOf()
    val currentWid2 = 0L
    val courseViews: HashMap<Long, BaseCourseView> = hashMapOf() //音视频课件

    var toolView: VideoClassToolView? = null
    var currentPage = 0

    fun checkDoodleSyncComplete() {
        val dt = getDataTransformWindowDataByGroupId(0)
        val totalCourseSize: Int? = getDataTransformWindowDataByGroupId(0)?.enterRoomWidList?.size
        val mainDoodleSize = dt?.enterRoomAudioVideoWidList?.size
        LogPathUtils.LogIsPPT_I("pptInGroup", "syncAllDoodleViewComplete totalCourseSize=" + totalCourseSize + " mSyncCount=" + maxIndex + " mSyncVideoCount=" + mainDoodleSize + " mSyncVideoCount=" + currentIndex)
        // The sizes are nullable, so the check passes only when both lists exist and their sizes
        // equal the counters. With both lists empty and both counters at 0, it completes at once.
        if (totalCourseSize == maxIndex && mainDoodleSize == currentIndex) {
            GroupReceiveMessage.setMainGroupSyncDoodleViewComplete(true)
            // 然后创建所有子房间所有课件
            GroupReceiveMessage.createGroupCourse()
            // 清空
            maxIndex = 0
            currentIndex = 0
            getDataTransformWindowDataByGroupId(0)?.enterRoomWidList?.clear()
            getDataTransformWindowDataByGroupId(0)?.enterRoomAudioVideoWidList?.clear()
        }
    }

    fun updateCoursePermission(wid: Long) {
        LogUtils.i(logTag, "updateCoursePermission wid: $wid")
        // Students follow isAuthorized, teachers are always released, and every other role is
        // locked. The current tool is reapplied only when a view is released.
        if (ConstantUtils.isStudent(userRole)) {
            // 学生是否拥有权限
            if (isAuthorized) {
                // 授权则释放
                courseViewMap[wid]?.onHaveAuthorized()
                courseViewMap[wid]?.setFunction(toolView?.getCurrentToolId())
                courseViews[wid]?.onHaveAuthorized() //音视频
                audioVideoPlayerMap[wid]?.onHaveAuthorized() //音视频
            } else {
                // 学生未被授权
                courseViewMap[wid]?.unAuthorized() //图文文档
                courseViews[wid]?.unAuthorized() //音视频
                audioVideoPlayerMap[wid]?.unAuthorized() //音视频
            }
        } else if (ConstantUtils.isTeach(userRole)) {
            // 是讲师，则释放
            courseViewMap[wid]?.onHaveAuthorized()
            courseViewMap[wid]?.setFunction(toolView?.getCurrentToolId())
            courseViews[wid]?.onHaveAuthorized() //音视频
            audioVideoPlayerMap[wid]?.onHaveAuthorized() //音视频
        } else {
            courseViewMap[wid]?.unAuthorized() //图文文档
            courseViews[wid]?.unAuthorized() //音视频
            audioVideoPlayerMap[wid]?.unAuthorized() //音视频
        }
    }

    /**
     * 移动端显示或隐藏课件和拖拽条
     * groupId: 要更新的房间
     */
    fun updateCourseWindowVisibility(groupId: Long, bo: Boolean) {
        // isIgnoreGroupId 是否忽略房间号判断要更新的房间
        if(ClassConfigManager.enterGroupId != groupId){
            // For a group other than the entered one, only show requests (bo true) go through.
            // Hide requests for other groups are dropped.
            if (!bo) {
                LogUtils.w(logTag, "updateCourseWindowVisibility return groupId= %1\$d, enterGroupId=%2\$d", groupId, ClassConfigManager.enterGroupId)
                return
            }
        }
        val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId) ?: return
        for (data in dataTransformWindowData.mWindowDataMap.values) {
            if (FileUtils.isMultiMedia(data.type)) {
                val view = courseViews[data.wid]
                view?.let {
                    if (data.isVisible) {
                        view.showView()
                    } else {
                        view.hideView()
                    }
                }
            } else {
                val view = courseViewMap[data.wid]
                view?.let {
                    if (data.isVisible) {
                        // An already visible window is only logged, so the PPT refresh, preload
                        // and pause dispatch are not repeated.
                        if (view.getVisibility() == View.VISIBLE) {
                            LogUtils.i(logTag, "wid= %1\$d, type=%2\$s", data.wid, data.type)
                        } else{
                            val isEnterClassRoom = data.isEnterClassRoom
                            if (FileUtils.isPPTHtml(view.getType())) {
                                val wid = view.wid
                                val page = view.getPage()
                                val step = view.getStep()
                                LogPathUtils.LogIsPPT_I(logTag, "pptInGroup pptShow " + wid + " " + page + "  " + step + " " + isEnterClassRoom)
                                // Preloading runs off the UI thread, and only when there are pages
                                // queued to preload.
                                if (view.pptPreloadList.size != 0) {
                                    ThreadUtil.runOnThread(PreloadRunnable(this, view, 1))
                                }
                                view.refreshClassRoom()
                            }
                            view.setVisibility(View.VISIBLE)
                            view.setPageViewContent()
                            toolView?.updateUndoAndRestoreState(view.isUndo(), view.isRedo())
                            val windowId: Long = data.wid
                            ThreadUtil.runOnUIThread(DispatchRunnable(this@VideoClassFragment, windowId,true, 4))
                            ThreadUtil.runOnUIThread(VideoPlayerPauseTask(this, groupId, 0))
                        }
                    } else {
                        view.setVisibility(View.INVISIBLE)
                        onPptHide(view)
                        val windowId: Long = data.wid
                        ThreadUtil.runOnUIThread(DispatchRunnable(this, windowId, false, 4))
                    }
                }
            }

            val dragView = dragMaskViewMap[data.wid]
            // The drag bar is removed from layout with GONE, while the course view is only made
            // INVISIBLE.
            dragView?.setVisibility(if (data.isVisible) View.VISIBLE else View.GONE)
        }
        // Windows are raised in tierCourseData order, so the last entry ends up on top. Each drag
        // mask is raised after its course view so it stays above it. The default board keeps its
        // place.
        for (num in dataTransformWindowData.tierCourseData) {
            val value = num.toLong()
            if (ConstantUtils.isDefaultBoard(value)) {
                continue
            }
            courseViews[value]?.let { courseViews[value]!!.bringToFront() }
            courseViewMap[value]?.let { courseViewMap[value]!!.bringToFront() }
            dragMaskViewMap[value]?.let { dragMaskViewMap[value]!!.bringToFront() }
        }
        // Selection state is refreshed after visibility and z-order are final.
        refreshSelectState()
    }

    /**
     * 当前所在房间的非音频课件记录 audioWid
     */
    fun setAudioVideoWid(groupId: Long,wid: Long, audioWid: Long) {
        val type = getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)?.type
        // lastWindowId changes only when the window's type is known, is not audio, and belongs to
        // the entered group. In every other case it keeps its previous value.
        if (type != null) {
            if (!FileUtils.isAudio(type)) {
                if(ClassConfigManager.enterGroupId == groupId){
                    lastWindowId = audioWid
                }
            }
        }
    }

    override fun changeCourseSpeed(wid: Long, speedRate: Int) {
        // The speed is set on both the course view and the player registered for wid, whichever
        // exist.
        courseViews[wid]?.let {
            (courseViews[wid] as AudioVideoCourseView?)?.setPlaybackParameters(speedRate)
        }
        audioVideoPlayerMap[wid]?.setPlaybackParameters(speedRate)
    }

    /**
     * 检查并请求媒体库权限。
     *
     * @param type 权限类型（当前仅支持 1）。
     * @param isManual 是否手动触发
     */
    @SuppressLint("CheckResult")
    fun checkMediaLibraryPermission(type: Int, isManual: Boolean) {
        // Only type 1 is handled; any other type does nothing.
        when (type) {
            1 -> {
                val permissionsMessage: String = getString(R.string.permission_not_save_photo)
                // The newer per-media read permissions and the older write permission are
                // requested together.
                PermissionUtils.permissionsRequest(this@VideoClassFragment,
                    permissionsMessage, listOf(
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_AUDIO",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ), ScreenshotTask(this, isManual), MultiActionFunction(this, 0))
            }
        }
    }

    override fun checklistResult(data: StudentCheckItemData, isSuccess: Boolean) {
        super.checklistResult(data, isSuccess)
    }

    override fun checklistStateSetResult(state: Int) {
        super.checklistStateSetResult(state)
    }

    fun clearMarkScreen() {
        mainCourseView?.clearAll()
    }

    companion object {
        @JvmStatic
        fun updateCourseWindowsInEnterGroup(videoClassFragment: VideoClassFragment,wid: Long, i: Int) {
            // When bit 0 of i is set, -1 is passed instead of wid. For example, i = 1 gives -1 and
            // i = 2 gives wid.
            videoClassFragment.refreshUndoAndRedoState(if ((i and 1) != 0) -1 else wid, ClassConfigManager.enterGroupId)
        }

        @JvmStatic
        fun notifyGroupCourseChanged(groupId:Long,videoClassFragment: VideoClassFragment,wid: Long?) {
            ThreadUtil.runOnUIThread(GroupCourseChangeTask(groupId,false,videoClassFragment,wid))
        }

        /**
         * PPT 窗口推送视频
         * @param videoClassFragment
         * @param replacePath PPT 页面参数，包含视频地址和视频信息
         * @param wid
         * @param isSync
         * @param isMediaPlayControlStage 是否媒体播放控制阶段
         * @param isMediaSendDelay 是否媒体发送时延迟
         * @param mask 为 8 / 0x10 位时对应参数取 false
         */
        @JvmStatic
        fun pushVideoToPpt(videoClassFragment: VideoClassFragment, replacePath: PPTSendH5EntryParamSlide?, wid: Long?, isSync: Boolean, isMediaPlayControlStage: Boolean?, isMediaSendDelay: Boolean?, mask: Int) {
            // The mask is applied before the null check on wid. Bit 8 forces
            // isMediaPlayControlStage to false and bit 0x10 forces isMediaSendDelay to false, so
            // mask 0x18 clears both.
            val isMediaPlayControlStage = if ((mask and 8) != 0) false else isMediaPlayControlStage
            val isMediaSendDelay = if ((mask and 0x10) != 0) false else isMediaSendDelay
            if (wid == null) {
                return
            }
            val videoInfo = replacePath?.videoInfo
            val url = videoClassFragment.replacePptHost(wid, replacePath?.videoSrc)
            val videoList = arrayListOf<String>()
            // The list always holds exactly one entry, which is "" when there is no URL. Nothing
            // is sent unless the URL is non-empty.
            videoList.add(url ?: "")
            if (!TextUtils.isEmpty(url)) {
                val oldWidth: Int = videoInfo?.width ?: 0
                val oldHeight: Int = videoInfo?.height ?: 0
                val videoX = videoInfo?.left ?: 0f
                val videoY = videoInfo?.top ?: 0f
                // The video plays only if it reports playing and at least one of the three flags
                // is true. A null flag counts as false.
                val isPlayOn = (isSync || (isMediaPlayControlStage == true) || (isMediaSendDelay == true)) && (videoInfo?.isPlaying == true)
                val data = SignalMultiMediaData(wid, videoList, url, "", videoInfo?.progress?.toInt() ?: 0, isPlayOn, "", true, oldWidth, oldHeight, videoX, videoY)
                // 100 is the fallback speed when videoInfo gives none.
                data.speedRate = videoInfo?.speedRate ?: 100
                // This branch needs an explicit false; a null isMediaPlayControlStage skips it.
                if (!isSync && isMediaPlayControlStage == false) {
                    // A fallback of 1 keeps the division defined when no course view exists for
                    // wid.
                    val parentWidth = videoClassFragment.courseViewMap[wid]?.courseContentView()?.getMeasuredWidth() ?: 1
                    val parentHeight = videoClassFragment.courseViewMap[wid]?.courseContentView()?.getMeasuredHeight() ?: 1
                    // PPT的视频播放窗口[0,1]取值
                    val pptVideoInfo = app.cylania.videoclass.module.VideoInfo(videoX / parentWidth, videoY / parentHeight, (oldWidth * 1.0f) / parentWidth, (oldHeight * 1.0f) / parentHeight)
                    // Page 1 is used when no course view exists for wid.
                    val pptMedia = PptMedia(videoInfo?.progress, videoInfo?.isPlaying,videoInfo?.isWindowMax, videoClassFragment.courseViewMap[wid]?.getPage() ?: 1, url, videoInfo?.fileSize, pptVideoInfo, speedRate = data.speedRate)
                    // The media is stored on the window data of the course's group, or of group 0
                    // when there is no course view.
                    videoClassFragment.getDataTransformWindowDataByGroupId(videoClassFragment.courseViewMap[wid]?.groupId ?: 0L)?.getWindowDataByWId(wid)?.setPptMedia(pptMedia)
                    SingnalSendHandler.getInstance().openPPTPlayer(wid, pptMedia)
                    // A mode change follows 1000 ms after the player is opened.
                    RxTimer().timer(1000L, TimeUnit.MILLISECONDS,ModeChangeCallback(4,videoClassFragment,wid))
                }
                ThreadUtil.runOnUIThread(BackgroundTaskRunnable(10,videoClassFragment, wid,data,videoInfo))
            }
        }
    }
}

package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface.CourseSaveListener
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.items.DoodleText
import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.Utilities
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.view.View
import android.widget.FrameLayout

import app.cylania.ConstantUtils
import app.cylania.base.BaseMvpFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.thread.IThread
import app.cylania.thread.TaskId
import app.cylania.thread.ThreadData
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.UriUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.utils.download.DownloadFile.IDownLoadFile
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.audio.AudioListAdapter.AudioListFuncListener
import app.cylania.videoclass.control.audio.AudioListManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.group.AuditionData
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.BaseInputmethodView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.ClassContract.ClassView
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.widget.ControlWindowsDialog
import java.util.HashMap
import java.util.Observer

class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(), ClassContract.ClassFragmentView, AudioListFuncListener, IDownLoadFile, IPanelViewListener, CourseControlListener,
    CourseSaveListener, ClassContract.ClassView {
    companion object {
        private const val REQUEST_CODE_CHOOSE: Int = 2
        private const val REQUEST_CODE_CHOOSE_VIDEO: Int = 3
        private const val REQUEST_CODE_SCREEN_MIRROR: Int = 5
    }

    private val logTag = VideoClassFragment::class.java.simpleName
    private var downloadFile: DownloadFile? = null

    private var mCurrentGroupId: Long = 0

    var controlWindowsDialog: ControlWindowsDialog? = null

    private var mAudioListManager: AudioListManager? = null

    private var mInputMethodView: BaseInputmethodView? = null // 输入法窗口
    private var mToolView: VideoClassToolView? = null
    private var threadListener: IThread? = null
    private var mCurrentPage = 0
    private var isAuthorized = false // 是否有权限
    private var mBlackPanelLayout: FrameLayout? = null
    private var mUserRole = 0
    private val courseViewMap =
        HashMap<Long, GraphicsTextCourseView>()
    private val courseViews = HashMap<Long, BaseCourseView>()

    private var isDragging = false
    private var scale = 0f

    override fun onControlView(wid: Long, type: Int, isHideOrZoom: Boolean, groupId: Long) {
        LogUtils.i(logTag, "onControlView wid=%1\$d, type=%2\$d, isHideOrZoom=%3\$b, groupId=%4\$d", wid, type, isHideOrZoom, groupId)

        when (type) {
            1 -> {
                //关闭
                val windowDataByWId =
                    getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)
                val sourceId = windowDataByWId?.sourceId ?: ""
                // Closing runs in this order: signal the close, close the window locally, notify
                // the group, then drop this window's drag mask.
                SingnalSendHandler.getInstance().sendCloseCourse(wid, sourceId)
                getDataTransformWindowDataByGroupId(groupId)?.handlerCloseWindow(wid)
                notifyGroupCourseChanged(groupId, this, wid)
                removeDragMaskView(wid)
            }
        
            2 -> {
                if (!isHideOrZoom) {
                    // When hiding, local state changes before the signal goes out. When showing,
                    // the signal carries the window data read before handlerShowWindow runs.
                    getDataTransformWindowDataByGroupId(groupId)?.handlerHideWindow(wid, NeuApiUtils.getInstance().mySelfUId)
                    SingnalSendHandler.getInstance().sendHideCourse(wid)
                } else {
                    getDataTransformWindowDataByGroupId(groupId)?.let {
                        it.getWindowDataByWId(wid)?.let { it1 -> SingnalSendHandler.getInstance().sendShowCourse(it1) }
                        it.handlerShowWindow(wid, NeuApiUtils.getInstance().mySelfUId)
                    }
                }
                // A wid may live in either view map, so both are updated. Visibility changes are
                // posted to the UI thread because this callback can arrive on any thread.
                ThreadUtil.runOnUIThread {
                    val visibility = if (isHideOrZoom) View.VISIBLE else View.GONE
                    courseViewMap[wid]?.visibility = visibility
                    courseViews[wid]?.visibility = visibility
                }
            }
            
            3 -> {
                val data = getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)
                val info = CalculateCourseUtils.getInstance().classInfo
                if (data != null) {
                    if (isHideOrZoom) {//放大
                        // Window geometry is normalised by the blackboard's actual width on both
                        // axes, including heights and y. With palette 1600x900 and blackboard
                        // width 1600, zooming in gives tWidth 1.0 and tHeight 0.5625, anchored at
                        // the top-left corner.
                        data.tWidth = info.paletteWidth * 1.0f / info.blackboardActualWidth
                        data.tHeight = info.paletteHeight * 1.0f / info.blackboardActualWidth
                        data.tx = 0f
                        data.ty = 0f
                    } else {
                        // Zooming out centres a window that is 30% of the blackboard width and 40%
                        // of the palette height. With the same numbers, tWidth is 0.3, tHeight is
                        // 0.225, tx is (800 - 240) / 1600 = 0.35 and ty is (450 - 180) / 1600 =
                        // 0.16875.
                        data.tWidth = info.blackboardActualWidth * 0.3f / info.blackboardActualWidth
                        data.tHeight = info.paletteHeight * 0.4f / info.blackboardActualWidth
                        val tx = (info.paletteWidth / 2f - info.blackboardActualWidth * 0.3f / 2f) / info.blackboardActualWidth
                        val ty = (info.paletteHeight / 2f - info.paletteHeight * 0.4f / 2f) / info.blackboardActualWidth
                        data.tx = tx
                        data.ty = ty
                    }
                    // The local window data is updated and redrawn first, and only then is the
                    // zoom signalled to the others.
                    getDataTransformWindowDataByGroupId(groupId)?.updataData(wid, data)
                    zoomWindow(data)
                    SingnalSendHandler.getInstance().sendZoomCourse(false, false, wid, data)
                }
            }
            
            else -> {}
        }
    }

    override fun onFocusWidChange(wid: Long) {
        LogUtils.i(logTag, "onFocusWidChange: wid: $wid, mFocusPanelId: $mCurrentGroupId")
        // The window is brought to the front even when the focus has not changed. Only the group
        // window update below is skipped in that case.
        courseBringToFront(wid, ClassConfigManager.enterGroupId, true)
        if (mCurrentGroupId == wid) {
            return
        }
        updateCourseWindowsInEnterGroup(this, wid, 2)
    }

    /**
     * This only affects students who are inside a group (enterGroupId is not 0). Views in the
     * entered group get page control for graphics-text courses, or authorisation for the other
     * course views.
     */
    fun onGroupControl(isPage: Boolean){
        if (ConstantUtils.isStudent(mUserRole)){
            for ((_, value) in courseViewMap.entries){
                if (value.groupId == ClassConfigManager.enterGroupId && ClassConfigManager.enterGroupId != 0L) {
                    value.groupPage(isPage)
                }
            }
            for ((_, value) in courseViews.entries){
                if (value.groupId == ClassConfigManager.enterGroupId && ClassConfigManager.enterGroupId != 0L) {
                    if (isPage){
                        value.onHaveAuthorized()
                    } else {
                        value.unAuthorized()
                    }
                }
            }
        }
    }

    /**
     * Only graphics-text course windows take the sync-scroll flag and the target page. Other
     * course views ignore this call.
     */
    override fun onCourseSyncScrollable(windowData: WindowData, groupId: Long) {
        val courseView = courseViewMap[windowData.wid]
        if (courseView != null) { //如果是课件
            courseView.courseSyncScroll = windowData.syncScroll
            courseView.goPage = windowData.page.toFloat()
        }
    }

    override fun onChangeUserGroupSucceed(
        tawId: Long,
        wid: Long,
        oldGroupId: Long,
        data: GroupAdJust
    ) {
        super<ClassView>.onChangeUserGroupSucceed(tawId, wid, oldGroupId, data)

    }

    override fun onChangeUserGroupError() {
        super<ClassView>.onChangeUserGroupError()

    }

    override fun onChangeGroupLeaderSucceed(adData: GroupAdJust) {
        super<ClassView>.onChangeGroupLeaderSucceed(adData)

    }

    override fun onChangeGroupLeaderError() {
        super<ClassView>.onChangeGroupLeaderError()
    }

    override fun onAllMuteFail(isMute: Boolean) {
        super<ClassView>.onAllMuteFail(isMute)

    }

    override fun onClearAudioRecordMapAndStopPlayer() {
        mAudioListManager?.clearAudioRecordMapAndStopPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This global flag is reset when the fragment is destroyed, so a later class starts with
        // it at 0.
        ConstantUtils.geometryOpenedState = 0
    }

    override fun onDestroyView() {
        LogUtils.w(logTag, "onDestroyView----->")
        downloadFile?.onCancel()
        downloadFile = null
        closeMarkScreen()
        onLeaveCourse()
        courseViewMap.clear()
        courseViews.clear()
        // The group id is captured now, so the posted block acts on the value at destroy time, not
        // on whatever it is when the block runs.
        val enterGroupId = ClassConfigManager.enterGroupId
        ThreadUtil.runOnUIThread {
            if (enterGroupId != 0L) {
                onGroupControl(false)
            }
        }
        mToolView?.releaseDialog()
        mBlackPanelLayout = null
        DialogUtils.removeAll()
        dragMaskViewMap.clear()
        super.onDestroyView()
    }

    override fun onDetach() {
        // Once the listener is cleared, onDownLoad calls after detach are dropped without queuing
        // anything.
        threadListener = null
        mAudioListManager?.controlSendAudioProcessToObserver(false)
        AudioListAdapter.instance.unH5JsToNativeListener()
        mAudioListManager?.proxyClearAllAudioPlayerAndUrl()
        mAudioListManager?.proxyReleaseAudioListManager()
        mAudioListManager = null
        GroupReceiveMessage.clearOldListenerAndData()
        cancelShowCallback = null
        super.onDetach()
    }

    override fun onDownLoad(data: ThreadData, isHintProgressBar: Boolean) {
        // When a download shows progress, its task id is replaced with TASK_THREAD_SPECIAL and it
        // is put at the head of the queue. Silent downloads go through addSpecial.
        if (isHintProgressBar) { //如果显示进度，则该文件优先下载优先显示
            data.taskId = TaskId.TASK_THREAD_SPECIAL
            threadListener?.insertFirst(data)
        } else {
            threadListener?.addSpecial(data)
        }
    }

    override fun onDownloadStart(totalSize: Long) {
        super<IDownLoadFile>.onDownloadStart(totalSize)
    }

    override fun onEnd() {
        LogUtils.i(logTag, "Download onEnd ")
    }

    override fun onEndDiscussSucceed() {
        super<ClassView>.onEndDiscussSucceed()

    }

    override fun onFocusModeError() {
        super<ClassView>.onFocusModeError()

    }

    override fun onDissolutionDiscussSucceed() {
        super<ClassView>.onDissolutionDiscussSucceed()

    }

    override fun onAuditionSucceed(status: Long, userId: Long, data: AuditionData) {
        super<ClassView>.onAuditionSucceed(status, userId, data)

    }

    override fun onFail(e: Exception?) {
        LogUtils.e(logTag, " openWriting Download onFail")
        ToastUtils.show(AndroidApiAdapter.getString(app.cylania.R.string.vclass_open_whiteboard_from_cloud_disk_network_exception), 1)
    }

    /**
     * 添加观察者
     */
    override fun onAddObserverToAudioListManager(audioRecordFragment: Observer?) {
        // A null observer is ignored. Nothing is added until the audio list manager exists.
        if (audioRecordFragment != null) {
            mAudioListManager?.addObserver(audioRecordFragment)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            var imagePath: String? = null
            when (requestCode) {
                REQUEST_CODE_CHOOSE -> {
                    if (data != null && isAuthorized) {
                        // Loading is shown before the path is resolved. It is dismissed here when
                        // the uri gives no file path or resolution throws. A null uri leaves it
                        // showing.
                        showLoading()
                        ConstantUtils.isShowSuspensionWindow = true
                        try {
                            val originalUri: Uri? = data.data
                            if (originalUri != null) {
                                imagePath = UriUtils.getFileAbsolutePath(context, originalUri)
                                if (imagePath != null) {
                                    handleCommand(2, imagePath)
                                } else {
                                    LogUtils.i(logTag, "uri=$originalUri")
                                    dismissLoading()
                                }
                            }
                            LogUtils.i(logTag, " onActivityResult REQUEST_CODE_CHOOSE $imagePath")
                        } catch (e: Exception) {
                            dismissLoading()
                            LogUtils.e(logTag, " onActivityResult REQUEST_CODE_CHOOSE:\n" + ExceptionUtils.getStackTrace(e))
                        }
                    }
                    // The tool state is refreshed even when nothing was picked or the user is not
                    // authorised.
                    mToolView?.updateToolStateAfterSelectPhoto()
                }
                REQUEST_CODE_CHOOSE_VIDEO -> {
                    ConstantUtils.isShowSuspensionWindow = true
                    if (isAuthorized) {
                        showLoading()
                        // A video pick passes an empty path. The picked uri is not read here.
                        handleCommand(1, "")
                    }
                    mToolView?.updateToolStateAfterSelectPhoto()
                }
                REQUEST_CODE_SCREEN_MIRROR -> {
                    // 检查data是否为null，避免空指针异常
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        val mediaProjectionManager: MediaProjectionManager =
                            Utilities.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                        val mediaProjection: MediaProjection =
                            mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, data)
                        // The reader and the virtual display are both sized to the blackboard
                        // panel's current pixel size. The reader holds at most one RGBA_8888
                        // image.
                        val imageReader =
                            ImageReader.newInstance(binding.videoBlackPanel.width, binding.videoBlackPanel.height, PixelFormat.RGBA_8888, 1)
                        
                        //屏幕镜像
                        val virtualDisplay: VirtualDisplay? =
                            mediaProjection.createVirtualDisplay(
                                "screen-mirror",
                                binding.videoBlackPanel.width,
                                binding.videoBlackPanel.height,
                                Resources.getSystem().displayMetrics.densityDpi,
                                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                                imageReader.surface,
                                null,
                                null
                            )
                        
                        ThreadUtil.runOnThread {
                            imageReader.close()
                        }
                        
                        virtualDisplay?.release()
                    }
                }
            }
        }
    }

    private var cancelShowCallback: OnCancleShowCallback? = null

    override fun onEditPage(page: String, wid: Long) {
        // Any text item being edited is released first, so the page edit does not carry over the
        // earlier item.
        mInputMethodView?.releaseDoodleText()
        mInputMethodView?.mEditPanelWid = wid
        mInputMethodView?.refreshInput(true, page)
    }

    override fun onEditSelectedItem(item: IDoodleSelectableItem?, wid: Long, isEditing: Boolean) {
        // Only text items reach the input method. While editing, the item and its window are bound
        // and the input is filled with the current text. Leaving edit mode switches the input
        // function instead.
        if (item != null && item is DoodleText) {
            val doodleText = item
            LogUtils.i(logTag, "onEditSelectedItem isEditing: " + isEditing + ", text: " + doodleText.text + ", eid: " + doodleText.unionId)
            if (isEditing) { // 编辑文字
                mInputMethodView?.mDoodleText = doodleText
                mInputMethodView?.doodleTextCorrespondWid = wid
                mInputMethodView?.refreshInput(false, doodleText.text)
            } else {
                mInputMethodView?.switchFunction()
            }
        }
    }

    override fun onChangeGroupNameSucceed(groupId: Long, groupName: String) {
        super<ClassView>.onChangeGroupNameSucceed(groupId, groupName)

    }

    override fun onChangeClassRoomPageSucceed(indexDesk: Boolean?) {
        super<ClassView>.onChangeClassRoomPageSucceed(indexDesk)

    }

    override fun onControlSendAudioProcessToObserver(isSending: Boolean) {
        mAudioListManager?.controlSendAudioProcessToObserver(isSending)
    }

    private val dragMaskViewMap = HashMap<Long, Any>()

    fun onDoodleViewRelease(userId: Long) {
        for (value in courseViewMap.values) {
            value.release(userId)
        }
    }
}

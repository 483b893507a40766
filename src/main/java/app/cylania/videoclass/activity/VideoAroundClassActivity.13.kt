package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap
import android.graphics.Rect
import android.view.View
import android.widget.PopupWindow
import app.cylania.ConstantUtils
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.im.view.IMLayout
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusHttpManager
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.control.operation.OperationManager
import app.cylania.videoclass.control.registerList.RegisterListManager
import app.cylania.videoclass.control.title.TitleManager
import app.cylania.videoclass.helper.InitTitleHandler
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.calssVideo.SeatBgLayout
import app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatCallback
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.srceen.OnScreenCallback
import app.cylania.videoclass.view.srceen.ScreenLayout
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.view.AuthorizedView
import unnamed.UiThreadRefreshTask

/**
 * Class activity that switches between the seat layout and the screen-share layout and routes
 * seat, rotation and cloud-storage callbacks.
 */
class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(),
    ClassContract.ClassView, OnMemberUpdataCallback, OnSignalAppResultCallback, OnCancleShowCallback,
    ISettingClickCallback, SchoolStatusResultListener, CameraOperateManager.OnCameraStatusListener,
    CloudStorageWindow.CloudStorageWindowListener, RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback,
    AppManager.IAppStatus, OnHandsUpListCallback, OnInviteStepCallback, OnObjectCreateCallback,
    IOrientationListener, TimeHandler.OnTimeIntervalListener {
    companion object {
    }


    private var classRoomId: Long = 0

    private lateinit var logTag: String
    private lateinit var classRoomType: ConstantUtils.ClassRoomType

    private var objectInitManager: ObjectInitManager? = null
    private var titleManager: TitleManager? = null
    private var dataToViewManager: DataToViewManager? = null
    private var screenLayout: ScreenLayout? = null
    private var videoClassFragment: VideoClassFragment? = null
    private var schoolStatusHttpManager: SchoolStatusHttpManager? = null
    private var authorizedView: AuthorizedView? = null
    private var cloudStorageWindow: CloudStorageWindow? = null
    private var popupWindow: PopupWindow? = null
    private var autoSaveInterval: Long = 0
    private var isCloudStorageFlagA: Boolean = false
    private var isLandscape: Boolean = false

    private val acquireOpen: Int = 0
    private var isAutoRotationEnabled = false
    private var allMute: Boolean? = null

    private var screenRatio = 0f

    private var rxTimer: RxTimer? = null

    /**
     * 屏幕共享打开后切换到共享布局
     */
    override fun openForScreen(uId: Long) {
        // Hides the laser and seat containers and shows the share container. IM is forced to float
        // mode and cannot switch to fixed while the share is shown.
        binding.nonePanelLaserIv.visibility = View.GONE
        binding.rlSeatLayoutContainer.visibility = View.GONE
        binding.rlShareContainer.visibility = View.VISIBLE
        binding.imLayout.hideIM()
        binding.imLayout.setShowMode(IMLayout.ShowMode.FLOAT)
        binding.imLayout.setCanSwitchToFixed(false)
        authorizedView?.stopAnimation()
        // Runs before refreshClassInfo and the layout changes below, so the save happens while the
        // previous mode is still in place.
        objectInitManager?.mOnNeedActivityCallback?.switchModeBeforeNeedSaveData()
        refreshClassInfo(true, false)
        DialogsManager.getInstance().sreenCloseDialog()
        LogUtils.i(logTag, "===onMemberJoin==openForScreen 共享屏幕打开")
        binding.titleLayout.setOpenScreen(true)
        cloudStorageWindow?.close()
        binding.funLayout.refreshBlackboardFun(binding.videoShowLayout.mBlackboardList.size)
        binding.videoShowLayout.refreshLayout(true)
        binding.videoShowLayout.setOpenSrceen(true)
        // A screen share always leaves the activity flagged as landscape.
        isLandscape = true
        // The screen layout is created on the first share only, and later shares reuse it. The
        // callback is set again on every call.
        if (screenLayout == null) {
            screenLayout = ScreenLayout(this, binding.flScreenContanier)
        }
        screenLayout?.setOnScreenCallback(object : OnScreenCallback {
            override fun onLayoutContainerUpdateUI(videoW: Int, videoH: Int) {
                super.onLayoutContainerUpdateUI(videoW, videoH)
            }

            override fun onLayoutChangeUpdateUI() {
                refreshClassInfo(true, true)
                screenLayout?.updateScreenWH(true)
                binding.videoShowLayout.refreshLayout(false)
            }

            override fun onVideoSizeChange(screenData: ScreenData) {
                // In row or column seat mode without drawer mode, the seat view is refreshed as
                // closed. In every other case it is refreshed as open.
                if ((ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn()) && !ClassConfigManager.actualSeatDrawerMode) {
                    SeatChangeLayoutManager.INSTANCE.shareCloseSeatRefreshView()
                } else {
                    SeatChangeLayoutManager.INSTANCE.shareOpenSeatRefreshView()
                }
                videoClassFragment?.updateScreenSize(
                    screenData,
                    binding.flScreenContanier,
                    binding.nonePanelLaserContainer
                )
            }
        })
        // The screen ratio is applied together with the sharing uid.
        screenLayout?.showScreenUId(uId, screenRatio)
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            InitTitleHandler.getInstance().showSetMore(ClassConfigManager.roleType, true)
        }
        binding.funLayout.hideCourseWare()
        videoClassFragment?.openForScreen()
        videoClassFragment?.markScreen(binding.flScreenContanier, 809L)
        binding.vclassBottomTools.setIsScreen(true)
        // In float seat mode, drawer mode shows the floating seats and any other mode hides them.
        if (ConstantUtils.isSeatModeInFloat()) {
            if (ClassConfigManager.actualSeatDrawerMode) {
                openFloatSeatView(true)
            } else {
                closeFloatSeatView(false)
            }
        }
        OperationManager.getInstance().forScreen()
        RegisterListManager.getInstance().forScreen()
        dataToViewManager?.mClassWindowDataChangeManager?.updataWidth()
        // The bottom and top views are moved into the tools area after the operation and register
        // lists switch to screen mode.
        moveBottomTopViewToTools()
        titleManager?.isOpenScreen(ClassConfigManager.isScreenOpen())
        objectInitManager?.updateSeatTopUi()
        objectInitManager?.refreshSeatModeChange()
        binding.vclassBottomTools?.refreshGroupDiscussionClick()
        DialogsManager.getInstance().refreshGroupDiscussionClick(false)
        // Dragging the floating seats moves the video show layout by the same margins.
        binding.sblSeatLayout.setOnFloatSeatCallback(object : OnFloatSeatCallback {
            override fun onUp() {
            }

            override fun onMove(leftMargin: Float, topMargin: Float) {
                binding.videoShowLayout.setFloatMoveView(leftMargin, topMargin)
            }
        })
        binding.sblSeatLayout.setOnRefreshLayoutCallback(object : SeatBgLayout.OnRefreshLayoutCallback {
            override fun onClickMore(view: View?, switchType: Rect?) {
                // 以类名作为日志标签，并缓存
                val name = javaClass.name
                // Bounds the shared tag cache: once it holds more than 20000 entries it is
                // emptied, and tags are recomputed as they are needed.
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                // A non-String value stored under this key would make this cast throw
                // ClassCastException.
                var tag = concurrentHashMap[name] as String?
                if (tag == null) {
                    // Here javaClass is the anonymous callback class, so for
                    // "app.cylania.videoclass.activity.VideoAroundClassActivity$openForScreen$2"
                    // the tag becomes "VideoAroundClassActivity". The text between the last dot
                    // and the first dollar after it is kept.
                    val dotIndex = name.lastIndexOf(".")
                    val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                    // With no dot and no dollar, or with either one only at index 0, the full
                    // class name is used as the tag.
                    tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                        name
                    } else {
                        name.substring(
                            if (dotIndex >= 0) dotIndex + 1 else 0,
                            if (dollarIndex < 0) name.length else dollarIndex
                        )
                    }
                    concurrentHashMap[name] = tag
                }
                LogUtils.debugI(tag, "addTitleLayout click onClickMore")
                if (view != null && switchType != null) {
                    objectInitManager?.openSwitchDialog(view, switchType)
                }
            }

            override fun onClickAutoRotation() {
                if (objectInitManager?.isRotationLack() == true) {
                    //如果没有在旋转，就执行旋转，反之则结束
                    val isRotationSelf: Boolean =
                        !(mDataToViewManager?.dataTransformUserData?.isRotating() == true)
                    // Toggles rotation. If no rotation is running it requests acquireOpen,
                    // otherwise CLOSE_AUTO_ROTATION. This only happens when isRotationLack()
                    // reports true.
                    requestRotation(if (isRotationSelf) acquireOpen else CLOSE_AUTO_ROTATION, true)
                }
            }

            override fun onClickManualRotate() {
                isAutoRotationEnabled = true
                onSwitchClick(null)
                val mySelftUid = NeuApiUtils.getInstance().mySelfUId
                // Rotation is restarted only when a rotation is active and the current user is the
                // one who opened it.
                if (mDataToViewManager?.dataTransformUserData?.isRotating() == true && (mDataToViewManager?.dataTransformUserData?.mOpenRotationUId == mySelftUid)) {
                    if (mDataToViewManager?.dataTransformUserData?.isRotating() == true && (mDataToViewManager?.dataTransformUserData?.mOpenRotationUId == mySelftUid)) {
                        startAutoRotation2(mDataToViewManager?.dataTransformUserData?.isRotating() == true)
                    }
                }
            }

            override fun onClickCloseSeat() {
                SingnalSendHandler.getInstance().sendOperationSeat(false)
                binding.sblSeatLayout.setCloseSeat()
            }

            override fun onSeatClose() {
                // The share switch appears only while screen sharing is open and the user has a
                // teaching role. It is shifted left by the course margin.
                if (!ClassConfigManager.isScreenOpen() || !ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    return
                }
                binding.forScreenSwitch.visibility = View.VISIBLE
                binding.forScreenSwitch.translationX =
                    -CalculateCourseUtils.getInstance().mMaginLeft.toFloat()
            }

            override fun onSeatOpen() {
                // This callback and the seat callbacks below return early unless screen sharing is
                // open.
                if (!ClassConfigManager.isScreenOpen()) {
                    return
                }
                binding.forScreenSwitch.visibility = View.GONE
                SeatChangeLayoutManager.INSTANCE.needRefreshView()
            }

            override fun onOpenFloatSeat() {
                if (!ClassConfigManager.isScreenOpen()) {
                    return
                }
                moveBottomTopViewToTools()
                // Opening the float seat pins it to the right edge. With a container 1200 wide and
                // a float layout 300 wide, x = 1200 - 300 = 900.
                binding.videoShowLayout.setFloatMoveView(
                    CalculateCourseUtils.getInstance().screenContainerWidth
                            - CalculateCourseUtils.getInstance().floatLayoutInfo.fLayoutWidth,
                    CalculateCourseUtils.getInstance().floatLayoutInfo.fLayoutTop
                )
            }

            override fun onCloseFloatSeat() {
                if (!ClassConfigManager.isScreenOpen()) {
                    return
                }
                // Closing moves it to x = container width, so it sits just past the right edge at
                // the same top.
                binding.videoShowLayout.setFloatMoveView(
                    CalculateCourseUtils.getInstance().screenContainerWidth.toFloat(),
                    CalculateCourseUtils.getInstance().floatLayoutInfo.fLayoutTop
                )
            }

            override fun onRefreshScreen() {
                if (!ClassConfigManager.isScreenOpen()) {
                    return
                }
                refreshClassInfo(true, true)
                screenLayout?.updateScreenWH(true)
            }

            override fun onMoveVideo(left: Int, top: Int) {
                if (!ClassConfigManager.isScreenOpen()) {
                    return
                }
                refreshClassInfo(true, true)
                screenLayout?.updateScreenWH(true)
                binding.videoShowLayout.moveVideo(left, top)
            }

        })
    }

    override fun openWhiteBoardCB() {
        LogUtils.i("KPI_PERF WhiteBoard openWhiteBoardCB")
        // Opening the whiteboard toggles the cloud storage window.
        toggleCloudStorage()
    }

    fun outputStudentsRegisterInfo() {
        LogUtils.i(logTag, "Students register --> inBlackboard" + binding.videoShowLayout.mBlackboardList)
        LogUtils.i(logTag, "Students register --> total info start")

        // A null member map logs nothing between the start and end lines. Members that are on the
        // platform get an extra "inSeat" line.
        dataToViewManager?.dataTransformUserData?.mMembersMap?.forEach { (uId, userData) ->
            if (userData.isPlatForm) {
                LogUtils.i(logTag, "Students register --> inSeat ${userData.uid}")
            }
            LogUtils.i(logTag, "Students register --> total info uId=${uId}user=${userData}")
        }

        LogUtils.i(logTag, "Students register --> total info end")
    }

    override fun refreshCameraInClass() {
        // The camera refresh is posted to the UI thread instead of running on the caller's thread.
        ThreadUtil.runOnUIThread(UiThreadRefreshTask(this, 1))
    }

}

package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap
import android.view.View
import android.widget.PopupWindow
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.im.view.IMLayout
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.leave.OutIml
import app.cylania.videoclass.control.self.MySelfDataManager
import app.cylania.videoclass.control.self.MySelfDataType
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.SpeakingTimeTemplateBean
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.srceen.ScreenLayout
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.common.ResetToOriginDialog
import app.cylania.widget.dialog.common.group.GroupDiscussionManager
import app.cylania.widget.floatview.utils.DisplayUtils
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(),
    IOrientationListener, OnObjectCreateCallback, OnMemberUpdataCallback, OnHandsUpListCallback,
    TimeHandler.OnTimeIntervalListener, OnCancleShowCallback, ISettingClickCallback,
    ClassContract.ClassView, SchoolStatusResultListener, CloudStorageWindow.CloudStorageWindowListener,
    AppManager.IAppStatus, CameraOperateManager.OnCameraStatusListener, IWhiteBoardCallback,
    RecordingUtils.IPushStreamStatusListener, OnSignalAppResultCallback, OnInviteStepCallback {

    var objectInitManager: ObjectInitManager? = null
    var mRxTimer: RxTimer? = null
    var mBottomToolsHeight = 0
    var mAutoRotationState = 0
    var mCountdownTimer: RxTimer? = null
    var mSpeakingTimer: RxTimer? = null
    var resetToOriginDialog: ResetToOriginDialog? = null
    var cloudStorageWindow: CloudStorageWindow? = null
    var mAutoRotationTimer: RxTimer? = null
    var mIsAutoRotationEnabled = false
    lateinit var mGroupDiscussionManager: GroupDiscussionManager
    var courseId: String? = null
    var screenLayout: ScreenLayout? = null
    var popupWindow: PopupWindow? = null
    var dataToViewManager: DataToViewManager? = null
    var roomId = 0L
    var titleHeight = 0
    var targetRotationStatus = 0
    var targetIsNeedPostProc = false
    val logTag: String = javaClass.getSimpleName()
    var lastNotchWidth = 0
    var currentOrientation = 0
    val speakingTimeList = ArrayList<SpeakingTimeTemplateBean.TimeInfo>()

    /**
     *  刷新整个教室布局
     */
    fun refreshClassInfo(isForcedRefresh: Boolean, isLayoutChanged: Boolean) {
        LogUtils.i(logTag,"refreshClassInfo==isForcedRefresh = %b", isForcedRefresh)
        binding.apply {
            val viewInfo = CalculateCourseUtils.getInstance()
            // A height of 0 means "not measured yet". The view is measured once with unconstrained
            // specs and the result is cached. A view that really measures 0 is measured again on
            // every call.
            if (titleHeight == 0) {
                titleLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                titleHeight = titleLayout.measuredHeight
            }
            if (mBottomToolsHeight == 0) {
                vclassBottomTools.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                mBottomToolsHeight = vclassBottomTools.measuredHeight
            }
            // This caches a pixel height of 40dp on a pad and 32dp otherwise. 0 means it has not
            // been computed yet.
            if (mAutoRotationState == 0) {
                mAutoRotationState =
                    if (PhoneDataManager.isPad(this@VideoAroundClassActivity)) UIUtils.dp2px(this@VideoAroundClassActivity, 40f) else UIUtils.dp2px(this@VideoAroundClassActivity, 32f)
            }

            // Screen info is recomputed whenever screen sharing is off. While sharing, it is
            // recomputed only if the stored screen size is still unknown.
            if (!ClassConfigManager.isScreenOpen || viewInfo.mSreenWidth == 0f || viewInfo.mSreenHeight == 0f) {
                viewInfo.updateScreenInfo(titleHeight, mAutoRotationState, mBottomToolsHeight, courseId, stlLayout,
                    llAroundVideoContainer.width, llAroundVideoContainer.height)
            }
            if (ClassConfigManager.isScreenOpen) {
                viewInfo.calculateScreenAfterSeatMode(screenLayout?.mCurrentWidth ?: 12, screenLayout?.mCurrentHeight ?: 10, isLayoutChanged)
                viewInfo.setScreenAfterView(titleLayout, viewTitleLine, rlToolLayout, videoShowLayout, flScreenContanier,
                    smlLayout, sblSeatLayout, rlShareContainer, vclassBottomTools, ivZoomBlackboard, viewBgLayout, svlIconLayout)
                if (isLayoutChanged) {
                    videoShowLayout.refreshLayout(false)
                }
            }
            // With no data manager, the single-seat layout is recalculated for zero seats.
            CalculateCourseUtils.getInstance().recalculateSingle(dataToViewManager?.dataTransformUserData?.seatTotalSize ?: 0)
            // The full seat and view layout is rebuilt only in seat mode 3 or when the caller
            // forces it.
            if ((ClassConfigManager.seatMode == 3) || isForcedRefresh) {
                if (!ClassConfigManager.isScreenOpen) {
                    viewInfo.setView(viewBgLayout, viewTitleLine, titleLayout, rlToolLayout, videoShowLayout,
                        fragmentClassContainer, stlLayout, svlIconLayout, smlLayout, nonePanelLaserContainer)
                    slSeatLayout.setParams(viewSeatLineView, roomId)
                    videoShowLayout.refreshLayout(false)
                    imLayout.apply {
                        val finalWidth = CalculateCourseUtils.getInstance().mBlackboardRight.toInt()
                        // Fixed IM mode needs blackboard location 1, no shared screen, a
                        // blackboard at least 88dp wide, and single seat mode and state.
                        val canSwitchToFixed = if (ClassConfigManager.blackboardLocation == 1 && !ClassConfigManager.isScreenOpen && finalWidth >= DisplayUtils.dp2px(this@VideoAroundClassActivity, 88f)
                                && ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle()) {
                            true
                        } else false
                        setCanSwitchToFixed(canSwitchToFixed)
                        if (canSwitchToFixed) {
                            setFixedModeWidthAndHeight(
                                finalWidth,
                                CalculateCourseUtils.getInstance().mBlackboardHeight.toInt())
                            setShowMode(IMLayout.ShowMode.FIXED)
                            openIM()
                        } else {
                            val showMode = getShowMode()
                            // A fixed panel that is open is hidden before it becomes floating. A
                            // panel already floating stays as it is.
                            if ((ClassConfigManager.isScreenOpen || !ConstantUtils.isSeatModeInSingle() || !ConstantUtils.isSeatStateInSingle())
                                && isOpened && showMode == IMLayout.ShowMode.FIXED
                            ) {
                                hideIM()
                            }
                            setShowMode(IMLayout.ShowMode.FLOAT)
                        }
                    }
                }
            }
            viewInfo.setFlReminderUi(flReminder)

            objectInitManager?.updateSeatTopUi()
            videoShowLayout.refreshBorderInLayout_70()
            val classInfo = CalculateCourseUtils.getInstance().classInfo
            val dimension = resources.getDimension(R.dimen.dp_4)
            msgRecycleview.apply {
                x = classInfo.blackboardLeft + (classInfo.maginLeft + dimension + classInfo.notchWidth + classInfo.toolWidth)
                if (PhoneDataManager.isPad(this@VideoAroundClassActivity)) {
                    // This uses the view's own height, so the position is only right after the
                    // view has been laid out.
                    y = if (ClassConfigManager.isScreenOpen) {
                        classInfo.sreenHeight - classInfo.maginTop - dimension - height
                    } else {
                        classInfo.sreenHeight - CalculateCourseUtils.getInstance().mBottomOperationBarHeight - classInfo.maginTop - dimension - height - classInfo.blackboardTop
                    }
                } else {
                    y = classInfo.sreenHeight - classInfo.maginTop - dimension - height - classInfo.blackboardTop
                }
            }
            vclassBottomTools.setSetting(ClassConfigManager.roleType)
            // The orientation logic reruns only when the notch width has changed since the last
            // refresh, not on every layout refresh.
            if (lastNotchWidth != CalculateCourseUtils.getInstance().mNotchWidth) {
                lastNotchWidth = CalculateCourseUtils.getInstance().mNotchWidth
                // 日志标签取绑定类的简单类名，并缓存
                val clazzName = this.javaClass.name
                // The tag cache is shared and unbounded apart from this check, so it is emptied
                // once it holds more than 20000 entries.
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                var tag = concurrentHashMap[clazzName] as String?
                if (tag == null) {
                    val dotIndex = clazzName.lastIndexOf(".")
                    // The search for "$" starts at the last dot, so only a nested-class suffix
                    // after the simple name is cut off.
                    val dollarIndex = clazzName.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                    // For "app.x.Outer$Inner" the tag is "Outer". For "app.x.Outer" it is "Outer".
                    // A name with no dot and no "$" after position 0 is kept whole.
                    tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                        clazzName
                    } else {
                        clazzName.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) clazzName.length else dollarIndex)
                    }
                    concurrentHashMap[clazzName] = tag
                }
                LogUtils.debugI(tag,"onOrientationChange mTemNotchWidth:%s", lastNotchWidth)
                onOrientationChange(currentOrientation)
            }
        }
    }

    /**
     * 重新加载课堂会话
     */
    fun reloadClassSession2(isReceiveCmd: Boolean) {
        LogUtils.i(logTag,"reloadClassSession-isReceiveCmd: $isReceiveCmd")
        // The session is reloaded first. Then the local leave runs with reason 5, and the same
        // reason is reported with the session id and last join time.
        OutIml.sInstance.reloadClassSession(this)
        leaveCourse(false, false, false, 5)
        presenter?.createCourseLeave(ClassConfigManager.getSessionId(), 5, ClassConfigManager.getLastJoinTime())
    }

    /**
     * 上报发言时长
     */
    fun reportSpeakingTime() {
        // The shared list is filled by the session manager and then reported for the current
        // session id.
        dataToViewManager?.classSessionManager?.getTimeInfoList(speakingTimeList)
        ReportHandler.getInstance().reportSpeakingTimeLists(ClassConfigManager.getSessionId(), speakingTimeList)
    }

    fun requestRotation(status: Int, isNeedPostProc: Boolean) {
        LogUtils.i(logTag, "KPI_PERF requestRotation ++++++++ status = $status,  isNeedPostProc = $isNeedPostProc")
        // The last requested status is kept so the auto-rotation timer can repeat the same
        // request.
        targetRotationStatus = status
        targetIsNeedPostProc = isNeedPostProc
        presenter.requestRotation(ClassConfigManager.getSessionId(), status, this)
    }

    fun resetToOrigin2(isReset: Boolean) {
        LogUtils.i(logTag,"resetToOrigin() E $isReset")
        if (isReset) {
            resetToOriginDialog?.setRatio(100, false)
        }
        binding.apply {
            llAroundVideoContainer.reset(isReset)
            videoShowLayout.resetToOrigin()
        }
    }

    fun toggleSpeaker(b1: Boolean?) {
        val myUserData = dataToViewManager?.dataTransformUserData?.myUserData
        if (myUserData != null) {
            // Passing true always turns the speaker on. False or null inverts the current state.
            myUserData.isOpenSpeaker = b1 == java.lang.Boolean.TRUE || !myUserData.isOpenSpeaker
            MySelfDataManager.getInstance().updateSpeaker(true, MySelfDataType.SPEAKER, myUserData)
            ClassManager.getInstance().setspeakerSwitch(myUserData, this)
        }
    }

    /**
     * 小组讨论
     */
    fun showGroupDiscussion() {
        // The group presenter is registered on every call, before any early return.
        objectInitManager?.registerGroupPresenterManager(presenter as ClassPresenter,
            mGroupDiscussionManager, this, dataToViewManager)
        // An invigilator only sees the dialog while a discussion is in progress. Other roles
        // always see it.
        if(ConstantUtils.isInvigilator()) {
            if (!mGroupDiscussionManager.isUnderDiscussion()) {
                return
            }
        }
        mGroupDiscussionManager.showDialog()
    }

    fun startAutoRotation2(rotation: Boolean) {
        LogUtils.i(logTag,"KPI_PERF startAutoRotation()  rotation = $rotation")
        if (rotation) {
            // An existing timer is cancelled before the new interval starts, so only one rotation
            // interval runs at a time.
            if (mAutoRotationTimer == null) {
                mAutoRotationTimer = RxTimer()
            } else {
                mAutoRotationTimer?.cancel()
            }
            // The interval comes from the class config and is counted in seconds.
            mAutoRotationTimer?.interval(ClassConfigManager.getAutoRotationInterval(), TimeUnit.SECONDS) {
                requestRotation(targetRotationStatus, targetIsNeedPostProc)
            }
        } else {
            mAutoRotationTimer?.cancel()
        }
        // The toggle state is forwarded whether rotation was switched on or off.
        objectInitManager?.isClassAutoRotationOnClick(true, rotation)
    }
}

package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.operation.OperationManager
import app.cylania.videoclass.control.registerList.RegisterListManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.SpeakingTimeTemplateBean
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.signal.ReloadClassSessionEvent
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.register.OnRegisterCallback
import app.cylania.videoclass.view.timer.RxTimer
import com.velmerel.account.NeuAccount
import java.util.concurrent.TimeUnit
import unnamed.ClassRefreshTask
import unnamed.TagCache

class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(), ClassContract.ClassView, OnMemberUpdataCallback,
    OnSignalAppResultCallback, OnCancleShowCallback, ISettingClickCallback,
    SchoolStatusResultListener, CameraOperateManager.OnCameraStatusListener, CloudStorageWindow.CloudStorageWindowListener,
    RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback, AppManager.IAppStatus, OnHandsUpListCallback, OnInviteStepCallback,
    OnObjectCreateCallback, IOrientationListener, TimeHandler.OnTimeIntervalListener {
    var allMute: Boolean? = null
    var refreshTimer: RxTimer? = null
    var delayTimer: RxTimer? = null
    lateinit var classRoomType: ConstantUtils.ClassRoomType
    var chatGroupId: String? = null
    var cachedText: String? = null

    var isCameraOn2: Boolean = false

    var popupWindow: PopupWindow? = null

    val speakingTimeInfos = ArrayList<SpeakingTimeTemplateBean.TimeInfo>()

    companion object

    fun showRegisterListDialog() {
        // The show layout is set before the dialog opens, so the callbacks below that read
        // binding.videoShowLayout see it.
        RegisterListManager.getInstance().setShowLayout(binding.videoShowLayout)
        RegisterListManager.getInstance().openRegisterListDialog(this, binding.rlToolLayout, object : OnRegisterCallback {
            // Log tag derived from this class's name, cached in the shared map
            private fun logTag(): String {
                val self: Any = this
                if (self is String) {
                    return self
                }
                val name = javaClass.name
                // The shared tag cache is emptied once it holds more than 20000 entries, so it
                // cannot grow without limit.
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                var tag = concurrentHashMap[name] as String?
                if (tag == null) {
                    val dotIndex = name.lastIndexOf(".")
                    // The '$' search starts at the last dot, so only the simple-name part is cut.
                    // For "a.b.Foo$1" the dot is at 3 and the '$' at 7, giving the tag "Foo".
                    val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                    // A name with no package and no '$' is used as the tag unchanged.
                    tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                        name
                    } else {
                        name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
                    }
                    // The tag is cached under the full class name, so later calls skip the
                    // substring work.
                    TagCache.cacheTag(name, "clazzName", tag, "tag", name, tag)
                }
                return tag
            }

            override fun onRefreshDevice() {
                updateDeviceType(null)
            }

            override fun onRewardCup(v: View?, uId: Long, cupNumber: Int, isLong: Boolean) {
                onOpenRewardDialog(v, uId, cupNumber, isLong)
            }

            override fun onAllRewardClick() {
                LogUtils.i(logTag(), "loadRegisterList  onAllRewardClick")
                onReward(null, true)
            }

            override fun onReNameClick() {
                doReName(mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.myUserData)
            }

            override fun onAllMuteClick() {
                // The new state is the opposite of the current class-wide mute. Nothing is sent
                // while that state is still unknown (null).
                val allBanMute = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.mAllBanMute
                if (allBanMute != null) {
                    LogUtils.i(logTag(), "loadRegisterList  onAllMuteClick allBanMute=$allBanMute")
                    onAllMute(!allBanMute)
                }
            }

            override fun onNotifyReloadClassSession(userData: UserData) {
                // The event is reported before it is acted on, whether the target is this user or
                // another.
                val reloadClassSessionEvent = ReloadClassSessionEvent(NeuAccount.getUid(), userData.uid)
                ReportHandler.getInstance().reportNotifyReloadClassSessionEvent(
                    ClassConfigManager.getSessionId(), reloadClassSessionEvent
                )
                val isSelf = NeuAccount.isSelf(userData.uid)
                // For this user, the list is closed and the session is reloaded here. For anyone
                // else, the presenter is asked to notify that user.
                if (isSelf) {
                    RegisterListManager.getInstance().dismiss()
                    reloadClassSession2(false)
                } else {
                    (presenter as ClassPresenter).onNotifyReloadClassSession(
                        ClassConfigManager.getSessionId(), reloadClassSessionEvent, this@VideoAroundClassActivity)
                }
            }

            override fun onAllRefreshClick() {
                showLoading(false, getString(R.string.vclass_refresh_data))
                // The loading view stays up until ClassRefreshTask runs 3 seconds after all class
                // data is sent. One timer is created once and reused for later refreshes.
                ClassDataManager.getInstance().sendAllClassData(-1)
                ReportHandler.getInstance().reportRefreshClassDataReason()
                if (refreshTimer == null) {
                    refreshTimer = RxTimer()
                }
                refreshTimer?.timer(3, TimeUnit.SECONDS, ClassRefreshTask(this@VideoAroundClassActivity, 0))
            }

            override fun onCancelAllBrushClick() {
                LogUtils.i(logTag(), "loadRegisterList  onCancelAllBrushClick")
                onGiveOrCancelAllPen(false)
            }

            override fun onGiveAllBrushClick() {
                LogUtils.i(logTag(), "loadRegisterList  onGiveCancelAllBrushClick")
                onGiveOrCancelAllPen(true)
            }

            override fun onRefreshDevice(uid: Long) {
                updateDeviceType(uid)
            }

            override fun onSeat(uid: Long) {
                val userDataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                if (userDataById != null) {
                    // This toggles the user's platform state to the opposite of what the cached
                    // data shows.
                    givePlatformToUser(userDataById, !userDataById.isPlatForm)
                }
            }

            override fun onStage(uid: Long) {
                // The stage change happens only when the video layout allows this uid onto the
                // blackboard.
                if (binding.videoShowLayout.isAllowGoBlackboard(uid)) {
                    onStageChange(uid)
                }
            }

            override fun onShowExchangeStudentList(userData: UserData) {
                exchangeStudentListShow(userData)
            }

            override fun onKickClick(uid: Long) {
                val userDataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                if (userDataById != null) {
                    LogUtils.i(logTag(), "click switchRemove")
                    // Users missing from the cached data cannot be kicked. The callback gets the
                    // same UserData that was looked up.
                    OperationManager.getInstance().kickedOut(this@VideoAroundClassActivity, userDataById, KickedOutCallback(this@VideoAroundClassActivity, userDataById))
                }
            }

            override fun onDeviceDetails(ivDevice: ImageView?, mDataTransformUserData: UserData?) {
                deviceDetails(ivDevice, mDataTransformUserData)
            }

            override fun onRegisterAss(uid: Long) {
                val userDataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                if (userDataById != null) {
                    setAss(userDataById)
                }
            }

            override fun onBrush(uid: Long) {
                val dataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                if (dataById != null) {
                    // The cached UserData is flipped first, because onAuthorization works from the
                    // updated flag.
                    dataById.isBrush = !dataById.isBrush
                    onAuthorization(dataById)
                }
            }

            override fun onRegisterListCam(uid: Long) {
                val dataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                // A broken camera only shows a toast. Otherwise a device request is made only for
                // this user's own uid, and other users' cameras get no action.
                if (dataById != null && dataById.isCameraBad) {
                    ToastUtils.show(getString(R.string.vclass_camrea_bad))
                    return
                }
                if (dataById != null && dataById.uid == NeuApiUtils.getInstance().mySelfUId) {
                    requestVideoDevices()
                }
            }

            override fun onRegisterMic(itself: Boolean, uid: Long) {
                if (itself) {
                    loadMyMic()
                } else {
                    val userDataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                    if (userDataById != null) {
                        userDataById.isOpenMic = !userDataById.isOpenMic
                        LogUtils.i(logTag(), "loadRegisterList =====" + userDataById.isOpenMic)
                        onMicrophone(userDataById)
                    }
                }
            }

            override fun onCloseRegisterClick() {
                // 关闭名单界面
                RegisterListManager.getInstance().dismiss()
            }
        })
    }
}

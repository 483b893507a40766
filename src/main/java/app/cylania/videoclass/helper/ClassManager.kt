/*
 * Tracks classroom state and turns session and device events into SDK calls and video-tile
 * visibility. Joining and leaving are passed to ClassManagerTask on a worker thread, and
 * microphone and speaker changes are posted to the UI thread. Camera requests go through
 * setCameraState, then setCamera, then openCamera or closeCamera. Those calls in turn decide tile
 * visibility through applyHostOnlyMode. That method reads the seat list and teacher id from the
 * DataTransformUserData passed to registerSessionState. Call registerSessionState before using
 * camera or visibility logic, because without that object most paths return early.
 */
package app.cylania.videoclass.helper

import ai.velmerel.kit.audio.NYCKAudioManagerWrap
import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.session.SessionManager
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.api.NeuVideoView
import ai.velmerel.sdk.constants.CameraStatus
import ai.velmerel.sdk.utils.ExceptionUtils
import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ScreenUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.control.classdata.DataTransformUserData
import app.cylania.videoclass.helper.interf.IClassEvent
import app.cylania.videoclass.helper.interf.IClassSettingEvent
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.ClassMembersEntity
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.CustomNeuVideoView
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.video.VideoItemView
import java.util.concurrent.TimeUnit
import unnamed.CameraStartAction
import unnamed.ClassManagerTask
import unnamed.MicrophoneTask
import unnamed.MultiTaskRunnable2

/**
 * 课堂的话务改变的监听
 */
class ClassManager : IClassEvent, IClassSettingEvent {
    /**
     * Receives entries only through setInitChecklistMembers, which appends, and is emptied by
     * unRegisterSessionState. Repeated set calls without an unregister in between accumulate
     * duplicates.
     */
    private val checklistMembers: ArrayList<StudentCheckItemData> = ArrayList<StudentCheckItemData>()

    /**
     * Returns the live backing list rather than a copy, so a caller that mutates it changes this
     * manager's state.
     */
    val initChecklistMembers: ArrayList<StudentCheckItemData>
        get() {
            LogUtils.d("ClassManager", "get the list is  $checklistMembers")
            return checklistMembers
        }
    private var classMembers //课堂成员
            : ClassMembersEntity? = null
    var mShowVideo: ViewGroup? = null
    var isNewBackground = true

    /**
     * Set to true by setCameraState for the local user. While it stays true, later calls skip the
     * immediate setCamera and rely only on the delayed CameraStartAction. unRegisterSessionState
     * does not reset it.
     */
    var mIsSetting = false

    /**
     * Holds the elapsedRealtime of the last local camera request that passed the debounce. Zero
     * means none yet, which disables the one-second window; unRegisterSessionState resets it to
     * zero.
     */
    var mLastSetCamreaTime: Long = 0

    var memberUpdateCallback: OnMemberUpdataCallback? = null //成员回调
    private var signalResultCallback: OnSignalAppResultCallback? = null
    /**
     * Created in registerSessionState and cancelled and dropped in unRegisterSessionState.
     * setCameraState uses a safe call on it, so nothing is scheduled while unregistered.
     */
    var mRxTimer: RxTimer? = null

    /**
     * Source of per-user data, the seat list and the teacher id. While it is null, the mirroring,
     * camera and visibility methods skip their work.
     */
    var mDataTransformUserData: DataTransformUserData? = null

    /**
     * 注册课中状态
     */
    fun registerSessionState(showVideo: ViewGroup?, dataTransformUserData: DataTransformUserData?) {
        // An existing timer is kept, so registering again does not cancel actions already
        // scheduled on it.
        mShowVideo = showVideo
        this.mDataTransformUserData = dataTransformUserData
        if (mRxTimer == null) {
            mRxTimer = RxTimer()
        }
    }

    /**
     * 取消课中状态
     */
    fun unRegisterSessionState() {
        // Reverses registerSessionState and also clears the checklist, the signal callback and the
        // debounce timestamp. The member callback survives and is cleared only by unRegister.
        if (checklistMembers.size > 0) {
            checklistMembers.clear()
        }
        if (mShowVideo != null) {
            mShowVideo = null
        }
        if (signalResultCallback != null) {
            signalResultCallback = null
        }
        mRxTimer?.cancel()
        mRxTimer = null
        mDataTransformUserData = null
        mLastSetCamreaTime = 0
    }

    fun unRegister() {
        if (memberUpdateCallback != null) {
            memberUpdateCallback = null
        }
    }

    fun setOnMemberUpdataCallback(callback: OnMemberUpdataCallback?) {
        memberUpdateCallback = callback
    }

    fun setOnSignalAppResultCallback(callback: OnSignalAppResultCallback?) {
        signalResultCallback = callback
    }

    fun setBackgroundByActivity(newBackground: Boolean) {
        isNewBackground = newBackground
    }

    /**
     * 进入多方通话
     */
    override fun joinMultiparty(sessionId: Long) {
        LogPathUtils.setLogIsJoinClass_I(TAG, "joinMultiparty sessionId:%d", sessionId)
        // The join runs off the calling thread inside ClassManagerTask. setLeaveCourse uses the
        // same task type with a different code.
        ThreadUtil.runOnThread(ClassManagerTask(this, sessionId, 0))
    }

    /**
     * 退出多方通话
     */
    override fun setLeaveCourse(sessionId: Long) {
        LogUtils.i(TAG, "KPI_PERF ===setLeaveCourse===sessionId:$sessionId")
        ThreadUtil.runOnThread(ClassManagerTask(this, sessionId, 1))
    }

    /**
     * 调SDK取消会话/话务
     */
    fun hangupAndCloseSession() {
        NeuApi.session().hangupAndCloseSession()
    }

    /**
     * 设置初始化答题名单
     */
    fun setInitChecklistMembers(list: ArrayList<StudentCheckItemData>?) {
        // A null list is ignored. Otherwise the entries are appended to the current list rather
        // than replacing it.
        if (list != null) {
            this.checklistMembers.addAll(list)
        }
    }

    /**
     * 设置课堂成员
     */
    fun setClassMembers(classMembers: ClassMembersEntity?) {
        this.classMembers = classMembers
    }

    override fun setSwitchCameraBackorForth(cameraSwitch: NeuVideoView) {
        // Posted to the UI thread because setSwitchCamera changes view properties and requests a
        // layout.
        ThreadUtil.runOnUIThread(Runnable {
            setSwitchCamera(cameraSwitch)
        })
    }

    fun setSwitchCamera(cameraSwitch: NeuVideoView) {
        // After the switch, mirroring is recomputed from user data. If frontFaceCamera is 0 the
        // view mirrors opposite to isCameraMirror (false gives xMirrored true); any other value
        // turns mirroring off. With no user data, only the switch happens.
        cameraSwitch.switchCamera()
        val userData = mDataTransformUserData?.myUserData
        if (userData != null) {
            LogUtils.i(TAG, "refreshTransform=$userData")
            if (userData.frontFaceCamera == 0) {
                cameraSwitch.xMirrored = !userData.isCameraMirror
            } else {
                cameraSwitch.xMirrored = false
            }
            cameraSwitch.requestLayout()
        }
        LogUtils.i(TAG, "setSwitchCamera")
    }

    override fun setspeakerSwitch(userData: UserData, activity: Activity) {
        // The speaker change itself is done by MultiTaskRunnable2 on the UI thread, which receives
        // the user data and this manager.
        ThreadUtil.runOnUIThread(MultiTaskRunnable2(15, userData, this))
    }

    fun initSpeaker(speakerDefault: Boolean) {
        // When an external audio device is present, the current routing is left untouched.
        if (NYCKAudioManagerWrap.hasExternalDevice()) {
            return
        }
        setSpeaker(speakerDefault)
    }

    fun setSpeaker(speakerDefault: Boolean) {
        LogUtils.i(TAG, "setSpeaker =$speakerDefault")
        // On a pad the speaker is emulated by muting the mixer. For example, no external device
        // and speakerDefault false gives setMixerMute(true). With an external device connected,
        // the mixer is forced unmuted.
        if (ConstantUtils.isPad) {
            if (NYCKAudioManagerWrap.hasExternalDevice()) {
                SessionManager.instance().setMixerMute(false)
                return
            }
            SessionManager.instance().setMixerMute(!speakerDefault)
            return
        }
        // On a phone with an external device, nothing changes. Otherwise the SDK speaker is
        // switched directly.
        if (NYCKAudioManagerWrap.hasExternalDevice()) {
            return
        }
        NeuApi.session().setSpeaker(speakerDefault)
    }

    /**
     * 开启/关闭麦克风
     */
    fun setMicrophone(isState: Boolean) {
        ThreadUtil.runOnUIThread(MicrophoneTask(isState))
    }

    /**
     * 开启/关闭相机
     */
    @Synchronized
    fun setCamera(isMySelf: Boolean, activity: Activity, neuVideoView: VideoItemView?, cameraSate: Boolean, uid: Long) {
        // cameraSate is read as the current state, so true closes the camera and false opens it.
        // Calls are synchronized on this instance.
        if (cameraSate) {
            closeCamera(uid, neuVideoView)
        } else {
            openCamera(isMySelf, activity, uid, neuVideoView)
        }
    }

    override fun setCameraState(activity: Activity, videoView: VideoItemView?, uId: Long) {
        // Screen-share uids may lack user data. For them a missing record counts as camera on, and
        // isScreen forces the state to on.
        val userData = mDataTransformUserData?.getUserDataById(uId)
        if (userData == null && !ScreenUtils.isScreen(uId)) {
            LogPathUtils.setLogIsCamera_W(TAG, "setCameraState== userData is NUll && !ScreenUtils.isScreen()")
            return
        }
        val currentState = userData?.isOpenCamera() ?: true
        val cameraSate = ScreenUtils.isScreen(uId) || currentState
        if (uId == NeuApiUtils.instance.getMySelfUId()) {
            LogPathUtils.setLogIsCamera_I(TAG, "setCameraState== set my camera, uId:%d", uId)
            val currentTime = SystemClock.elapsedRealtime()
            // A camera marked bad is always closed: setCamera receives true, which routes to
            // closeCamera.
            if (userData?.isCameraBad == true) {
                LogPathUtils.setLogIsCamera_W(TAG, "setCameraState== set my camera,isCameraBad")
                videoView?.showCameraBad()
                setCamera(true, activity, videoView, true, uId)
            } else {
                videoView?.setDefaultDisplayOrClose(uId, cameraSate)
                // Debounce for the local camera. If the last accepted request was at 5000 ms, a
                // call at 5600 (600 < 1000) only sets mIsSetting, while a call at 6200 proceeds.
                // The first call after a reset (timestamp 0) always proceeds.
                if (currentTime - mLastSetCamreaTime < 1000L && mLastSetCamreaTime != 0L) {
                    mIsSetting = true
                } else {
                    if (!mIsSetting) {
                        // Passing the negated state makes setCamera open the camera when user data
                        // says it is on, and close it when it is off.
                        setCamera(true, activity, videoView, !cameraSate, uId)
                        mIsSetting = true
                    }
                    // The delayed CameraStartAction is scheduled even when mIsSetting already
                    // suppressed the immediate call above.
                    mRxTimer?.timer(
                        1000L,
                        TimeUnit.MILLISECONDS,
                        CameraStartAction(this, uId, activity, videoView)
                    )
                    mLastSetCamreaTime = currentTime
                }
            }
        } else {
            LogPathUtils.setLogIsCamera_I(
                TAG,
                "setCameraState== Set others camera,uId:%d,cameraSate:%b",
                uId,
                !cameraSate
            )
            // Other users' tiles are opened or closed at once with no debounce. Here cameraSate
            // true means open.
            videoView?.setDisplayOrClose(cameraSate)
            if (cameraSate) {
                openCamera(false, activity, uId, videoView)
            } else {
                closeCamera(uId, videoView)
            }
        }
    }

    fun openCamera(isSelf: Boolean, activity: Activity, uId: Long, videoView: VideoItemView?) {
        val neuVideoView = videoView?.videoView
        if (neuVideoView == null) {
            LogPathUtils.setLogIsCamera_W(TAG, "openCamera== neuVideoView is null,uId:%d", uId)
            return
        }
        if (isSelf) {
            // The local preview gets the device's extra rotation plus auto-rotate. Remote tiles
            // turn auto-rotate off in checkReaderMode.
            neuVideoView.extraRotateDegree = ConstantUtils.degree
            val userData = mDataTransformUserData?.getUserDataById(uId)
            if (userData != null) {
                neuVideoView.autoRotate = true
                val facing =
                    if (userData.frontFaceCamera == 0) CameraStatus.Facing.Front else CameraStatus.Facing.Back
                LogPathUtils.setLogIsCamera_I(
                    TAG,
                    "checkMySelfReaderMode==set mySelf, use SDK displaySelfVideo(),frontFace:%s",
                    facing
                )
                if (ConstantUtils.isAllowEncoder) {
                    // A local preview starts only when encoding is allowed, and it is skipped when
                    // videos are hidden and the user is a blackboard. Any exception from the SDK
                    // is logged and swallowed.
                    if (!ClassConfigManager.videoHidden || !userData.isBlackboard()) {
                        try {
                            neuVideoView.displaySelfVideo(activity, facing)
                        } catch (e: Throwable) {
                            LogUtils.e(
                                TAG,
                                "checkMySelfReaderMode displaySelfVideo open camera error : " + e.message
                            )
                        }
                    }
                }
                // Visibility is applied whether or not the preview started.
                applyHostOnlyMode(userData, neuVideoView, videoView)
            } else {
                LogPathUtils.setLogIsCamera_W(
                    TAG,
                    "checkMySelfReaderMode== neuVideoView is null,uid:%d",
                    uId
                )
            }
        } else {
            checkReaderMode(uId, neuVideoView, videoView)
        }
    }

    fun closeCamera(uid: Long, videoView: VideoItemView?) {
        if (uid == NeuApiUtils.instance.getMySelfUId()) {
            LogPathUtils.setLogIsCamera_I(
                TAG,
                "closeCamera== set mySelf,use sdk setCameraStatus=false"
            )
            // For the local user, the SDK session camera is turned off before the view check, so
            // it closes even when no tile view exists.
            NeuApi.session().setCameraStatus(false)
        }
        val neuVideoView = videoView?.videoView
        if (neuVideoView == null) {
            LogPathUtils.setLogIsCamera_W(
                TAG,
                "closeCamera== neuVideoView is null,uid:%d",
                uid
            )
            return
        }
        LogPathUtils.setLogIsCamera_I(
            TAG,
            "closeCamera== use sdk setCameraStatus=false,uid:%d",
            uid
        )
        neuVideoView.setCameraStatus(false)
        neuVideoView.visibility = View.GONE
        val userData = mDataTransformUserData?.getUserDataById(uid)
        if (userData != null) {
            // Closing still runs the host-only rules, so the "only teacher" label is updated as
            // well.
            applyHostOnlyMode(userData, neuVideoView, videoView)
        }
    }

    private fun applyHostOnlyMode(userData: UserData, itemView: CustomNeuVideoView, videoItemView: VideoItemView?) {
        // In host-only mode, students, invigilators and auditors use the seat cutoff without
        // hiding tiles whose camera is off. Teachers use applyVisibilityMode. Any other role gets
        // no visibility change at all. Outside host-only mode every role uses applyVisibilityMode.
        if (ClassConfigManager.onlyShowHostVideo) {
            LogUtils.i(
                TAG,
                "setLowerMode  hostOnly userData=${userData.uid}"
            )
            if (ConstantUtils.isStudent(ClassConfigManager.roleType) || ConstantUtils.isInvigilator() || ConstantUtils.isAuditor()
            ) {
                applyHostOnlyStudentMode(userData, itemView, videoItemView)
            } else if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                applyVisibilityMode(userData, itemView, videoItemView)
            }
        } else {
            applyVisibilityMode(userData, itemView, videoItemView)
        }
    }

    private fun applyHostOnlyStudentMode(
        userData: UserData,
        itemView: CustomNeuVideoView,
        videoItemView: VideoItemView?
    ) {
        val localDataTransform = mDataTransformUserData ?: return
        val seatList = localDataTransform.mSeatList
        val teacherId = localDataTransform.mTeacherUId
        // With an empty seat list, the tile's visibility and label stay as they were.
        if (seatList.size == 0) {
            return
        }
        val onlyShowHostVideoNum = ClassConfigManager.openOnlyShowHostVideoNum
        // indexOf returns -1 for a uid missing from the seat list, which is below any positive
        // cutoff, so the tile is treated as a front seat.
        var seatNo = seatList.indexOf(userData.uid)
        val teacherSeatNo = seatList.indexOf(teacherId)
        // 老师占据前排座位时，排在老师之后的座位号减一
        if (teacherId != null && teacherId > 0 && (teacherSeatNo < onlyShowHostVideoNum) && (teacherSeatNo >= 0)) {
            // Example: with cutoff 2, seats [7,3,9] and teacher 3, teacherSeatNo is 1, so uid 9
            // moves from 2 to 1 and stays within the cutoff.
            if (seatNo > teacherSeatNo) {
                seatNo--
            }
        }
        // Teacher and sub-camera tiles ignore the cutoff. They are shown when the camera is on,
        // and they are never hidden here when it is off.
        if (ConstantUtils.isTEACHER(userData.roleType) || ConstantUtils.isSubCamera(userData.roleType)
        ) {
            if (userData.isOpenCamera()) {
                itemView.visibility = View.VISIBLE
                itemView.onDisplayVideo(userData.uid)
            }
            videoItemView?.setHideOnlyTeacherText()
            return
        }
        if (seatNo >= onlyShowHostVideoNum) {
            itemView.visibility = View.GONE
            videoItemView?.setShowOnlyTeacherText()
            return
        }
        if (userData.isOpenCamera()) {
            itemView.visibility = View.VISIBLE
            itemView.onDisplayVideo(userData.uid)
        }
        videoItemView?.setHideOnlyTeacherText()
    }

    fun checkReaderMode(uid: Long, itemView: CustomNeuVideoView, videoItemView: VideoItemView?) {
        LogPathUtils.setLogIsCamera_I(
            TAG,
            "checkReaderMode== use SDK displaySelfVideo(),uid:%d",
            uid
        )
        // Remote tiles never auto-rotate. When decoding is not allowed, the tile shows the
        // disabled state and skips the visibility rules.
        itemView.autoRotate = false
        if (ConstantUtils.isAllowDecoder) {
            val userData = mDataTransformUserData?.getUserDataById(uid)
            if (userData != null) {
                applyHostOnlyMode(userData, itemView, videoItemView)
            }
        } else {
            videoItemView?.showVideoDisabled()
        }
    }

    private fun applyVisibilityMode(
        userData: UserData,
        itemView: CustomNeuVideoView,
        videoItemView: VideoItemView?
    ) {
        val localDataTransform = mDataTransformUserData ?: return
        val seatList = localDataTransform.mSeatList
        val teacherId = localDataTransform.mTeacherUId
        if (seatList.size == 0) {
            return
        }
        val onlyShowHostVideoNum = ClassConfigManager.openOnlyShowHostVideoNum
        var seatNo = seatList.indexOf(userData.uid)
        val teacherSeatNo = seatList.indexOf(teacherId)
        // Same seat adjustment as applyHostOnlyStudentMode, where a teacher inside the front rows
        // frees one slot.
        if (teacherId != null && teacherId > 0 && (teacherSeatNo < onlyShowHostVideoNum) && (teacherSeatNo >= 0)) {
            if (seatNo > teacherSeatNo) {
                seatNo--
            }
        }
        // The cutoff applies when either the device-grade flag or host-only mode is on. Unlike the
        // student variant, tiles whose camera is off are set to GONE in every branch.
        if (ConstantUtils.DEVICE_CHECK_GRADE_IS_ONLY_TEACHER || ClassConfigManager.onlyShowHostVideo) {
            if (ConstantUtils.isTEACHER(userData.roleType) || ConstantUtils.isSubCamera(userData.roleType)) {
                if (userData.isOpenCamera()) {
                    itemView.visibility = View.VISIBLE
                    itemView.onDisplayVideo(userData.uid)
                    videoItemView?.setHideOnlyTeacherText()
                } else {
                    itemView.visibility = View.GONE
                }
            } else if (seatNo < onlyShowHostVideoNum) {
                if (userData.isOpenCamera()) {
                    itemView.visibility = View.VISIBLE
                    itemView.onDisplayVideo(userData.uid)
                    videoItemView?.setHideOnlyTeacherText()
                } else {
                    itemView.visibility = View.GONE
                }
            } else {
                LogUtils.i(
                    TAG,
                    "setLowerMode  GONE userData=${userData.uid}"
                )
                itemView.visibility = View.GONE
                videoItemView?.setShowOnlyTeacherText()
            }
        } else {
            // Without a cutoff, visibility follows only the user's camera state.
            if (userData.isOpenCamera()) {
                itemView.visibility = View.VISIBLE
                itemView.onDisplayVideo(userData.uid)
                videoItemView?.setHideOnlyTeacherText()
            } else {
                itemView.visibility = View.GONE
            }
        }
    }

    val memberCount: Int
        get() {
            // Returns 0 until setClassMembers supplies a non-null entity.
            val members = classMembers
                ?: return 0
            return members.count
        }

    fun setCheckLeaveCourse() {
        LogUtils.i(TAG, "setCheckLeaveCourse sessionId:%s", ClassConfigManager.sessionId)
        try {
            // A call that is still "Calling" is cancelled rather than hung up. Any exception is
            // logged with its stack trace and not rethrown, so leaving never throws from here.
            if (CallManager.instance.currentCallState() == "Calling") {
                LogUtils.i(TAG, "setCheckLeaveCourse cancel")
                NeuApiUtils.instance.setCancel()
            } else {
                LogUtils.i(
                    TAG,
                    "setCheckLeaveCourse hangup isInCall:%b ,currentCallState:%s",
                    NeuApi.session().isInCall,
                    CallManager.instance.currentCallState()
                )
                NeuApiUtils.instance.setHangup()
            }
        } catch (e: Exception) {
            LogUtils.e(
                TAG,
                "setCheckLeaveCourse error\n:${ExceptionUtils.getStackTrace(e)}\n sessionId:${ClassConfigManager.sessionId}"
            )
        }
    }

    companion object {
        /**
         * The instance property already compiles to a JVM getInstance(), so this function is
         * renamed to obtainInstance for Java callers to avoid a signature clash.
         */
        @JvmName("obtainInstance")
        fun getInstance(): ClassManager = instance

        private const val TAG = "ClassManager"
        /**
         * Synchronized lazy creation gives all threads one shared manager, which holds the session
         * state above.
         */
        val instance: ClassManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ClassManager()
        }
    }
}

/*
 * Runs the in-class settings dialog, a panel with three tabs: video devices, auxiliary classroom
 * options and reward animations. Its widgets mirror the local user's UserData and the shared
 * ClassConfigManager values, and user actions leave through OnSettingCallback. Every view field
 * starts null and is used through ?., so initView must run before setDataTransformUserData,
 * setParams or the update* helpers have any visible effect. show and dismiss attach and detach the
 * dialog as an Observer of MySelfDataManager, so update() keeps switches in step with self-data
 * events while the panel is open. Role checks through ConstantUtils decide which rows appear, and
 * onCheckedChanged filters programmatic echoes and throttles repeated device taps.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.UIUtils
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.control.classdata.DataTransformUserData
import app.cylania.videoclass.control.self.MySelfDataManager
import app.cylania.videoclass.control.self.MySelfDataType
import app.cylania.videoclass.control.self.SelfDataEvent
import app.cylania.videoclass.helper.ClassInDataHelper
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.reminder.ObservableReminder
import app.cylania.videoclass.view.reward.OnSoundPlayCallback
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.dialog.common.setting.PreviewBonusView
import app.cylania.widget.dialog.common.setting.PreviewData
import app.cylania.widget.dialog.common.setting.RewardPreviewAdapter
import app.cylania.widget.view.AudioView
import app.cylania.widget.view.SwitchLayout

import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit

import unnamed.AecModeListener
import unnamed.ControlVideoListener
import unnamed.PageCheckListener
import unnamed.SettingDialogClickListener
import unnamed.SettingDialogListener
import unnamed.SettingDialogTouchListener
import unnamed.ViewActionTask

/**
 * Acts as its own Observer for self-data events, as the OnCheckedChangeListener for the device
 * switches, reminder and default-config checkboxes, and as the OnClickListener for the tab headers
 * and the radio-like option rows. One method per listener type then dispatches on the view id.
 */
class SettingDialog(context: Context?) : BaseLayerDialog(context), Observer, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Root of the panel. setParams replaces its layout params with a fixed size that depends on
     * whether the device is a pad.
     */
    private var rootLayout: LinearLayout? = null
    private var videoTab: LinearLayout? = null
    private var auxiliaryLayout: LinearLayout? = null
    private var rewardLayout: LinearLayout? = null
    private var micSwitch: Switch? = null
    /**
     * Internal rather than private, so it can be reached from elsewhere in the module.
     */
    internal var camSwitch: Switch? = null
    private var speakerSwitch: Switch? = null
    private var mirrorSwitch: Switch? = null
    private var micLayout: RelativeLayout? = null
    private var mirrorLayout: RelativeLayout? = null
    private var camLayout: RelativeLayout? = null
    private var deviceLayout: LinearLayout? = null
    private var speakerLayout: RelativeLayout? = null
    private var speakerLine: View? = null
    private var micLine: View? = null
    private var controlVideoContainer: LinearLayout? = null
    private var controlVideoLine: View? = null
    private var controlVideoGroup: RadioGroup? = null
    private var lockLine: View? = null
    private var rewardLine: View? = null
    private var onlyTeacherLine: View? = null
    /**
     * Shows the local microphone level on a 0..50 scale; initView sets that limit, and
     * setMyselfVoice produces levels in that range.
     */
    internal var micAudioView: AudioView? = null
    /**
     * Divisor that maps raw volume onto micAudioView's scale. It stays 0 until initView sets it to
     * volumeMax / volumeStep = 10000 / 50 = 200.
     */
    private var volumeScale = 0
    private var micSwitchLayout: SwitchLayout? = null
    private var camSwitchLayout: SwitchLayout? = null
    /**
     * Snapshot of the local user's data. refreshSelfUserData reloads it at the start of every
     * onCheckedChanged and keeps the previous value when mDataTransformUserData is null.
     */
    internal var selfUserData: UserData? = null

    /**
     * The four flags below throttle repeated switch changes. onCheckedChanged clears the mic,
     * camera and mirror flags when it accepts a change and clears the speaker flag after its echo
     * filter. Within this file only the public setters write them back to true. The scheduled
     * RxTimer hands a SettingDialogListener with a tag to run later.
     */
    var micClickEnabled: Boolean = true // 手机打开麦克风允许点击
    var camClickEnabled: Boolean = true // 手机打开相机允许点击
    var speakerClickEnabled: Boolean = true // 手机打开扬声器允许点击
    var mirClickEnabled: Boolean = true // 镜像

    /**
     * Raw volumes above this are clamped before scaling; with volumeStep 50 the top level is 10000
     * / 200 = 50.
     */
    private val volumeMax = 10000
    private val volumeStep = 50

    /**
     * Within this file, timer is only cancelled and set to null in dismiss, which also puts
     * timerActive back to true.
     */
    internal var timerActive = true

    internal var timer: RxTimer? = null

    private var closeButton: LinearLayout? = null
    private var micGainLayout: ViewGroup? = null
    private var recordGainSeekBar: SeekBar? = null
    private var handContainer: LinearLayout? = null
    private var auxiliaryContentLayout: LinearLayout? = null
    private var rewardContentLayout: LinearLayout? = null
    private var openHandIcon: ImageView? = null
    private var closeHandIcon: ImageView? = null
    private var videoContentLayout: LinearLayout? = null
    private var micGainProgress: TextView? = null
    private var micGainLabel: TextView? = null
    private var speakerLabel: TextView? = null
    private var onlyTeacherVideoLayout: LinearLayout? = null
    private var allVideoLayout: LinearLayout? = null
    private var openOnlyTeacherLayout: LinearLayout? = null
    private var closeOnlyTeacherLayout: LinearLayout? = null
    private var openOnlyTeacherIcon: ImageView? = null
    private var closeOnlyTeacherIcon: ImageView? = null
    private var lockOpenIcon: ImageView? = null
    private var lockCloseIcon: ImageView? = null
    private var lockTag: TextView? = null
    private var lockInfo: TextView? = null
    private var lockOpenText: TextView? = null
    private var lockCloseText: TextView? = null
    private var onlyTeacherVideoIcon: ImageView? = null
    private var allVideoIcon: ImageView? = null
    private var allVideoText: TextView? = null
    private var deviceFrontLayout: LinearLayout? = null
    private var deviceBackLayout: LinearLayout? = null
    private var deviceFrontText: TextView? = null
    private var deviceBackText: TextView? = null
    internal var settingCallback: OnSettingCallback? = null
    private var auxiliaryText: TextView? = null
    private var videoTabIcon: ImageView? = null
    private var rewardTabIcon: ImageView? = null
    private var videoTabText: TextView? = null
    private var rewardTabText: TextView? = null
    private var auxiliaryTab: LinearLayout? = null
    private var rewardEntryLayout: LinearLayout? = null
    private var auxiliaryLine: View? = null
    private var auxiliaryIcon: ImageView? = null

    private var randomCheckBox: CheckBox? = null
    private var rewardEffectList: RecyclerView? = null
    private var rewardRestrictList: RecyclerView? = null
    private var rewardRestrictInfo: TextView? = null
    private var previewBonusView: PreviewBonusView? = null
    /**
     * Index of the selected preview in the full ClassConfigManager.previewDataList, not in either
     * adapter's list. It is -1 when the configured previewData is not in that list.
     */
    private var currentPreviewIndex = 0

    private var rewardAdapter: RewardPreviewAdapter? = null
    private var rewardRestrictAdapter: RewardPreviewAdapter? = null

    /**
     * Local copy of ClassConfigManager.onlyShowHostVideo that drives refreshVideoModeIcons.
     * setParams and the two video-mode rows in onClick set it.
     */
    private var onlyShowTeacher = false

    private var openMicConfigContainer: LinearLayout? = null
    private var openMicConfigLine: View? = null
    private var openMicSwitch: Switch? = null

    private var openMicTip: TextView? = null

    private var aecModeGroup: RadioGroup? = null

    private var micConfigContainer: LinearLayout? = null
    private var micConfigLine: View? = null

    //默认配置
    private var defaultMicCheck: CheckBox? = null
    private var defaultCameraCheck: CheckBox? = null

    /**
     * Selected tab: 0 is video, 1 is auxiliary, 2 is reward. Other values leave refreshTabState
     * doing nothing.
     */
    private var tabIndex = 0

    private var reminderMsgContainer: LinearLayout? = null
    private var reminderMsgLine: View? = null
    private var reminderHandUpCheck: CheckBox? = null
    private var reminderEnterExitCheck: CheckBox? = null
    private var reminderBackendCheck: CheckBox? = null
    private var reminderChatCheck: CheckBox? = null
    /**
     * Source of the local UserData, looked up by NeuApiUtils.instance.mySelfUId in
     * setDataTransformUserData and read as myUserData in refreshSelfUserData.
     */
    var mDataTransformUserData: DataTransformUserData? = null

    init {
        // Stores the constructor context in the base class field, which the isPad checks and dp2px
        // conversions use.
        mContext = context
    }

    /**
     * Loads the current device state into the widgets. Every setChecked here fires
     * onCheckedChanged, so the echo checks there, which compare against the same UserData, keep
     * this load from sending device commands back out.
     */
    fun setDataTransformUserData(dataTransformUserData: DataTransformUserData?) {
        this.mDataTransformUserData = dataTransformUserData
        // Invigilators only get the speaker switch synced from ClassConfigManager.loudSpeaker. The
        // early return skips setParams, so for this role initView sizes the panel itself.
        if (ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
            speakerSwitch?.setChecked(ClassConfigManager.loudSpeaker)
            return
        }
        if (dataTransformUserData != null) {
            // With a null lookup result nothing is synced, but setParams still runs below.
            val userData = dataTransformUserData.getUserDataById(NeuApiUtils.instance.mySelfUId)
            if (userData != null) {
                LogUtils.i("SettingDialog", "initUi=" + userData)
                //初始化麦克风状态
                micSwitch?.setChecked(userData.isOpenMic)
                val closeMic = userData.isControlMic
                // Passing false also forces the mic switch off; see setMicClickAllowed.
                setMicClickAllowed(closeMic)

                //初始化摄像头状态
                camSwitch?.setChecked(userData.isOpenCamera)
                val isAllowClickCam = userData.isControlCamera
                setCameraClickAllowed(isAllowClickCam)

                //初始化扬声器状态
                updateSpeakerSwitch(userData)

                //初始化镜像状态
                mirrorSwitch?.setChecked(userData.isCameraMirror)
                // The device row and mirror row depend on both camera state and facing;
                // frontFaceCamera == 0 is what the code passes as isForthBack.
                updateDeviceLayout(userData.isOpenCamera, userData.frontFaceCamera == 0)
                updateDeviceSwitchBackground(
                    isCameraOpen = userData.isOpenCamera,
                    isForthBack = userData.frontFaceCamera == 0
                )

                // 初始化录音增益的进度
                val progress = NewSpUtils.getInt("cur_record_gain", -1000)
                val recordGain = if (progress != -1000) progress else 0
                recordGainSeekBar?.setProgress(recordGain)
                micGainProgress?.text = recordGain.toString()

                // Applies the role-dependent rows before the teacher-only icons below are set.
                updateRoleChangeOnlyTeacherUi()
                // isTEACHER is a narrower check than isTeach. Only this role gets the hand-effect
                // and lock icons loaded here, and updateRoleChangeOnlyTeacherUi shows the hand row
                // for it alone.
                if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                    val isShowHandEffect = NewSpUtils.getBoolean("is_show_hand", true)
                    setHandEffectIcons(isShowHandEffect)
                    setLockIcons(ClassConfigManager.mIsLockMode)
                }
            }
        } else {
            LogUtils.i("SettingDialog", "setDataTransformUserData isNull")
        }
        // Resizes the panel and resets it to the video tab. It runs even when
        // dataTransformUserData is null, but not for invigilators.
        setParams()
    }

    /**
     * Every user action that leaves the dialog goes through this interface. onCheckedChanged
     * returns early while no callback is set, so without one the switches change visually but
     * trigger nothing.
     */
    interface OnSettingCallback {
        fun onControlVideo(controlVideoType: ControlVideoType)
        fun setSwitchMic()
        fun setSwitchCam()
        fun setSwitchSpeaker(uId: Long, data: UserData?)
        fun setSwitchMir(uId: Long, data: UserData?)
        fun setDeviceFront(uId: Long, data: UserData?, function: Int)
        fun setDeviceBack(uId: Long, data: UserData?, function: Int)
        fun setHostOnly()

        fun setShowAllVideo()
        fun setShowOnlyTeacher()
        fun setLock()

        fun reminderMsgTypes(list: List<String>)
        fun setShowHand()
        fun setOpenMicState(isOpen: Boolean)

        fun onDefaultMicState(isChecked: Boolean)
        fun onDefaultCameraState(isChecked: Boolean)

        fun cupAnimationStyle(previewData: PreviewData)

        fun startSoundPlay()
        fun endSoundPlay()
    }

    /**
     * Syncs the checkbox from outside. onCheckedChanged drops the resulting event when
     * ClassConfigManager.closeMic already equals the new value.
     */
    fun updateDefaultMic(isChecked: Boolean) {
        defaultMicCheck?.setChecked(isChecked)
    }

    fun updateDefaultCamera(isChecked: Boolean) {
        defaultCameraCheck?.setChecked(isChecked)
    }

    /**
     * Tip selection: checked shows the close-mic message; unchecked shows the open-mic message
     * when allMicOpenRange is 1, otherwise the all-open message. initView and
     * updateRoleChangeOnlyTeacherUi repeat the same choice, driven by ClassConfigManager.control
     * == 1.
     */
    fun updateOpenMicConfig(isChecked: Boolean) {
        openMicSwitch?.setChecked(isChecked)
        if (isChecked) {
            openMicTip?.setText(getString(R.string.class_close_mic_setting_msg))
        } else {
            if (ClassConfigManager.allMicOpenRange == 1) {
                openMicTip?.setText(getString(R.string.class_open_mic_setting_msg))
            } else {
                openMicTip?.setText(getString(R.string.class_all_open_mic_setting_msg))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.vclass_dialog_setting_layout
    }

    /**
     * Binds every view and sets role-based visibility, the reward grids and the initial radio
     * states. Layout size is set here only for invigilators; for other roles, setParams is reached
     * through setDataTransformUserData.
     */
    override fun initView(view: View) {
        rootLayout = view.findViewById(R.id.llSettingRootView)
        videoTab = view.findViewById(R.id.llSettingVideo)
        videoLine = view.findViewById(R.id.viewSettingVideoLine)
        videoTabIcon = view.findViewById(R.id.ivSettingVideo)
        videoTabText = view.findViewById(R.id.tvSettingVideo)

        auxiliaryTab = view.findViewById(R.id.llSettingAuxiliary)
        auxiliaryLine = view.findViewById(R.id.viewSettingAuxiliaryLine)
        auxiliaryIcon = view.findViewById(R.id.ivSettingAuxiliary)
        auxiliaryText = view.findViewById(R.id.tvSettingAuxiliary)
        videoTab?.setOnClickListener(this)
        auxiliaryTab?.setOnClickListener(this)

        rewardEntryLayout = view.findViewById(R.id.llSettingReward)
        rewardLine = view.findViewById(R.id.viewSettingRewardLine)
        rewardTabIcon = view.findViewById(R.id.ivSettingReward)
        rewardTabText = view.findViewById(R.id.tvSettingReward)
        rewardEntryLayout?.setOnClickListener(this)
        // The reward tab header is only shown to teaching roles. updateRoleChangeOnlyTeacherUi
        // toggles it again when the role changes.
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            rewardEntryLayout?.setVisibility(View.VISIBLE)
        } else {
            rewardEntryLayout?.setVisibility(View.GONE)
        }

        videoContentLayout = view.findViewById(R.id.llSettingVideoLayout)
        micSwitch = view.findViewById(R.id.switchSetMic)
        camSwitch = view.findViewById(R.id.switchSetCam)
        speakerSwitch = view.findViewById(R.id.switchSetSpeaker)
        speakerLabel = view.findViewById(R.id.tvSetSpeaker)
        mirrorSwitch = view.findViewById(R.id.switchSetMir)
        micGainLayout = view.findViewById(R.id.micGainLayout)
        micGainLabel = view.findViewById(R.id.tvSetMicGain)
        recordGainSeekBar = view.findViewById(R.id.sbRecordGain)
        micGainProgress = view.findViewById(R.id.tvMicGainProgress)
        camSwitchLayout = view.findViewById(R.id.switchLayoutCam)
        micSwitchLayout = view.findViewById(R.id.switchLayoutMic)
        micLayout = view.findViewById(R.id.rlSetMic)
        val tvSetMic = view.findViewById<TextView>(R.id.tvSetMic)
        micLine = view.findViewById(R.id.viewMicLine)

        mirrorLayout = view.findViewById(R.id.rlSetMir)
        camLayout = view.findViewById(R.id.rlSetCam)
        deviceLayout = view.findViewById(R.id.llSetDevice)
        deviceBackLayout = view.findViewById(R.id.llSetDeviceBack)
        deviceFrontLayout = view.findViewById(R.id.llSetDeviceFront)
        deviceFrontText = view.findViewById(R.id.tvSetDeviceFront)
        deviceBackText = view.findViewById(R.id.tvSetDeviceBack)

        speakerLayout = view.findViewById(R.id.rlSetSpeaker)
        speakerLine = view.findViewById(R.id.viewSpeakerLine)
        closeButton = view.findViewById(R.id.llDialogClose)
        micAudioView = view.findViewById(R.id.avMic)
        // 50 is the highest level setMyselfVoice can produce (10000 / 200).
        micAudioView?.setLimitMax(50f)
        micAudioView?.setVolume(0f)
        volumeScale = volumeMax / volumeStep

        speakerLayout?.setVisibility(View.VISIBLE)
        speakerLine?.setVisibility(View.VISIBLE)

        // The gain label and slider are shown only when mic gain is enabled in the class config.
        micGainLayout?.setVisibility(if (ClassConfigManager.isOpenMicGain) View.VISIBLE else View.GONE)
        micGainLabel?.setVisibility(if (ClassConfigManager.isOpenMicGain) View.VISIBLE else View.GONE)

        controlVideoLine = view.findViewById(R.id.controlVideoLine)
        controlVideoContainer = view.findViewById(R.id.llControlVideo)
        controlVideoGroup = view.findViewById(R.id.rgControlVideo)
        // ControlVideoListener is given this dialog and the tag 3. checkControlVideoType then
        // preselects the configured type, so the listener also sees that initial check.
        controlVideoGroup!!.setOnCheckedChangeListener(ControlVideoListener(this, 3))
        checkControlVideoType(ClassConfigManager.controlVideoType)

        auxiliaryLayout = view.findViewById(R.id.llSettingAuxiliaryLayout)
        onlyTeacherVideoLayout = view.findViewById(R.id.llSettingVideoOnlyTeacher)
        onlyTeacherVideoIcon = view.findViewById(R.id.ivSettingVideoOnlyTeacher)
        val onlyTeacherVideoText = view.findViewById<TextView>(R.id.tvSettingVideoOnlyTeacher)
        onlyTeacherVideoLayout?.setOnClickListener(this)

        allVideoLayout = view.findViewById(R.id.llSettingVideoAll)
        allVideoIcon = view.findViewById(R.id.ivSettingVideoAll)
        allVideoText = view.findViewById(R.id.tvSettingVideoAll)
        allVideoLayout?.setOnClickListener(this)

        teacherOnlyLayout = view.findViewById(R.id.llTeacherOpenOnlyTeacher)
        openOnlyTeacherLayout = view.findViewById(R.id.llSetOpenOnlyTeacher)
        openOnlyTeacherIcon = view.findViewById(R.id.ivOpenOnlyTeacher)
        // On pads the separator view is not looked up, so onlyTeacherLine stays null and every
        // later ?. call on it does nothing. The same holds for lockLine below.
        if (!PhoneDataManager.isPad(mContext)) {
            onlyTeacherLine = view.findViewById(R.id.viewOnlyTeacherLine)
        }
        openOnlyTeacherLayout?.setOnClickListener(this)
        closeOnlyTeacherLayout = view.findViewById(R.id.llSetCloseOnlyTeacher)
        closeOnlyTeacherIcon = view.findViewById(R.id.ivCloseOnlyTeacher)
        closeOnlyTeacherLayout?.setOnClickListener(this)

        handContainer = view.findViewById(R.id.llHandContainer)
        auxiliaryContentLayout = view.findViewById(R.id.llSetOpenHand)
        rewardContentLayout = view.findViewById(R.id.llSetCloseHand)
        openHandIcon = view.findViewById(R.id.ivOpenHand)
        closeHandIcon = view.findViewById(R.id.ivCloseHand)

        handLine = view.findViewById(R.id.viewHandLine)
        auxiliaryContentLayout?.setOnClickListener(this)
        rewardContentLayout?.setOnClickListener(this)

        lockTag = view.findViewById(R.id.tvLockTag)
        lockInfo = view.findViewById(R.id.tvLockInfo)

        lockOpenIcon = view.findViewById(R.id.ivLockOpen)
        lockOpenText = view.findViewById(R.id.tvLockOpenText)
        if (!PhoneDataManager.isPad(mContext)) {
            lockLine = view.findViewById(R.id.viewLineLock)
        }

        lockCloseIcon = view.findViewById(R.id.ivLockClose)
        lockCloseText = view.findViewById(R.id.tvLockCloseText)

        lockOpenIcon?.setOnClickListener(this)
        lockOpenText?.setOnClickListener(this)
        lockCloseIcon?.setOnClickListener(this)
        lockCloseText?.setOnClickListener(this)

        reminderMsgContainer = view.findViewById(R.id.llReminderMsgType)
        reminderMsgLine = view.findViewById(R.id.lineReminderMsgType)
        reminderHandUpCheck = view.findViewById(R.id.cbReminderHandUp)
        reminderHandUpCheck?.setOnCheckedChangeListener(this)
        reminderEnterExitCheck = view.findViewById(R.id.cbReminderEnterExitClassroom)
        reminderEnterExitCheck?.setOnCheckedChangeListener(this)
        reminderBackendCheck = view.findViewById(R.id.cbReminderBackendOperation)
        reminderBackendCheck?.setOnCheckedChangeListener(this)
        reminderChatCheck = view.findViewById(R.id.cbReminderChat)
        reminderChatCheck?.setOnCheckedChangeListener(this)

        // The reminder section appears for teaching and student roles.
        // updateRoleChangeOnlyTeacherUi later hides every option but hand-up for non-teaching
        // roles.
        reminderMsgContainer?.setVisibility(if (ConstantUtils.isTeach(ClassConfigManager.roleType) || ConstantUtils.isStudent(
                ClassConfigManager.roleType
            )
        ) View.VISIBLE else View.GONE
        )
        reminderMsgLine?.setVisibility(if (ConstantUtils.isTeach(ClassConfigManager.roleType) || ConstantUtils.isStudent(
                ClassConfigManager.roleType
            )
        ) View.VISIBLE else View.GONE
        )

        rewardLayout = view.findViewById(R.id.llSettingRewardLayout)
        randomCheckBox = view.findViewById(R.id.cbRewardRandom)
        rewardEffectList = view.findViewById(R.id.rvRewardEffect)
        rewardRestrictInfo = view.findViewById(R.id.tvRewardRestrictInfo)
        rewardRestrictList = view.findViewById(R.id.rvRewardRestrictEffect)
        previewBonusView = view.findViewById(R.id.pbv)
        // Copies the list so trimming it for the main grid leaves
        // ClassConfigManager.previewDataList untouched.
        val previewDataList = ArrayList<PreviewData>()
        previewDataList.addAll(ClassConfigManager.previewDataList)
        // The adapters are created only once, so running initView again reuses them and only
        // re-registers their item listeners.
        if (rewardAdapter == null) {
            rewardAdapter = RewardPreviewAdapter()
        }
        rewardAdapter?.setOnItemClickListener(SettingDialogListener(this, 6))
        if (rewardRestrictAdapter == null) {
            rewardRestrictAdapter = RewardPreviewAdapter()
        }
        rewardRestrictAdapter?.setOnItemClickListener(SettingDialogListener(this, 0))
        // Index taken from the full list before trimming, so it stays comparable to the indices
        // updatePreviewSelection receives.
        currentPreviewIndex = previewDataList.indexOf(ClassConfigManager.previewData)
        LogUtils.i("SettingDialog", "initAdapter currentIndex:%s", currentPreviewIndex)
        // Only the first four previews go to the main grid. For example, with 6 previews, items
        // 0..3 stay in previewDataList and items 4 and 5 move to removeDataList. The restricted
        // grid shows those only when cupAnimationShowLimit is true; otherwise they appear in
        // neither grid.
        if (previewDataList.size > 4) {
            val removeDataList = ArrayList<PreviewData>()
            for (i in 4..<previewDataList.size) {
                removeDataList.add(previewDataList[i])
            }
            previewDataList.removeAll(removeDataList)
            rewardRestrictInfo?.setVisibility(if (ClassConfigManager.cupAnimationShowLimit) View.VISIBLE else View.GONE)
            rewardRestrictList?.setVisibility(if (ClassConfigManager.cupAnimationShowLimit) View.VISIBLE else View.GONE)
            if (ClassConfigManager.cupAnimationShowLimit) {
                rewardRestrictInfo?.setText(ClassConfigManager.cupAnimationLimitTitle)
                rewardRestrictList?.setLayoutManager(GridLayoutManager(mContext, 4))
                rewardRestrictList?.setAdapter(rewardRestrictAdapter)
                rewardRestrictAdapter?.setNewData(removeDataList)
                rewardRestrictAdapter?.notifyDataSetChanged()
            }
        }
        // Both grids use four columns, matching the four-item cut above.
        rewardEffectList?.setLayoutManager(GridLayoutManager(mContext, 4))
        rewardEffectList?.setAdapter(rewardAdapter)
        rewardAdapter?.setNewData(previewDataList)
        rewardAdapter?.notifyDataSetChanged()
        // Syncs the random checkbox and redraws both grids from the current config.
        refreshRewardAdapters()

        randomCheckBox?.setOnCheckedChangeListener(this)
        randomCheckBox?.setOnCheckedChangeListener(PageCheckListener(this, 5))

        openMicConfigContainer = view.findViewById(R.id.llOpenMicConfigContainer)
        openMicConfigLine = view.findViewById(R.id.viewOpenMicConfigLine)
        openMicSwitch = view.findViewById(R.id.switchOpenMicConfig)
        openMicTip = view.findViewById(R.id.titleOpenMicConfigTip)
        aecModeGroup = view.findViewById(R.id.rgAecMode)

        // control == 1 means the open-mic switch starts checked; the tip follows the same
        // three-way choice as updateOpenMicConfig.
        val isOpenMic = ClassConfigManager.control == 1
        openMicSwitch?.setChecked(isOpenMic)
        if (isOpenMic) {
            openMicTip?.setText(getString(R.string.class_close_mic_setting_msg))
        } else {
            if (ClassConfigManager.allMicOpenRange == 1) {
                openMicTip?.setText(getString(R.string.class_open_mic_setting_msg))
            } else {
                openMicTip?.setText(getString(R.string.class_all_open_mic_setting_msg))
            }
        }

        openMicConfigLine?.setVisibility(if (ConstantUtils.isTeach(ClassConfigManager.roleType)) View.VISIBLE else View.GONE)
        openMicConfigContainer?.setVisibility(if (ConstantUtils.isTeach(ClassConfigManager.roleType)) View.VISIBLE else View.GONE)

        // An AEC mode of 0 selects the first radio button, any other value the second. The
        // listener is attached afterwards, so this initial check does not reach it.
        aecModeGroup?.check(if ((NeuApiUtils.instance.mAecMode == 0)) R.id.rbAecMode1 else R.id.rbAecMode2)
        aecModeGroup?.setOnCheckedChangeListener(AecModeListener())

        micConfigLine = view.findViewById(R.id.viewMicConfigLine)
        micConfigContainer = view.findViewById(R.id.llMicConfigContainer)

        defaultMicCheck = view.findViewById(R.id.llSetDefaultMicConfig)
        defaultCameraCheck = view.findViewById(R.id.llSetDefaultCameraConfig)

        // These checkboxes show ClassConfigManager.closeMic and closeCamera. onCheckedChanged
        // compares against the same fields to ignore this initial set.
        defaultMicCheck?.setChecked(ClassConfigManager.closeMic)
        defaultCameraCheck?.setChecked(ClassConfigManager.closeCamera)

        micConfigLine?.setVisibility(if (ConstantUtils.isTeach(ClassConfigManager.roleType)) View.VISIBLE else View.GONE)
        micConfigContainer?.setVisibility(if (ConstantUtils.isTeach(ClassConfigManager.roleType)) View.VISIBLE else View.GONE)

        // Invigilators lose the mic, mirror, camera, device, teacher-only, open-mic and
        // default-config rows. The speaker row stays, though its separator is hidden.
        if (ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
            micLayout?.setVisibility(View.GONE)
            mirrorLayout?.setVisibility(View.GONE)
            camLayout?.setVisibility(View.GONE)
            deviceLayout?.setVisibility(View.GONE)
            micLine?.setVisibility(View.GONE)
            speakerLine?.setVisibility(View.GONE)
            teacherOnlyLayout?.setVisibility(View.GONE)

            openMicConfigContainer?.setVisibility(View.GONE)
            openMicConfigLine?.setVisibility(View.GONE)

            micConfigContainer?.setVisibility(View.GONE)
            micConfigLine?.setVisibility(View.GONE)
            // Sizes the panel here, because setDataTransformUserData returns for invigilators
            // before reaching setParams.
            setParams()
        }
    }

    /**
     * Adds the listeners initView does not set: close button, touch and click handlers on the
     * device switches, check listeners and the gain slider. Each SettingDialogClickListener or
     * SettingDialogTouchListener gets this dialog and a distinct tag.
     */
    override fun initListener() {
        closeButton?.setOnClickListener(SettingDialogClickListener(this, 0))
        camSwitch?.setOnTouchListener(SettingDialogTouchListener(this, 0))
        micSwitch?.setOnTouchListener(SettingDialogTouchListener(this, 1))
        speakerSwitch?.setOnTouchListener(SettingDialogTouchListener(this, 2))
        micSwitchLayout?.setOnClickListener(SettingDialogClickListener(this, 1))
        camSwitchLayout?.setOnClickListener(SettingDialogClickListener(this, 2))

        deviceFrontLayout?.setOnClickListener(SettingDialogClickListener(this, 3))
        deviceBackLayout?.setOnClickListener(SettingDialogClickListener(this, 4))

        // Attached after initView's setup, so the initial states set there do not reach
        // onCheckedChanged. Later programmatic setChecked calls do, and are filtered there.
        micSwitch?.setOnCheckedChangeListener(this)
        camSwitch?.setOnCheckedChangeListener(this)
        speakerSwitch?.setOnCheckedChangeListener(this)
        mirrorSwitch?.setOnCheckedChangeListener(this)

        if (recordGainSeekBar != null) {
            recordGainSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Updates only the number shown while dragging; nothing is stored or applied until
                // the drag ends.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    micGainProgress?.setText(progress.toString())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                // On release, the value is saved under "cur_record_gain", the key
                // setDataTransformUserData reads, and then applied through NeuApiUtils.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val progress = seekBar.getProgress()
                    micGainProgress?.setText(seekBar.getProgress().toString())
                    NewSpUtils.saveData("cur_record_gain", progress)
                    NeuApiUtils.instance.setRecordGainLevel()
                }
            })
        }

        openMicSwitch?.setOnCheckedChangeListener(this)

        defaultMicCheck?.setOnCheckedChangeListener(this)
        defaultCameraCheck?.setOnCheckedChangeListener(this)
    }

    /**
     * Re-applies role-dependent rows each time the panel opens, since the role can change between
     * showings. Non-invigilators start observing self-data events, and dismiss removes that
     * observer again.
     */
    override fun show() {
        super.show()
        if (childView != null) {
            LogUtils.i("SettingDialog", "show====----visibility=" + childView!!.getVisibility())
        } else {
            LogUtils.i("SettingDialog", "show====----childView isNUll")
        }
        updateRoleChangeOnlyTeacherUi()
        if (!ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
            MySelfDataManager.Companion.instance.binderObserver(this)
        }
    }

    /**
     * Stops observing self-data events, matching the registration in show under the same role
     * check, and cancels any pending timer.
     */
    override fun dismiss(anim: Int) {
        super.dismiss(anim)
        LogUtils.i("SettingDialog", "dismiss====")
        if (!ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
            MySelfDataManager.Companion.instance.removeObserver(this)
        }
        if (timer != null) {
            timer!!.cancel()
            timerActive = true
            timer = null
        }
    }

    /**
     * Observer entry point. Only SelfDataEvent arguments are handled, and each branch calls
     * setChecked only when the switch differs. That avoids firing onCheckedChanged again, where a
     * change would pass the throttle and reach the callbacks.
     */
    override fun update(o: Observable, arg: Any) {
        if (arg is SelfDataEvent) {
            val dataEvent = arg

            LogUtils.i("SettingDialog", "updateUI=" + dataEvent)
            val switchType = dataEvent.mySelfDataType
            val data = dataEvent.userData
            if (switchType != null) {
                when (switchType) {
                    MySelfDataType.MIC   //自己麦克风状态发生改变
                    -> if ((data != null)) {
                        val openMic = data.isOpenMic
                        if ((micSwitch?.isChecked != openMic)) {
                            micSwitch?.setChecked(openMic)
                        }
                        setMicClickAllowed(data.isControlMic)
                    }

                    // Lock state is read from ClassConfigManager, not from the event's userData,
                    // so this branch runs even when data is null.
                    MySelfDataType.LOCK_MODE
                    -> setLockIcons(ClassConfigManager.mIsLockMode)

                    MySelfDataType.CAMREA  //自己摄像头状态发生改变
                    -> if ((data != null)) {
                        val openCamera = data.isOpenCamera
                        val isForthBack = data.frontFaceCamera == 0
                        if ((camSwitch?.isChecked != openCamera)) {
                            camSwitch?.setChecked(openCamera)
                        }
                        LogUtils.i("SettingDialog", "updateCam=$openCamera")
                        updateDeviceLayout(openCamera, isForthBack)
                        setCameraClickAllowed(data.isControlCamera)
                    }

                    MySelfDataType.MIR  //自己镜像状态发生改变
                    -> if ((data != null)) {
                        val mirror = data.isCameraMirror
                        if (mirrorSwitch?.isChecked != mirror) {
                            mirrorSwitch?.setChecked(mirror)
                        }
                    }

                    // The speaker branch passes data through even when it is null;
                    // updateSpeakerSwitch still handles the external-device case then.
                    MySelfDataType.SPEAKER  //自己扬声器状态发生改变
                    -> updateSpeakerSwitch(data)

                    // A camera flip only restyles the front and back buttons and the mirror row.
                    MySelfDataType.FORTH_OR_BACK  //自己前后变换
                    -> if (data != null) {
                        updateDeviceSwitchBackground(
                            isCameraOpen = data.isOpenCamera,
                            isForthBack = data.frontFaceCamera == 0
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the teacher-only rows for the current role and reloads their values from
     * ClassConfigManager. show calls it on every opening, and setDataTransformUserData calls it
     * once the local user is found.
     */
    fun updateRoleChangeOnlyTeacherUi() {
        LogUtils.debugI(
            "SettingDialog", "updateRoleChangeOnlyTeacherUi :roleType=" + ClassConfigManager.roleType
        )
        // Teaching roles get the lock, focus, open-mic, default-device, video-control and extra
        // reminder rows. The hand-effect row needs the narrower isTEACHER role.
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                handContainer?.setVisibility(View.VISIBLE)
                handLine?.setVisibility(View.VISIBLE)
            } else {
                handLine?.setVisibility(View.GONE)
                handContainer?.setVisibility(View.GONE)
            }
            setLockViewsVisibility(View.VISIBLE)

            teacherOnlyLayout?.setVisibility(View.VISIBLE)
            if (!PhoneDataManager.isPad(mContext)) {
                onlyTeacherLine?.setVisibility(View.VISIBLE)
            }
            // hostOnly == 1 marks focus mode as on; any other value shows it as off.
            if (ClassConfigManager.hostOnly == 1) {
                setOnlyTeacherIcons(true)
            } else {
                setOnlyTeacherIcons(false)
            }

            rewardEntryLayout?.setVisibility(View.VISIBLE)

            val isOpenMic = ClassConfigManager.control == 1
            openMicSwitch?.setChecked(isOpenMic)
            if (isOpenMic) {
                openMicTip?.setText(getString(R.string.class_close_mic_setting_msg))
            } else {
                if (ClassConfigManager.allMicOpenRange == 1) {
                    openMicTip?.setText(getString(R.string.class_open_mic_setting_msg))
                } else {
                    openMicTip?.setText(getString(R.string.class_all_open_mic_setting_msg))
                }
            }

            defaultMicCheck?.setChecked(ClassConfigManager.closeMic)
            defaultCameraCheck?.setChecked(ClassConfigManager.closeCamera)

            controlVideoLine?.setVisibility(View.VISIBLE)
            controlVideoContainer?.setVisibility(View.VISIBLE)
            controlVideoGroup?.setVisibility(View.VISIBLE)
            reminderEnterExitCheck?.setVisibility(View.VISIBLE)
            reminderBackendCheck?.setVisibility(View.VISIBLE)
            reminderChatCheck?.setVisibility(View.VISIBLE)
        } else {
            teacherOnlyLayout?.setVisibility(View.GONE)
            setLockViewsVisibility(View.GONE)
            if (!PhoneDataManager.isPad(mContext)) {
                onlyTeacherLine?.setVisibility(View.GONE)
            }

            rewardEntryLayout?.setVisibility(View.GONE)
            // The reward tab header is hidden for this role, so the selection is forced back to
            // the video tab so it cannot stay on a hidden tab.
            tabIndex = 0
            refreshTabState()

            controlVideoLine?.setVisibility(View.GONE)
            controlVideoContainer?.setVisibility(View.GONE)
            controlVideoGroup?.setVisibility(View.GONE)
            reminderEnterExitCheck?.setVisibility(View.GONE)
            reminderBackendCheck?.setVisibility(View.GONE)
            reminderChatCheck?.setVisibility(View.GONE)
        }

        // The checkboxes are synced for every role. These programmatic changes reach
        // onCheckedChanged, but the isPressed guard there keeps them from being sent back through
        // reminderMsgTypes.
        reminderHandUpCheck?.setChecked(ClassConfigManager.reminderMessageControl.reminderHandUp)
        reminderEnterExitCheck?.setChecked(ClassConfigManager.reminderMessageControl.reminderEnterExitClassroom)
        reminderBackendCheck?.setChecked(ClassConfigManager.reminderMessageControl.reminderBackendOperation)
        reminderChatCheck?.setChecked(ClassConfigManager.reminderMessageControl.reminderChat)
    }

    /**
     * Besides the lock controls, this also toggles the open-mic and default-device config rows, so
     * hiding the lock group hides those too.
     */
    fun setLockViewsVisibility(visibility: Int) {
        lockOpenIcon?.setVisibility(visibility)
        lockOpenText?.setVisibility(visibility)
        lockCloseIcon?.setVisibility(visibility)
        lockCloseText?.setVisibility(visibility)
        lockTag?.setVisibility(visibility)
        lockInfo?.setVisibility(visibility)
        if (!PhoneDataManager.isPad(mContext)) {
            lockLine?.setVisibility(visibility)
        }

        openMicConfigContainer?.setVisibility(visibility)
        openMicConfigLine?.setVisibility(visibility)
        micConfigContainer?.setVisibility(visibility)
        micConfigLine?.setVisibility(visibility)
    }

    /**
     * Highlights the selected facing: with isForthBack true, the front button gets acc_bg_login
     * and the back button the other drawable; false swaps them. The mirror row is hidden when
     * isForthBack is false, and shown when it is true only if the camera is open.
     */
    fun updateDeviceSwitchBackground(isCameraOpen: Boolean, isForthBack: Boolean) {
        if (isForthBack) {
            deviceFrontLayout?.setBackgroundResource(R.drawable.acc_bg_login)
            deviceBackLayout?.setBackgroundResource(R.drawable.vclass_operation_rename_cancel_bg)
            deviceFrontText?.setTextColor(getColor(R.color.color_E8E8E8))
            deviceBackText?.setTextColor(getColor(R.color.color_FFFFFF))
            if (isCameraOpen) {
                mirrorLayout?.setVisibility(View.VISIBLE)
            }
        } else {
            deviceFrontLayout?.setBackgroundResource(R.drawable.vclass_operation_rename_cancel_bg)
            deviceBackLayout?.setBackgroundResource(R.drawable.acc_bg_login)
            deviceBackText?.setTextColor(getColor(R.color.color_E8E8E8))
            deviceFrontText?.setTextColor(getColor(R.color.color_FFFFFF))
            mirrorLayout?.setVisibility(View.GONE)
        }
    }

    /**
     * The device row exists only while the camera is open. The mirror row needs both an open
     * camera and isForthBack true; for example, open=true with isForthBack=false shows the device
     * row without mirror.
     */
    fun updateDeviceLayout(isCameraOpen: Boolean, isForthBack: Boolean) {
        if (isCameraOpen) {
            deviceLayout?.setVisibility(View.VISIBLE)
            if (isForthBack) {
                mirrorLayout?.setVisibility(View.VISIBLE)
            } else {
                mirrorLayout?.setVisibility(View.GONE)
            }
        } else {
            deviceLayout?.setVisibility(View.GONE)
            mirrorLayout?.setVisibility(View.GONE)
        }
    }


    /**
     * The three set*TabSelected methods are meant to be called together through refreshTabState,
     * so exactly one content layout ends up visible.
     */
    fun setVideoTabSelected(selected: Boolean) {
        if (selected) {
            videoContentLayout?.setVisibility(View.VISIBLE)
            videoTab?.setBackgroundColor(getColor(R.color.color_4C4C4C))
            videoTabIcon?.setImageResource(R.drawable.setting_item_video_pressed)
            videoTabText?.setTextColor(getColor(R.color.color_FFFFFF))
            videoLine?.setVisibility(View.VISIBLE)
        } else {
            videoContentLayout?.setVisibility(View.GONE)
            videoTabIcon?.setImageResource(R.drawable.setting_item_video_primary)
            videoTab?.setBackgroundColor(getColor(R.color.color_383838))
            videoTabText?.setTextColor(getColor(R.color.color_A6A6A6))
            videoLine?.setVisibility(View.INVISIBLE)
        }
        videoTabText?.setText(getString(R.string.setting_item_video))
    }

    fun setAuxiliaryTabSelected(selected: Boolean) {
        if (selected) {
            auxiliaryLayout?.setVisibility(View.VISIBLE)
            auxiliaryTab?.setBackgroundColor(getColor(R.color.color_4C4C4C))
            auxiliaryIcon?.setImageResource(R.drawable.setting_item_auxiliary_function_pressed)
            auxiliaryText?.setTextColor(getColor(R.color.color_FFFFFF))
            auxiliaryLine?.setVisibility(View.VISIBLE)
        } else {
            auxiliaryLayout?.setVisibility(View.GONE)
            auxiliaryTab?.setBackgroundColor(getColor(R.color.color_383838))
            auxiliaryIcon?.setImageResource(R.drawable.setting_item_auxiliary_function_primary)
            auxiliaryText?.setTextColor(getColor(R.color.color_A6A6A6))
            auxiliaryLine?.setVisibility(View.INVISIBLE)
        }
        auxiliaryText?.setText(getString(R.string.setting_item_auxiliary_function))
    }

    /**
     * Beyond restyling the header, this always calls refreshCupAnimationStyle, so any tab switch
     * re-syncs the reward grids with the config.
     */
    fun setRewardTabSelected(selected: Boolean) {
        if (selected) {
            rewardLayout?.setVisibility(View.VISIBLE)
            rewardEntryLayout?.setBackgroundColor(getColor(R.color.color_4C4C4C))
            rewardTabIcon?.setImageResource(R.drawable.setting_item_video_pressed)
            rewardTabText?.setTextColor(getColor(R.color.color_FFFFFF))
            rewardLine?.setVisibility(View.VISIBLE)
        } else {
            rewardLayout?.setVisibility(View.GONE)
            rewardTabIcon?.setImageResource(R.drawable.setting_item_video_primary)
            rewardEntryLayout?.setBackgroundColor(getColor(R.color.color_383838))
            rewardTabText?.setTextColor(getColor(R.color.color_A6A6A6))
            rewardLine?.setVisibility(View.INVISIBLE)
        }
        // Runs whether the reward tab is being selected or deselected.
        refreshCupAnimationStyle()
    }

    /**
     * Only redraws. The adapters read each item's isSelected flag, which updatePreviewSelection
     * maintains.
     */
    fun refreshRewardAdapters() {
        randomCheckBox?.setChecked(ClassConfigManager.isCupAnimationRandom)
        rewardAdapter?.notifyDataSetChanged()
        rewardRestrictAdapter?.notifyDataSetChanged()
    }

    /**
     * Re-selects whatever ClassConfigManager.previewData currently is, without preview animation
     * or callback.
     */
    fun refreshCupAnimationStyle() {
        refreshRewardAdapters()
        val currentIndex = ClassConfigManager.previewDataList
            .indexOf(ClassConfigManager.previewData)
        updatePreviewSelection(currentIndex, false)
    }

    /**
     * Marks newIndex as the selected preview in the full list. If it already matches
     * currentPreviewIndex, nothing happens. Otherwise newIndex must be a valid index into
     * ClassConfigManager.previewDataList, or the list lookup throws.
     */
    fun updatePreviewSelection(newIndex: Int, isClickAction: Boolean) {
        if (currentPreviewIndex == newIndex) return

        val previewData = ClassConfigManager.previewDataList[newIndex]
        val data = ClassConfigManager.previewDataList[newIndex]
        // Selection is by cupAnimationId, so every item sharing the chosen id is marked selected
        // and all others are cleared.
        for (item: PreviewData in ClassConfigManager.previewDataList) {
            item.isSelected = data.cupAnimationId == item.cupAnimationId
        }

        // Only user clicks play the preview and report the choice; refreshes from config pass
        // false and just move the highlight.
        if (isClickAction) {
            if (previewBonusView != null) {
                previewBonusView!!.addBackground(previewData.bgRes)
                previewBonusView!!.updateIcon(previewData.iconRes)
                previewBonusView!!.onStartAnimator()
                // The sound and style callbacks from the preview view are forwarded to
                // settingCallback when one is set.
                previewBonusView!!.setOnSoundPlayCallback(object : OnSoundPlayCallback {
                    override fun endSoundPlay() {
                        if (settingCallback != null) {
                            settingCallback!!.endSoundPlay()
                        }
                    }

                    override fun startSoundPlay(i: Int) {
                        if (settingCallback != null) {
                            settingCallback!!.startSoundPlay()
                        }
                    }

                    override fun cupAnimationStyle(data: PreviewData) {
                        settingCallback?.cupAnimationStyle(data)
                    }
                })
            }
            // Reports the chosen preview right away, independent of the preview view's own
            // cupAnimationStyle callback.
            if (this.settingCallback != null) {
                settingCallback!!.cupAnimationStyle(previewData)
            }
        }
        rewardAdapter?.notifyDataSetChanged()
        rewardRestrictAdapter?.notifyDataSetChanged()
        // Updated last, so the early-return check above compares against the previous selection.
        currentPreviewIndex = newIndex
    }

    /**
     * With an external audio device, the switch is hidden but keeps its space (INVISIBLE) and the
     * label changes to the headset text. Otherwise, a null data leaves the row as it was.
     */
    fun updateSpeakerSwitch(data: UserData?) {
        if (NeuApiUtils.instance.hasExternalDevice()) {
            speakerSwitch?.setVisibility(View.INVISIBLE)
            speakerLabel?.setText(getString(R.string.device_detection_item_headset))
        } else if (data != null) {
            speakerSwitch?.setVisibility(View.VISIBLE)
            val isOpen = data.isOpenSpeaker
            if (speakerSwitch?.isChecked != isOpen) {
                speakerSwitch?.setChecked(isOpen)
            }
            speakerLabel?.setText(getString(R.string.vclass_setting_speaker))
        }
    }

    /**
     * The paired icons act like a two-option radio: exactly one of the pair gets the "on"
     * drawable. setLockIcons and setOnlyTeacherIcons follow the same pattern.
     */
    fun setHandEffectIcons(isShow: Boolean) {
        if (isShow) {
            openHandIcon?.setImageResource(R.drawable.setting_auxiliary_radio_on_primary)
            closeHandIcon?.setImageResource(R.drawable.setting_auxiliary_radio_off_primary)
        } else {
            openHandIcon?.setImageResource(R.drawable.setting_auxiliary_radio_off_primary)
            closeHandIcon?.setImageResource(R.drawable.setting_auxiliary_radio_on_primary)
        }
    }

    fun setLockIcons(isLock: Boolean) {
        if (isLock) {
            lockOpenIcon?.setImageResource(R.drawable.setting_auxiliary_radio_on_primary)
            lockCloseIcon?.setImageResource(R.drawable.setting_auxiliary_radio_off_primary)
        } else {
            lockOpenIcon?.setImageResource(R.drawable.setting_auxiliary_radio_off_primary)
            lockCloseIcon?.setImageResource(R.drawable.setting_auxiliary_radio_on_primary)
        }
    }

    fun setOnlyTeacherIcons(isOn: Boolean) {
        if (isOn) {
            openOnlyTeacherIcon?.setImageResource(R.drawable.setting_auxiliary_radio_on_primary)
            closeOnlyTeacherIcon?.setImageResource(R.drawable.setting_auxiliary_radio_off_primary)
        } else {
            openOnlyTeacherIcon?.setImageResource(R.drawable.setting_auxiliary_radio_off_primary)
            closeOnlyTeacherIcon?.setImageResource(R.drawable.setting_auxiliary_radio_on_primary)
        }
    }

    /**
     * Disallowing also forces the mic switch off and makes the wrapping SwitchLayout intercept
     * touches, so the user cannot turn it back on until control is restored.
     */
    fun setMicClickAllowed(isAllowClickMic: Boolean) {
        LogUtils.i("SettingDialog", "setAllowClickMic==$isAllowClickMic")
        if (isAllowClickMic) {
            micLayout?.setAlpha(1f)
            micSwitch?.setEnabled(true)
            micSwitchLayout?.setIntercept(false)
        } else {
            micSwitch?.setEnabled(false)
            micSwitch?.setChecked(false)
            micSwitchLayout?.setIntercept(true)
            micLayout?.setAlpha(0.5f)
        }
    }

    /**
     * Unlike the mic version, disallowing leaves the camera switch's checked state as it is.
     */
    fun setCameraClickAllowed(isAllowClickMic: Boolean) {
        LogUtils.i("SettingDialog", "setAllowClickCam==$isAllowClickMic")
        if (isAllowClickMic) {
            camLayout?.setAlpha(1f)
            camSwitch?.setEnabled(true)
            camSwitchLayout?.setIntercept(false)
        } else {
            camLayout?.setAlpha(0.5f)
            camSwitch?.setEnabled(false)
            camSwitchLayout?.setIntercept(true)
        }
    }

    /**
     * Returns false only for non-null data whose isControlMic is false; in that case it reports,
     * unchecks the switch and shows a toast. A null data counts as controllable.
     */
    fun checkMicControllable(mSelfUserData: UserData?): Boolean {
        if ((mSelfUserData != null) && (!mSelfUserData.isControlMic)) {
            LogUtils.i("SettingDialog", "click mic is isControlMic=false")
            ReportHandler.Companion.instance.reportMicIsControlled()
            micSwitch?.setChecked(false)
            ToastUtils.show(getString(R.string.vclass_setting_mic_is_under_control))
            return false
        }
        return true
    }

    fun refreshSelfUserData() {
        if (mDataTransformUserData != null) {
            selfUserData = mDataTransformUserData?.myUserData
        }
    }

    /**
     * Central handler for every switch and checkbox. It returns at once when no callback is set.
     * Programmatic setChecked calls also arrive here, so each branch filters them, either with
     * isPressed or by comparing with the state already held in ClassConfigManager or selfUserData.
     */
    override fun onCheckedChanged(switchButton: CompoundButton, isChecked: Boolean) {
        if (settingCallback == null) {
            LogUtils.i("SettingDialog", "OnSettingCallback is NUll")
            return
        }
        // Reloads the local UserData first, so the comparisons below use current values.
        refreshSelfUserData()
        when (switchButton.getId()) {
            // isPressed is true only while the user is touching the view, so the syncing done in
            // updateRoleChangeOnlyTeacherUi is not sent back. The shared reminderMessageControl is
            // changed in place, and its full type list is sent each time.
            R.id.cbReminderHandUp -> if (switchButton.isPressed()) {
                val reminderMessageControl = ClassConfigManager.reminderMessageControl
                reminderMessageControl.reminderHandUp = isChecked
                if (settingCallback != null) {
                    settingCallback!!.reminderMsgTypes(reminderMessageControl.getReminderTypeList())
                }
            }

            R.id.cbReminderEnterExitClassroom -> if (switchButton.isPressed()) {
                val reminderMessageControl = ClassConfigManager.reminderMessageControl
                reminderMessageControl.reminderEnterExitClassroom = isChecked
                if (settingCallback != null) {
                    settingCallback!!.reminderMsgTypes(reminderMessageControl.getReminderTypeList())
                }
            }

            R.id.cbReminderBackendOperation -> if (switchButton.isPressed()) {
                val reminderMessageControl = ClassConfigManager.reminderMessageControl
                reminderMessageControl.reminderBackendOperation = isChecked
                if (settingCallback != null) {
                    settingCallback!!.reminderMsgTypes(reminderMessageControl.getReminderTypeList())
                }
            }

            R.id.cbReminderChat -> if (switchButton.isPressed()) {
                val reminderMessageControl = ClassConfigManager.reminderMessageControl
                reminderMessageControl.reminderChat = isChecked
                if (settingCallback != null) {
                    settingCallback!!.reminderMsgTypes(reminderMessageControl.getReminderTypeList())
                }
            }

            // Only teaching roles can change defaults. When the new value already equals
            // ClassConfigManager.closeCamera, as happens after updateDefaultCamera or the initial
            // sync, the event is dropped.
            R.id.llSetDefaultCameraConfig -> if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                if (ClassConfigManager.closeCamera == isChecked) {
                    return
                }
                LogUtils.i("SettingDialog", "click setDefaultCameraConfig:%s", isChecked)
                if (settingCallback != null) {
                    settingCallback!!.onDefaultCameraState(isChecked)
                }
            }

            R.id.llSetDefaultMicConfig -> if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                if (ClassConfigManager.closeMic == isChecked) {
                    return
                }
                LogUtils.i("SettingDialog", "click setDefaultMicConfig:%s", isChecked)
                if (settingCallback != null) {
                    settingCallback!!.onDefaultMicState(isChecked)
                }
            }

            // control 1 is treated as "on" and 0 as "off". For example, an event with
            // isChecked=true while control is 1 is an echo and returns without calling
            // setOpenMicState.
            R.id.switchOpenMicConfig -> if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                if (isChecked) {
                    if (ClassConfigManager.control == 1) {
                        return
                    }
                } else {
                    if (ClassConfigManager.control == 0) {
                        return
                    }
                }
                LogUtils.i("SettingDialog", "click switchOpenMicConfig:%s", isChecked)
                if (settingCallback != null) {
                    settingCallback!!.setOpenMicState(isChecked)
                }
            }

            // With local data present, a camera that is not controllable, marked bad, or failing
            // to start is forced off and the change stops here. The isCameraError check is reached
            // only when selfUserData is non-null.
            R.id.switchSetCam -> {
                if (selfUserData != null) {
                    LogUtils.i("SettingDialog", "click cam is isControlCamera=false mSelfUserData = " + selfUserData)
                    if (selfUserData == null || !selfUserData!!.isControlCamera) {
                        LogUtils.i("SettingDialog", "click cam is isControlCamera=false")
                        camSwitch?.setChecked(false)
                        return
                    } else if ((selfUserData != null) && selfUserData!!.isCameraBad) {
                        LogUtils.i("SettingDialog", "click cam is Bad")
                        camSwitch?.setChecked(false)
                        ToastUtils.show(getString(R.string.vclass_camrea_bad))
                        return
                    } else if (ClassConfigManager.isCameraError) {
                        LogUtils.i("SettingDialog", "click cam is Error")
                        ToastUtils.show(getString(R.string.failed_to_start_the_camera))
                        camSwitch?.setChecked(false)
                        return
                    }
                }
                // The first accepted change clears camClickEnabled and schedules a one-second
                // RxTimer with tag 2, so further changes skip this block while the flag stays
                // false.
                if (camClickEnabled) {
                    RxTimer().timer(
                        1000L,
                        TimeUnit.MILLISECONDS,
                        SettingDialogListener(this, 2)
                    )
                    camClickEnabled = false
                    LogUtils.i("SettingDialog", "click setSwitchCam")
                    // setSwitchCam is only called when the switch disagrees with the actual camera
                    // state. A programmatic sync from update() therefore does not toggle the
                    // camera, though it still clears camClickEnabled.
                    if ((selfUserData != null) && selfUserData!!.isOpenCamera != isChecked) {
                        //执行摄像头开关操作
                        if (settingCallback != null) {
                            settingCallback!!.setSwitchCam()
                        }
                    }
                }
            }

            R.id.switchSetMic -> {
                // Drops the change when the mic is under control; checkMicControllable already
                // unchecked the switch and showed the toast.
                if (!checkMicControllable(selfUserData)) return
                if (micClickEnabled) {
                    RxTimer().timer(
                        1000L,
                        TimeUnit.MILLISECONDS,
                        SettingDialogListener(this, 1)
                    )
                    micClickEnabled = false
                    LogUtils.i("SettingDialog", "click setSwitchMic")
                    // As with the camera, setSwitchMic is called only when the switch disagrees
                    // with the real mic state.
                    if ((selfUserData != null) && selfUserData!!.isOpenMic != isChecked) {
                        //执行麦克风的开关操作
                        if (settingCallback != null) {
                            settingCallback!!.setSwitchMic()
                        }
                    }
                }
            }

            // Mirror changes use a shorter 500 ms timer with tag 4 and, unlike mic and camera, are
            // passed on without comparing to the current mirror state.
            R.id.switchSetMir -> {
                if (mirClickEnabled) {
                    RxTimer().timer(
                        500L,
                        TimeUnit.MILLISECONDS,
                        SettingDialogListener(this, 4)
                    )
                    mirClickEnabled = false
                    LogUtils.i("SettingDialog", "click setSwitchMir")
                    if (settingCallback != null) {
                        settingCallback!!.setSwitchMir(NeuApiUtils.instance.mySelfUId, selfUserData)
                    }
                }
            }

            R.id.switchSetSpeaker -> {
                // For invigilators, the new speaker state is the inverse of
                // ClassConfigManager.loudSpeaker rather than isChecked. The manager is set first,
                // then the stored value.
                if (ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
                    val loudSpeaker = ClassConfigManager.loudSpeaker
                    val isSpeakerOpen = !loudSpeaker
                    ClassManager.Companion.instance.setSpeaker(isSpeakerOpen)
                    ClassConfigManager.loudSpeaker = isSpeakerOpen
                } else {
                    // Drops echoes when the switch already matches the user's speaker state, for
                    // example after updateSpeakerSwitch syncs it.
                    if ((selfUserData != null) && (isChecked == selfUserData!!.isOpenSpeaker)) return
                    RxTimer().timer(
                        500L,
                        TimeUnit.MILLISECONDS,
                        SettingDialogListener(this, 3)
                    )
                    speakerClickEnabled = false
                    if (isChecked) {
                        LogUtils.i("SettingDialog", "onCheckedChanged 打开扬声器")
                        ReportHandler.Companion.instance.reportOpenSpeaker()
                        // Sends base reminder type 9 with false when the speaker opens and true
                        // when it closes, after reporting the action.
                        ObservableReminder.getInstance().sendBaseReminder(9, false)
                    } else {
                        LogUtils.i("SettingDialog", "onCheckedChanged 关闭扬声器")
                        ReportHandler.Companion.instance.reportCloseSpeaker()
                        ObservableReminder.getInstance().sendBaseReminder(9, true)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Handles the tab headers and the radio-like rows. Config is written to ClassConfigManager and
     * ClassInDataHelper before the callback runs, so callback code sees the new values.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llSetCloseOnlyTeacher -> {
                LogUtils.i("SettingDialog", "onClick 关闭专注模式")
                // The write and the callback happen only when the mode actually changes. The icons
                // are re-applied either way, so a repeated tap is harmless.
                if (ClassConfigManager.hostOnly == 1) {
                    ClassConfigManager.hostOnly = 0
                    ClassInDataHelper.Companion.instance.updateHostOnly(0)
                    if (settingCallback != null) {
                        settingCallback!!.setHostOnly()
                    }
                }
                setOnlyTeacherIcons(false)
            }

            R.id.llSetOpenOnlyTeacher -> {
                LogUtils.i("SettingDialog", "onClick 打开专注模式")
                if (ClassConfigManager.hostOnly == 0) {
                    ClassConfigManager.hostOnly = 1
                    ClassInDataHelper.Companion.instance.updateHostOnly(1)
                    if (settingCallback != null) {
                        settingCallback!!.setHostOnly()
                    }
                }
                setOnlyTeacherIcons(true)
            }

            // The three tab headers only set tabIndex; refreshTabState applies the visual state.
            R.id.llSettingAuxiliary -> {
                tabIndex = 1
                refreshTabState()
            }

            R.id.llSettingReward -> {
                tabIndex = 2
                refreshTabState()
            }

            R.id.llSettingVideo -> {
                tabIndex = 0
                refreshTabState()
            }

            // Turning off teacher-only video stores -1 under "host_only", while the teacher-only
            // branch below stores 1. The icons are refreshed before the callback runs.
            R.id.llSettingVideoAll -> {
                ClassConfigManager.onlyShowHostVideo = false
                ReportHandler.Companion.instance.reportVideoAllMembers()
                ClassInDataHelper.Companion.instance.updateIsVideoDisplay(false)
                NewSpUtils.saveData("host_only", -1)
                onlyShowTeacher = false
                ConstantUtils.DEVICE_CHECK_GRADE_IS_ONLY_TEACHER = false
                refreshVideoModeIcons()
                // The inner null check repeats the outer one; setShowAllVideo runs only when a
                // callback is set.
                if (settingCallback != null) {
                    LogUtils.i("SettingDialog", "onClick 看全员打开")
                    if (settingCallback != null) {
                        settingCallback!!.setShowAllVideo()
                    }
                }
            }

            R.id.llSettingVideoOnlyTeacher -> {
                ClassConfigManager.onlyShowHostVideo = true
                ReportHandler.Companion.instance.reportVideoTeacherOnly()
                ClassInDataHelper.Companion.instance.updateIsVideoDisplay(true)
                NewSpUtils.saveData("host_only", 1)
                onlyShowTeacher = true
                ConstantUtils.DEVICE_CHECK_GRADE_IS_ONLY_TEACHER = true
                refreshVideoModeIcons()
                if (settingCallback != null) {
                    LogUtils.i("SettingDialog", "onClick 只看老师打开")
                    if (settingCallback != null) {
                        settingCallback!!.setShowOnlyTeacher()
                    }
                }
            }

            // The icon and its text share one handler, so tapping either enables lock mode; the
            // close pair below mirrors this.
            R.id.ivLockOpen, R.id.tvLockOpenText -> {
                LogUtils.i("SettingDialog", "onClick  锁屏模式 开启")
                ClassConfigManager.mIsLockMode = true
                ClassInDataHelper.Companion.instance.updateIsLock(true)
                setLockIcons(true)
                if (settingCallback != null) {
                    settingCallback!!.setLock()
                }
            }

            R.id.ivLockClose, R.id.tvLockCloseText -> {
                LogUtils.i("SettingDialog", "onClick  锁屏模式 关闭")
                ClassConfigManager.mIsLockMode = false
                ClassInDataHelper.Companion.instance.updateIsLock(false)
                setLockIcons(false)
                if (settingCallback != null) {
                    settingCallback!!.setLock()
                }
            }

            // The hand-effect choice is saved under "is_show_hand", the key
            // setDataTransformUserData reads for teachers, and then sent to ClassInDataHelper.
            R.id.llSetCloseHand -> {
                LogUtils.i("SettingDialog", "onClick 举手特效 不显示")
                NewSpUtils.saveData("is_show_hand", false)
                ClassInDataHelper.Companion.instance.updateIsHandEffect(false)
                if (settingCallback != null) {
                    settingCallback!!.setShowHand()
                }
                setHandEffectIcons(false)
            }

            R.id.llSetOpenHand -> {
                LogUtils.i("SettingDialog", "onClick 举手特效 显示")
                NewSpUtils.saveData("is_show_hand", true)
                ClassInDataHelper.Companion.instance.updateIsHandEffect(true)
                if (settingCallback != null) {
                    settingCallback!!.setShowHand()
                }
                setHandEffectIcons(true)
            }

            else -> {}
        }
    }

    /**
     * onlyShowTeacher drives both icons as a pair: exactly one of the all-video and teacher-only
     * icons shows "on". The all-video text colour is set the same in both cases.
     */
    fun refreshVideoModeIcons() {
        if (onlyShowTeacher) {
            onlyTeacherVideoIcon?.setImageResource(R.drawable.setting_auxiliary_radio_on_primary)
        } else {
            onlyTeacherVideoIcon?.setImageResource(R.drawable.setting_auxiliary_radio_off_primary)
        }
        allVideoText?.setTextColor(getColor(R.color.color_E8E8E8))

        if (onlyShowTeacher) {
            allVideoIcon?.setImageResource(R.drawable.setting_auxiliary_radio_off_primary)
        } else {
            allVideoIcon?.setImageResource(R.drawable.setting_auxiliary_radio_on_primary)
        }
    }

    /**
     * Kept as a field so setParams can hand the same width and height to setLayoutWidthHeight.
     */
    private var layoutParams: FrameLayout.LayoutParams? = null

    /**
     * Pads get a fixed 516 x 450 dp panel; phones get 548 dp width and full parent height. It also
     * reloads the host-only and video-mode state, and always resets the selection to the video
     * tab.
     */
    fun setParams() {
        layoutParams = if (PhoneDataManager.isPad(mContext)) {
            FrameLayout.LayoutParams(
                UIUtils.dp2px(mContext, 516f),
                UIUtils.dp2px(mContext, 450f)
            )
        } else {
            FrameLayout.LayoutParams(
                UIUtils.dp2px(mContext, 548f),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        rootLayout?.setLayoutParams(layoutParams)
        if (layoutParams != null) {
            setLayoutWidthHeight(layoutParams!!.width, layoutParams!!.height)
            // Once the explicit width and height have been handed over, size measuring is switched
            // off.
            setIsMeasureSize(false)
        }
        setUpdateHostOnly()
        // Reloaded from config before refreshVideoModeIcons, so the icons match the current video
        // mode.
        onlyShowTeacher = ClassConfigManager.onlyShowHostVideo
        tabIndex = 0
        refreshTabState()
        refreshVideoModeIcons()
    }

    /**
     * setProgress fires onProgressChanged, which updates the number shown. The value is neither
     * saved nor applied, because that only happens in onStopTrackingTouch.
     */
    fun setRecordGain(recordGain: Int) {
        recordGainSeekBar?.setProgress(recordGain)
    }

    /**
     * Needs initView to have run, because volumeScale is 0 until then. The clamped value is
     * divided by 200 and handed to the UI thread; for example, 12000 clamps to 10000 and gives
     * level 50, and 3000 gives 15.
     */
    fun setMyselfVoice(volume: Int) {
        // 音量先限制在最大值内，再换算成音量条刻度
        val level = (if (volume > volumeMax) volumeMax else volume) / volumeScale
        ThreadUtil.runOnUIThread(ViewActionTask(this, level, 6))
    }

    /**
     * Selects by tabIndex. Each branch first selects its own tab and then deselects the other two.
     */
    fun refreshTabState() {
        if (tabIndex == 0) {
            setVideoTabSelected(true)
            setAuxiliaryTabSelected(false)
            setRewardTabSelected(false)
        }
        if (tabIndex == 1) {
            setAuxiliaryTabSelected(true)
            setVideoTabSelected(false)
            setRewardTabSelected(false)
        }
        if (tabIndex == 2) {
            setAuxiliaryTabSelected(false)
            setVideoTabSelected(false)
            setRewardTabSelected(true)
        }
    }

    /**
     * Same mapping as initView: 0 selects the first AEC radio button, anything else the second.
     */
    fun setAecMode(mAecMode: Int) {
        aecModeGroup?.check(if (mAecMode == 0) R.id.rbAecMode1 else R.id.rbAecMode2)
    }

    /**
     * Students only get the video-mode icons refreshed. Teaching roles also get the focus-mode
     * icons from hostOnly and the video-mode rows re-enabled. Other roles change nothing.
     */
    fun setUpdateHostOnly() {
        LogUtils.i("SettingDialog", "setUpdateHostOnly")
        // 学生
        if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            refreshVideoModeIcons()
        } else if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            // 1:专注模式：1     0：不专注模式：0
            if (ClassConfigManager.hostOnly == 1) {
                setOnlyTeacherIcons(true)
            } else {
                setOnlyTeacherIcons(false)
            }

            refreshVideoModeIcons()

            allVideoLayout?.setEnabled(true)
            onlyTeacherVideoLayout?.setEnabled(true)
        }
    }

    /**
     * Passing null disables every forwarded action, because onCheckedChanged returns early without
     * a callback.
     */
    fun setOnSettingCallback(callback: OnSettingCallback?) {
        settingCallback = callback
    }

    private var handLine: View? = null
    private var videoLine: View? = null
    private var teacherOnlyLayout: LinearLayout? = null

    /**
     * Only ToSeat selects the seat option; every other ControlVideoType selects the blackboard
     * option.
     */
    fun checkControlVideoType(controlVideoType: ControlVideoType) {
        controlVideoGroup?.check(if (controlVideoType == ControlVideoType.ToSeat) R.id.rbVideoSeat else R.id.rbVideoBlackboard)
    }

    companion object {
    }
}

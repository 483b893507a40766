/*
 * Runs the class-room title bar. It turns TitleLayout taps into popup dialogs from DialogsManager
 * and places each popup from the sizes passed to its OnLayerResultCallback. It also shows class
 * timing, battery, network and recording state in the bar. initTime has to run first: it sets up
 * TimeHandler, registers this object for class-state callbacks and attaches the title tap
 * handlers. setDataTransformUserData and setClassSessionManager supply the user data for the
 * teacher checks and the session for voice monitoring. Dialogs are kept in fields, so the later
 * update calls only forward to a dialog that exists or is showing; release and unBinder each tear
 * down a different part of this state.
 */
package app.cylania.videoclass.control.title

import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.eventbus.RxBus
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.ClassSessionManager
import app.cylania.videoclass.control.classdata.DataTransformUserData
import app.cylania.videoclass.control.classdata.group.OnGroupStateChangeListener
import app.cylania.videoclass.control.self.MySelfDataManager
import app.cylania.videoclass.control.self.MySelfDataType
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.module.UpdateTeacherInfoEvent
import app.cylania.videoclass.view.NetStateLayout
import app.cylania.videoclass.view.reminder.ObservableReminder
import app.cylania.videoclass.view.timer.OnClassStateCallback
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.title.OnTitleResultCallback
import app.cylania.videoclass.view.title.TitleLayout
import app.cylania.widget.dialog.base.OnLayerResultCallback
import app.cylania.widget.dialog.common.ClassUseHelpDialog
import app.cylania.widget.dialog.common.ClassWebViewDialogFragment
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.ModeDialog
import app.cylania.widget.dialog.common.NetStateDialog
import app.cylania.widget.dialog.common.PowerWarnDialog
import app.cylania.widget.dialog.common.RecordTipDialog
import app.cylania.widget.dialog.common.SettingDialog
import app.cylania.widget.dialog.common.TitleCourseDialog
import app.cylania.widget.dialog.common.UserHelpFragmentDialogFragment
import java.util.concurrent.TimeUnit

/**
 * Gets OnClassStateCallback events from TimeHandler once initTime registers it. The FrameLayout
 * passed to the constructor is used only by the mode dialog.
 */
class TitleManager(
    private val mContext: Context,
    internal val mTitleLayout: TitleLayout?,
    private val llAroundVideoContainer: FrameLayout
) : OnClassStateCallback {
    private val logTag = "TitleManager"
    /**
     * Gives this object its own user data and the teacher uid. It is null until
     * setDataTransformUserData runs and again after unBinder. While it is null, isNotTeacher
     * returns true, so the teacher reminders are not sent.
     */
    private var dataTransformUserData: DataTransformUserData? = null
    private var classSessionManager: ClassSessionManager?=null
    /**
     * Only setCharging writes this. While it is true, setPowerProgress sends no low-battery
     * reminder and opens no warning dialog.
     */
    private var isCharging = false
    /**
     * Chooses where the record tip and the net dialog are anchored: Gravity.TOP when true,
     * Gravity.BOTTOM when false.
     */
    var mIsOpenScreen = false
    private var mPowerWarnDialog: PowerWarnDialog? = null
    private var mSettingDialog: SettingDialog? = null
    private var mNetStateDialog: NetStateDialog? = null
    internal var mRecordTipDialog: RecordTipDialog? = null
    private var mModeDialog: ModeDialog? = null
    private var recordTimer: RxTimer? = null
    var titleCourseDialog: TitleCourseDialog? = null
    /**
     * One-shot latch for the low-power dialog. setPowerProgress clears it after showing the
     * dialog. setCharging sets it to the opposite of the charging flag, so unplugging the charger
     * re-arms the dialog.
     */
    var mPowerShowMsg = true
    /**
     * Reset to IS_NULL each time isOpenScreen changes the screen mode.
     */
    var mNetState: NetStateLayout.NetState = NetStateLayout.NetState.GOOD
    /**
     * Both release and unBinder cancel this timer; unBinder also sets it to null.
     */
    var mRxTimer: RxTimer? = null
    var mIsTimerStart = false
    /**
     * settingDialog passes this to the settings dialog each time it opens, so it must be set
     * before the dialog is opened to take effect.
     */
    var mOnSettingCallback: SettingDialog.OnSettingCallback? = null
    var titleLayoutCallback: TitleLayoutCallback? = null
    /**
     * Subscribes when the object is built and stays active until release disposes it. The teacher
     * nickname is read from dataTransformUserData when the event arrives, not when subscribing.
     */
    private val mSubscriptionUpdateTeacherInfo = RxBus.toObservable(UpdateTeacherInfoEvent::class.java)
        .subscribe {
            // refresh the teacher name shown in the course dialog
            val teacherName = dataTransformUserData?.let { data -> data.getUserDataById(data.mTeacherUId) }?.nickName
            // A null or empty nickname leaves the name in the dialog unchanged.
            if (teacherName != null && !StringUtils.isEmpty(teacherName)) {
                titleCourseDialog?.setTeacherName(teacherName)
            }
        }

    /**
     * Ignores both state arguments and reads ClassConfigManager.groupStatus again on each change.
     * setClassSessionManager registers it and release removes it.
     */
    private val groupStateListener = object : OnGroupStateChangeListener {
        override fun onGroupStateChange(oldGroupState: Int, newGroupState: Int) {
            mTitleLayout?.showUnderDiscussionPromptView(ClassConfigManager.groupStatus == 2)
        }
    }

    /**
     * The owner implements this; the title bar's sync tap reaches it through the callback
     * installed in initTime.
     */
    interface TitleLayoutCallback {
        fun onSyncClassData()
    }

    /**
     * Does nothing until settingDialog has created the settings dialog at least once.
     */
    fun checkControlVideoType(type: ControlVideoType) {
        mSettingDialog?.checkControlVideoType(type)
    }

    /**
     * Dismisses any existing tip before replacing the field, so one tip at most stays reachable
     * through mRecordTipDialog. The tip is anchored to the title's record-state view, and the
     * direction value passed depends on mIsOpenScreen.
     */
    fun createRecordTipDialog() {
        mRecordTipDialog?.dismiss(View.GONE)
        mRecordTipDialog = DialogsManager.instance.setRecordTipDialog(mContext)
        if (mIsOpenScreen) {
            mRecordTipDialog?.setDirectionAndOff(4, -10)
            mRecordTipDialog?.setTargetView(mTitleLayout?.mllRecordState, Gravity.TOP)
        } else {
            mRecordTipDialog?.setDirectionAndOff(2, -10)
            mRecordTipDialog?.setTargetView(mTitleLayout?.mllRecordState, Gravity.BOTTOM)
        }
        mRecordTipDialog?.setLayerResultCallback(object : OnLayerResultCallback {
            override fun onViewSize(
                targetWidth: Int,
                targetHeight: Int,
                rootWidth: Int,
                rootHeight: Int,
                childWidth: Int,
                childHeight: Int
            ) {
                // Moves the tip left by half the anchor width; for example, targetWidth 80 gives
                // offX -40f. Y stays 0 in open-screen mode and is 10 otherwise.
                if (mIsOpenScreen) {
                    val offX = -targetWidth / 2f
                    val offY = 0f
                    mRecordTipDialog?.updataXY(offX, offY)
                } else {
                    val offX = -targetWidth / 2f
                    val offY = 10f
                    mRecordTipDialog?.updataXY(offX, offY)
                }
            }

        })
        mRecordTipDialog?.show()
    }

    /**
     * Only openClassTime, classLong, readyTime and extraTime go to TimeHandler. currentTime is
     * used only for the record-state delay check at the end.
     */
    fun initTime(
        currentTime: Long,
        openClassTime: String,
        classLong: Long,
        readyTime: Long,
        extraTime: Long
    ) {
        TimeHandler.instance.init(
            openClassTime,
            classLong,
            readyTime,
            extraTime
        )
        // From here on, TimeHandler calls back into the onClass and onUi methods of this object.
        TimeHandler.instance.setOnClassStateCallback(this)
        mTitleLayout?.setOnTitleResultCallback(object : OnTitleResultCallback {
            override fun onSyncClassData() {
                titleLayoutCallback?.onSyncClassData()
            }

            // Gets the mode dialog from DialogsManager on every tap and toggles it: if it is
            // showing, it is dismissed; otherwise it is placed below the title layout.
            override fun onShowModeDialog() {
                LogUtils.debugI(logTag, "showModeDialog ===click")
                mModeDialog = DialogsManager.instance.getModeDialog(mContext, mTitleLayout)
                mModeDialog?.setLlAroundVideoContainer(llAroundVideoContainer)
                mModeDialog?.let {
                    if (it.isShowIng == true) {
                        it.dismiss(View.GONE)
                    } else {
                        it.setTargetView(mTitleLayout, Gravity.BOTTOM)
                        it.setLayerResultCallback(object : OnLayerResultCallback {
                            override fun onViewSize(
                                targetWidth: Int,
                                targetHeight: Int,
                                rootWidth: Int,
                                rootHeight: Int,
                                childWidth: Int,
                                childHeight: Int
                            ) {
                                // X is the left edge of the mode button on screen; for example, a
                                // button at x=640 gives offX 640f. Y stays 0.
                                val location = IntArray(2)
                                mTitleLayout?.mllMode?.getLocationOnScreen(location)// 获取当前view左上角在屏幕中的坐标
                                val offX = location[0].toFloat()
                                val offY = 0f
                                it.updataXY(offX, offY)
                            }
                        })
                        it.show()
                        LogUtils.debugI(logTag, "showModeDialog ===show")
                    }
                }
            }

            // Moves the record tip again only while it is showing, so a hidden tip is never
            // placed.
            override fun changeRecordDialogSize() {
                if (mRecordTipDialog != null && mRecordTipDialog?.isShowIng == true) {
                    mRecordTipDialog?.updateXY()
                }
            }

            // Same rule for the low-power warning dialog.
            override fun changeSize() {
                if (mPowerWarnDialog != null && mPowerWarnDialog?.isShowIng == true) {
                    mPowerWarnDialog?.updateXY()
                }
            }

            // Fetches and anchors the net dialog again on every tap, using the gravity that
            // mIsOpenScreen selects.
            override fun showNetDialog() {
                mNetStateDialog = DialogsManager.instance.getNetDialog(
                    mTitleLayout?.netView, mContext
                )
                if (mIsOpenScreen) {
                    LogUtils.debugI(logTag, "netDialog==A")
                    mNetStateDialog?.setTargetView(mTitleLayout?.netView, Gravity.TOP)
                } else {
                    LogUtils.debugI(logTag, "netDialog==B")
                    mNetStateDialog?.setTargetView(mTitleLayout?.netView, Gravity.BOTTOM)
                }
                mNetStateDialog?.build()
                mNetStateDialog?.setLayerResultCallback(object : OnLayerResultCallback {
                    override fun onViewSize(
                        targetWidth: Int,
                        targetHeight: Int,
                        rootWidth: Int,
                        rootHeight: Int,
                        childWidth: Int,
                        childHeight: Int
                    ) {
                        val desc = "netDialog===onViewSize===targetWidth=$targetWidth" +
                                "targetHeight=$targetHeight" +
                                "rootWidth=$rootWidth" +
                                "rootHeight=$rootHeight" +
                                "childWidth=$childWidth" +
                                "childHeight=$childHeight"
                        LogUtils.i(logTag, desc)
                        // X stays 0. Y is 20 on a tablet and 15 on a phone; the offY value applies
                        // only in the tablet branch.
                        val offX = 0f
                        val offY = 20f
                        if (PhoneDataManager.isPad(mContext)) { // 是平板
                            mNetStateDialog?.updataXY(offX, offY)
                        } else {
                            mNetStateDialog?.updataXY(offX, 15f)
                        }
                    }
                })
                mNetStateDialog?.show()
            }

            override fun showTitleCourseDialog(courseName: String) {
                titleCurseDialogShow(courseName)
            }

            override fun showSetDialog() {
                settingDialog()
            }

            override fun showFeedbackDialog() {
                showClassUseHelpDialog()
            }

            // Any layout change closes the mode dialog, so it is never left pointing at an old
            // position.
            override fun onLayoutChange() {
                mModeDialog?.dismiss(View.GONE)
            }
        })
        // The recording tip shows only when ClassConfigManager.recordStatus is 1; any other value
        // hides it.
        showRecordState(currentTime, ClassConfigManager.recordStatus == 1)
    }

    /**
     * A record tip that is showing is rebuilt so that it picks up the new anchor gravity. The mode
     * dialog is closed only when entering open-screen mode, not when leaving it.
     */
    fun isOpenScreen(isOpenScreen: Boolean) {
        this.mIsOpenScreen = isOpenScreen
        mNetState = NetStateLayout.NetState.IS_NULL
        mTitleLayout?.isOpenScreen(isOpenScreen)
        if (mRecordTipDialog?.isShowIng == true) {
            createRecordTipDialog()
        }
        if (isOpenScreen) {
            if (mModeDialog?.isShowIng == true) {
                mModeDialog?.dismiss(View.GONE)
            }
        }
    }

    override fun onClassDelay() {
    }

    override fun onClassNoStart() {
    }

    override fun onClassPrepare() {
    }

    override fun onClassStartIng() {
    }

    override fun onClassStart() {
    }

    override fun onClassEnd() {
    }

    /**
     * A null message shows no toast; the same holds in onToastEndThreeMinute.
     */
    override fun onToastDelayThreeMinute(delayMin: String?) {
        if (delayMin != null) ToastUtils.show(delayMin)
    }

    override fun onToastEndThreeMinute(delayMin: String?) {
        if (delayMin != null) ToastUtils.show(delayMin)
    }

    /**
     * For a non-teacher, or when no user data is set yet, this clears TimeHandler.mIsDelay and
     * shows nothing. A teacher gets the class-time reminder.
     */
    override fun onDelayTime(time: Long) {
        LogUtils.i(logTag, "onDelayTime time=$time")
        if (isNotTeacher()) {// 非老师
            TimeHandler.instance.mIsDelay = false
        } else { // 老师
            ObservableReminder.getInstance().sendBaseReminder(
                5,
                true,
                AndroidApiAdapter.getString(R.string.the_class_time_has_come)
            )
        }
    }

    /**
     * A teacher gets the one-minute reminder only once time is at or below
     * TimeHandler.mCountDownLastMinute. A non-teacher clears mIsDelayLastMinutes.
     */
    override fun onDelayTimeLastMinute(time: Long) {
        if (isNotTeacher()) {// 非老师
            TimeHandler.instance.mIsDelayLastMinutes = false
        } else { // 老师
            if (time <= TimeHandler.instance.mCountDownLastMinute) {
                ObservableReminder.getInstance().sendBaseReminder(
                    5,
                    true,
                    AndroidApiAdapter.getString(R.string.class_will_close_in_less_1_minutes)
                )
            }
        }
    }

    /**
     * A non-teacher only has TimeHandler.mIsClassEndLastFiveMinutes cleared. A teacher gets the
     * less-than-five-minutes reminder.
     */
    override fun onDistanceClassEndLastFiveMinutes(time: Long) {
        if (isNotTeacher()) {// 非老师
            TimeHandler.instance.mIsClassEndLastFiveMinutes = false
        } else { // 老师
            if (time < TimeHandler.instance.mCountDownFiveMinute - 10) {
                ObservableReminder.getInstance().sendBaseReminder(
                    5,
                    true,
                    AndroidApiAdapter.getString(R.string.class_will_close_in_less_5_minutes)
                )
            } else {
                ObservableReminder.getInstance().sendBaseReminder(
                    5,
                    true,
                    AndroidApiAdapter.getString(R.string.class_will_close_in_less_5_minutes)
                )
            }
        }
    }

    /**
     * Works like onDelayTimeLastMinute, but for the approach of class end: the
     * mIsClassEndLastMinutes flag is cleared for non-teachers.
     */
    override fun onDistanceClassEndLastMinute(time: Long) {
        LogUtils.i(logTag, "onDistanceClassEndLastMinute time=$time")
        if (isNotTeacher()) {// 非老师
            TimeHandler.instance.mIsClassEndLastMinutes = false
        } else { // 老师
            if (time <= TimeHandler.instance.mCountDownLastMinute) {
                ObservableReminder.getInstance().sendBaseReminder(
                    5,
                    true,
                    AndroidApiAdapter.getString(R.string.class_will_close_in_less_1_minutes)
                )
            }
        }
    }

    /**
     * Returns true when user data is missing, so only a role that ConstantUtils.isTeach confirms
     * counts as a teacher.
     */
    private fun isNotTeacher(): Boolean {
        val myUserData = dataTransformUserData?.myUserData
        return myUserData == null || !ConstantUtils.isTeach(myUserData.roleType)
    }

    /**
     * Like the other settings forwarders, this acts only while the settings dialog is showing.
     */
    fun onHostOnlyEvent() {
        LogUtils.i(logTag, "onHostOnlyEvent")
        val isShowIng = mSettingDialog?.isShowIng == true
        if (isShowIng){
            mSettingDialog?.setUpdateHostOnly()
        }
    }
    /**
     * Delay-add and in-progress states use the title text colour from the theme with the ongoing
     * note. Delay-reduce uses a fixed colour resource with the timeout note.
     */
    override fun onUiDelayAdd(text: String?) {
        val textColor = ClassConfigManager.themeInfo.classWidgetTheme.titleWidgetTheme.textColor
        mTitleLayout?.setTimeView(textColor, text, AndroidApiAdapter.getString(R.string.title_time_note_ongoing))
    }

    override fun onUiDelayReduce(text: String?) {
        val textColors = ContextCompat.getColor(mContext, R.color.color_FF4343)
        mTitleLayout?.setTimeView(textColors, text, AndroidApiAdapter.getString(R.string.title_time_note_timeout))
    }

    override fun onUiStartIng(text: String) {
        val textColor = ClassConfigManager.themeInfo.classWidgetTheme.titleWidgetTheme.textColor
        mTitleLayout?.setTimeView(textColor, text, AndroidApiAdapter.getString(R.string.title_time_note_ongoing))
    }

    /**
     * The preparation state uses its own fixed colour resource and the preparation note.
     */
    override fun onUiPrepare(text: String) {
        val textColors = ContextCompat.getColor(mContext, R.color.color_1CCD9D)
        mTitleLayout?.setTimeView(textColors, text, AndroidApiAdapter.getString(R.string.title_time_note_preparation))
    }

    fun onUpdateCupAnimationStyle() {
        val isShowIng = mSettingDialog?.isShowIng == true
        if (isShowIng){
            mSettingDialog?.refreshCupAnimationStyle()
        }
    }

    fun refreshRole() {
        val isShowIng = mSettingDialog?.isShowIng == true
        if (isShowIng){
            mSettingDialog?.updateRoleChangeOnlyTeacherUi()
        }
    }

    /**
     * Undoes the subscription, the timers and the group listener. TimeHandler and the dialog
     * references are left for unBinder to handle.
     */
    fun release() {
        if (!mSubscriptionUpdateTeacherInfo.isDisposed) {
            mSubscriptionUpdateTeacherInfo.dispose()
        }
        recordTimer?.cancel()
        mRxTimer?.cancel()
        val listener: OnGroupStateChangeListener? = groupStateListener
        listener?.let { ClassDataManager.instance.mDataTransformGroupData?.removeListener(it) }
    }

    /**
     * Saves the mode under sp_manual_switch_aec_mode, passes isFromSdk to NeuApiUtils for both
     * flag parameters, and updates the settings dialog if it exists.
     */
    fun setAecMode(mode: Int, isFromSdk: Boolean) {
        NewSpUtils.saveData("sp_manual_switch_aec_mode", mode)
        NeuApiUtils.instance.setAecMode(mode, isFromSdk, isFromSdk)
        mSettingDialog?.setAecMode(mode)
    }

    /**
     * Plugging in clears mPowerShowMsg and sends a reminder with false. Unplugging sets
     * mPowerShowMsg back to true, so the low-power dialog can appear again.
     */
    fun setCharging(isCharging: Boolean) {
        this.isCharging = isCharging
        mPowerShowMsg = !isCharging
        mTitleLayout?.setPowerProgressCharging(isCharging)
        if (isCharging) {
            ObservableReminder.getInstance().sendBaseReminder(12, false)
        }
    }

    /**
     * Besides storing the session, this registers groupStateListener with the current group data,
     * if that data exists yet.
     */
    fun setClassSessionManager(classSessionManager: ClassSessionManager) {
        this.classSessionManager = classSessionManager
        ClassDataManager.instance.mDataTransformGroupData?.addListeners(groupStateListener)
    }

    fun setDataTransformUserData(dataTransformUserData: DataTransformUserData) {
        this.dataTransformUserData = dataTransformUserData
    }

    fun setMyselfVoice(volume: Int) {
        mSettingDialog?.setMyselfVoice(volume)
    }

    fun setNetQuality(netState: NetStateLayout.NetState) {
        mTitleLayout?.setNetQuality(netState)
    }

    fun setOnSettingCallback(callback: SettingDialog.OnSettingCallback) {
        this.mOnSettingCallback = callback
    }

    /**
     * Does four things in order: the reminder, the bar colour, the progress value and the warning
     * dialog. An unsuccessful list stops the process before the dialog step.
     */
    fun setPowerProgress(isListSuccess: Boolean, process: Int) {
        LogUtils.i(logTag, "setPowerProgress mIsCharging：%s,process:%s", isCharging, process)
        if (!isCharging) {// 在没有充电情况下
            LogUtils.i(
                logTag,
                "setPowerProgress lowBatteryTipList:%s ,process:%s ",
                ClassConfigManager.lowBatteryTipList,
                process
            )
            // The reminder fires only for exact matches in lowBatteryTipList; for example, if the
            // list holds 10 and 5, a value of 9 gives no reminder.
            if (ClassConfigManager.lowBatteryTipList.contains(process)) {// 需要弹窗提醒的电量
                ObservableReminder.getInstance().sendBaseReminder(12, true)
            }
        }
        // A value of 26 or above takes the first colour; 25 and below take the second.
        if (process > 25) {
            mTitleLayout?.setPowerProgressColor(AndroidApiAdapter.getColor(R.color.color_FF1CC964), PorterDuff.Mode.SRC_ATOP)
        } else {
            mTitleLayout?.setPowerProgressColor(AndroidApiAdapter.getColor(R.color.color_FF902D), PorterDuff.Mode.SRC_ATOP)
        }
        mTitleLayout?.setPowerProgress(process)
        if (!isListSuccess) {
            LogUtils.debugI(logTag, "setPowerProgress  isListSuccess = false")
            // Below 20 percent, this flags ClassConfigManager to refresh the power progress, since
            // the warning step is skipped on this path.
            if (process < 20) {
                ClassConfigManager.isNeedRefreshPowerProgress = true
            }
            return
        }
        // Example: process 15, not charging, latch set. The dialog shows, the latch is cleared,
        // and later calls stay silent until setCharging re-arms it.
        if (process < 20 && !isCharging && mPowerShowMsg) {// 实际电量低于20%(提示电量)
            mPowerWarnDialog =
                DialogsManager.instance.setPowerLoserDialog(mContext)
            val seatModeInFloat = ConstantUtils.isSeatModeInFloat()
            if (seatModeInFloat) { // 是悬浮窗模式
                mPowerWarnDialog?.setDirectionAndOff(4, 0)
                mPowerWarnDialog?.setTargetView(mTitleLayout?.powerLayout, Gravity.TOP)
            } else {
                // In the non-floating case, the offset is nine tenths of the child view width,
                // using integer division. For example, childViewWidth 200 gives -180. A missing
                // dialog gives 0.
                val offX = mPowerWarnDialog?.childViewWidth ?: 0
                val desc = "setPowerProgress==$offX"
                LogUtils.i(logTag, desc)
                mPowerWarnDialog?.setDirectionAndOff(2, -(offX * 9 / 10))
                mPowerWarnDialog?.setTargetView(mTitleLayout?.powerLayout, Gravity.BOTTOM)
            }
            mPowerWarnDialog?.setText(AndroidApiAdapter.getString(R.string.power_low))
            mPowerWarnDialog?.setTouchRestHide(false)
            mPowerWarnDialog?.setLayerResultCallback(object : OnLayerResultCallback {
                override fun onViewSize(
                    targetWidth: Int,
                    targetHeight: Int,
                    rootWidth: Int,
                    rootHeight: Int,
                    childWidth: Int,
                    childHeight: Int
                ) {
                    val desc = "targetWidth=$targetWidth" +
                            "targetHeight=$targetHeight" +
                            "childWidth=$childWidth" +
                            "childHeight=$childHeight"
                    LogUtils.i(logTag, desc)
                    // Integer half of the difference in widths. For example, child 120 and target
                    // 40 give 40, so the floating mode moves the dialog to -40f. Outside floating
                    // mode the dialog stays at 0, 0.
                    val offX = (childWidth - targetWidth)/2
                    LogUtils.i(logTag, "setPowerProgress offX=$offX")
                    if (ConstantUtils.isSeatModeInFloat()) { // 是悬浮窗模式
                        mPowerWarnDialog?.updataXY(-offX.toFloat(), 0f)
                    } else {
                        mPowerWarnDialog?.updataXY(0f,0f)
                    }
                }
            })
            mPowerWarnDialog?.show()
            mPowerShowMsg = false
            // Closes the dialog after 3 seconds using a new RxTimer. No field keeps this timer.
            RxTimer().timer(3, TimeUnit.SECONDS) {
                mPowerWarnDialog?.dismiss(View.GONE)
            }
        }
    }

    /**
     * Saves the gain under cur_record_gain before calling the SDK. The SDK call receives only
     * isFromSdk, not the gain value.
     */
    fun setRecordGain(recordGain: Int, isFromSdk: Boolean) {
        NewSpUtils.saveData("cur_record_gain", recordGain)
        NeuApiUtils.instance.setRecordGainLevel(isFromSdk)
        mSettingDialog?.setRecordGain(recordGain)
    }

    /**
     * The dialog is created once and then reused. Each opening binds the current user data again,
     * shows the dialog and starts voice monitoring; the onDismiss callback stops monitoring.
     */
    fun settingDialog() {
        if (mSettingDialog == null) {
            mSettingDialog = DialogsManager.instance.getSettingDialog(
                mContext
            )
        }
        mSettingDialog?.setDataTransformUserData(dataTransformUserData)
        mSettingDialog?.show()
        classSessionManager?.setStartMonitorMyselfVoice()
        mSettingDialog?.setLayerResultCallback(object : OnLayerResultCallback {
            override fun onViewSize(
                targetWidth: Int,
                targetHeight: Int,
                rootWidth: Int,
                rootHeight: Int,
                childWidth: Int,
                childHeight: Int
            ) {
                val desc = "settingDialog ===childWidth=${childWidth}childHeight=$childHeight"
                LogUtils.i(logTag, desc)
                // On a phone, the dialog moves left by classInfo.maginLeft, and nothing moves if
                // classInfo is not ready. On a tablet, the default position is kept.
                if (!PhoneDataManager.isPad(mContext)) {
                    val classInfo =
                        CalculateCourseUtils.instance.classInfo ?: return
                    val offX = -classInfo.maginLeft
                    val offY = 0f
                    mSettingDialog?.updataXY(offX, offY)
                }
            }

            override fun onDismiss(visibility: Int) {
                classSessionManager?.setStopMonitorMyselfVoice()
            }
        })
        mSettingDialog?.setOnSettingCallback(mOnSettingCallback)
    }

    /**
     * A tap toggles the help popup. mTitleLayout must be non-null here, and each callback casts
     * mContext to AppCompatActivity to open its fragment.
     */
    fun showClassUseHelpDialog(){
        val classUseHelpDialog =
            DialogsManager.instance.getClassUseHelpDialog(mContext, mTitleLayout!!)
        if (classUseHelpDialog.isShowIng) {
            classUseHelpDialog.dismiss(View.GONE)
        } else {
            classUseHelpDialog.callback = (object : ClassUseHelpDialog.OnClassUseHelpCallback {
                override fun onFeedbackClick() {
                    val userHelpFragmentDialogFragment = UserHelpFragmentDialogFragment.newInstance()
                    userHelpFragmentDialogFragment.show((mContext as AppCompatActivity).supportFragmentManager)
                }

                override fun onHelpCenterClick() {
                    val title = mContext.getString(R.string.help_center)
                    // The help-centre and update pages load URLs saved under the HELP_URL and
                    // VERSION_UPDATE_URL keys.
                    val url = NewSpUtils.getString("HELP_URL")
                    val webviewDialogFragment : ClassWebViewDialogFragment = ClassWebViewDialogFragment.newInstance(title, url)
                    webviewDialogFragment.show((mContext as AppCompatActivity).supportFragmentManager)
                }

                override fun onAppUpdateClick() {
                    val title = mContext.getString(R.string.functional_updates)
                    val url = NewSpUtils.getString("VERSION_UPDATE_URL")
                    val webviewDialogFragment : ClassWebViewDialogFragment = ClassWebViewDialogFragment.newInstance(title, url)
                    webviewDialogFragment.show((mContext as AppCompatActivity).supportFragmentManager)
                }
            })
            classUseHelpDialog.setLayerResultCallback(object : OnLayerResultCallback {
                override fun onViewSize(
                    targetWidth: Int,
                    targetHeight: Int,
                    rootWidth: Int,
                    rootHeight: Int,
                    childWidth: Int,
                    childHeight: Int
                ) {
                    // X is the left edge of the feedback icon on screen, so the popup lines up
                    // under it.
                    val location = IntArray(2)
                    mTitleLayout?.getIvFeedback()?.getLocationOnScreen(location)// 获取当前view左上角在屏幕中的坐标
                    val offX = location[0].toFloat()
                    val offY = 0f
                    classUseHelpDialog.updataXY(offX, offY)
                }
            })
            classUseHelpDialog.build()
            classUseHelpDialog.show()
        }
    }

    /**
     * currentTime is compared with System.currentTimeMillis, so it is in milliseconds. If it is
     * under 3000 ms old, showing or hiding waits 3 seconds; for example, 1 s old is delayed and 5
     * s old runs at once.
     */
    fun showRecordState(currentTime: Long, isShow: Boolean) {
        mTitleLayout?.showRecordState(isShow)
        if (System.currentTimeMillis() - currentTime < 3000) {
            // A new timer is made only while no record timer exists; after that the existing
            // recordTimer field is reused.
            if (recordTimer == null) {
                recordTimer = RxTimer()
            }
            recordTimer?.timer(3, TimeUnit.SECONDS) {
                if (isShow) {
                    createRecordTipDialog()
                } else {
                    mRecordTipDialog?.dismiss(View.GONE)
                }
            }
        } else {
            if (isShow) {
                createRecordTipDialog()
            } else {
                mRecordTipDialog?.dismiss(View.GONE)
            }
        }
    }

    fun showRecordFail() {}
    /**
     * Builds the course dialog once, anchored to llTitleNetState; dismissing it points the title
     * arrow back down. mTitleLayout must be non-null.
     */
    fun titleCurseDialogShow(courseName: String) {
        if (titleCourseDialog == null) {
            titleCourseDialog = DialogsManager.instance
                .getTitleCourseDialog(mTitleLayout!!.llTitleNetState, mContext)
            titleCourseDialog?.setLayerResultCallback(object : OnLayerResultCallback {
                override fun onDismiss(visibility: Int) {
                    mTitleLayout!!.updateTitleCourseArrow(false)
                }
            })
        }
        // The teacher lookup runs before the dialog is shown. The course name and the teacher name
        // are set after show.
        val userDataById = dataTransformUserData?.getUserDataById(dataTransformUserData!!.mTeacherUId)
        titleCourseDialog?.show()
        titleCourseDialog?.setCourseName(courseName)
        // Falls back to ClassConfigManager.teacherStr when there is no teacher user data or
        // the nickname is empty.
        val nickname = if (userDataById != null && !StringUtils.isEmpty(userDataById.nickName)) {
            userDataById.nickName
        } else {
            ClassConfigManager.teacherStr
        }
        titleCourseDialog?.setTeacherName(nickname!!)
        mTitleLayout!!.updateTitleCourseArrow(true)
    }

    /**
     * Stops TimeHandler and clears the references, so the forwarding methods do nothing afterwards
     * and settingDialog builds a new dialog. The RxBus subscription, titleCourseDialog and
     * mRecordTipDialog are kept.
     */
    fun unBinder() {
        TimeHandler.instance.stop()
        mRxTimer?.cancel()
        mRxTimer = null
        if (mSettingDialog != null) {
            mSettingDialog = null
        }
        mPowerWarnDialog = null
        if (mNetStateDialog != null) {
            mNetStateDialog = null
        }
        if (mModeDialog != null) {
            mModeDialog = null
        }
        if (mOnSettingCallback != null) {
            mOnSettingCallback = null
        }
        if (classSessionManager != null) {
            classSessionManager = null
        }
        if (dataTransformUserData != null) {
            dataTransformUserData = null
        }
    }

    /**
     * Forwards only while the settings dialog is showing; the same applies to updateDefaultMic and
     * updateOpenMicConfig.
     */
    fun updateDefaultCamera(isChecked: Boolean) {
        val isShowIng = mSettingDialog?.isShowIng == true
        if (isShowIng){
            mSettingDialog?.updateDefaultCamera(isChecked)
        }
    }

    fun updateDefaultMic(isChecked: Boolean) {
        val isShowIng = mSettingDialog?.isShowIng == true
        if (isShowIng){
            mSettingDialog?.updateDefaultMic(isChecked)
        }
    }

    fun updateNetMes() {}

    fun updateOpenMicConfig(isChecked: Boolean) {
        val isShowIng = mSettingDialog?.isShowIng == true
        if (isShowIng){
            mSettingDialog?.updateOpenMicConfig(isChecked)
        }
    }


    /**
     * Applies the user's speaker state to ClassManager on every call. MySelfDataManager is
     * refreshed only while settings are showing. Nothing happens when there is no user data.
     */
    fun updateSetUi() {
        val userData = dataTransformUserData?.myUserData ?: return
        ClassManager.instance.setSpeaker(userData.isOpenSpeaker)
        if (mSettingDialog?.isShowIng == true){
            MySelfDataManager.instance.updateSpeaker(true, MySelfDataType.SPEAKER, userData)
        }
    }
}

/*
 * Keeps one process-wide manager that hands out the layer dialogs of the class screen, each getter
 * building a dialog from a Context, an anchor view or gravity, and callbacks. Getters follow three
 * patterns. Some create and configure a dialog only on the first call and return that cached one
 * afterwards. Some create once but reapply their settings and call build() on every call. Others
 * construct a fresh, uncached dialog each time. Cached dialogs keep the Context and callbacks they
 * were first given until unBinder dismisses every cached one and clears its field, after which the
 * next getter call creates a new dialog; the refresh and hide methods act only on already cached
 * instances.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.view.Gravity
import android.view.View
import app.cylania.R
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.videoclass.adapter.MoreToolsAdapter
import app.cylania.videoclass.control.classdata.DataTransformDeviceData
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.view.answer.title.AnswerSelectedDialog
import app.cylania.videoclass.view.answer.title.iml.OnSelectedItemCallback
import app.cylania.widget.ControlWindowsDialog
import app.cylania.widget.dialog.LayerDialog
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.dialog.common.iml.OnOperationResultCallback
import app.cylania.widget.dialog.common.iml.OnSelectedResultCallback
import app.cylania.widget.dialog.common.more.DialogListType
import app.cylania.widget.dialog.common.reward.RewardListDialog
import app.cylania.widget.view.MoreToolsDialog

class DialogsManager {
    companion object {
        /**
         * Created on first access under a lock, so concurrent first callers all get the same
         * manager; it lives for the whole process, so every cached dialog field below outlives a
         * single screen unless unBinder clears it.
         */
        val instance: DialogsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DialogsManager() }

        /**
         * On the JVM the instance property already compiles to a getInstance() getter, so this
         * function is renamed to obtainInstance to avoid a clashing signature; both return the
         * same object.
         */
        @JvmName("obtainInstance")
        fun getInstance(): DialogsManager = instance
    }

    val TAG: String = "DialogsManager"

    /**
     * Each nullable field caches one dialog; null means none has been created since start or since
     * the last unBinder call.
     */
    private var deviceInfoDialog: DeviceInfoDialog? = null
    private var registerListDialog: RegisterListDialog? = null
    private var reNameDialog: ReNameDialog? = null
    private var settingDialog: SettingDialog? = null
    private var leaveClassDialog: LeaveClassDialog? = null
    private var netWarnDialog: NetWarnDialog? = null
    private var recordTipDialog: RecordTipDialog? = null
    private var powerWarnDialog: PowerWarnDialog? = null
    /**
     * Readable from outside but assigned only inside this class, by setOperationDialog and
     * unBinder.
     */
    var operationDialog: OperationDialog? = null
        private set
    private var netStateDialog: NetStateDialog? = null//网络状态对话框
    private var functionDialog: FunctionDialog? = null//操作面板
    private var fixedFunctionDialog: FixedFunctionDialog? = null//固定Title操作面板
    private var toolsMoreDialog: MoreToolsDialog? = null//工具栏
    private var workBoxDialog: ControlWindowsDialog? = null//工作板
    private var commonAlertDialog: CommonAlertDialog? = null//通用对话框
    private var assistantDialog: CommonAlertDialog? = null
    private var reloadClassSessionDialog: CommonAlertDialog? = null // 重连窗口
    private var chatAnnouncementDialog: ChatAnnouncementDialog? = null//公告对话框
    private var seatArrangeEditDialog: SeatArrangeEditDialog? = null
    private var classUseHelpDialog: ClassUseHelpDialog? = null
    /**
     * Public and mutable, so outside code can replace or clear it; getResetToOriginDlg creates a
     * new dialog only when it is null.
     */
    var mResetToOriginDlg: ResetToOriginDialog? = null//重置&原画
    /**
     * Public and mutable like mResetToOriginDlg; getModeDialog creates a new one only when it is
     * null.
     */
    var mModeDialog: ModeDialog? = null
    private var modeTipsDialog: ModeTipsDialog? = null
    private var titleCourseDialog: TitleCourseDialog? = null
    private var fullControlDialog: FullControlDialog? = null//全体控制
    private var rewardListDialog: RewardListDialog? = null//奖励列表对话框

    fun getWorkBoxDialog(
        context: Context,
        useOldClicker: Boolean,
        listener: ControlWindowsDialog.IWorkBoxListener,
        view: View,
    ): ControlWindowsDialog? {
        // All setup runs only when nothing is cached, so the context, clicker flag, anchor view
        // and listener passed on later calls are ignored until unBinder clears the field.
        if (workBoxDialog == null) {
            workBoxDialog = ControlWindowsDialog(context, useOldClicker)
            workBoxDialog?.setTargetView(view, Gravity.TOP)
            workBoxDialog?.touchRestHide = true
            workBoxDialog?.intercept = true
            workBoxDialog?.setIsDismissType(View.INVISIBLE)
            // build() runs before the listener is attached, and both happen only on the first
            // call.
            workBoxDialog?.build()
            workBoxDialog?.setWorkBoxListener(listener)
        }
        return workBoxDialog
    }

    fun getToolsMoreDialog(context: Context, view: View, listener: MoreToolsAdapter.IToolsMoreListener, type: Int? = null): MoreToolsDialog? {
        // The builder, anchor view and type are used only on the first call; a different type
        // passed later has no effect on the cached dialog.
        if (toolsMoreDialog == null) {
            toolsMoreDialog = MoreToolsDialog.MoreToolsBuilder(context, view)
                .setGravity(Gravity.TOP)
                .setDismissType(View.INVISIBLE)
                .setIntercept(true)
                .setTouchRestHide(true)
                .setType(type)
                .build()
        }
        // Set outside the null check, so the listener from the latest call replaces the earlier
        // one.
        toolsMoreDialog?.setItemClickListener(listener)
        return toolsMoreDialog
    }

    fun getSetAssistantDialog(
        context: Context?,
        callBack: CommonAlertDialog.OnCommonClickCallback
    ): CommonAlertDialog? {
        // A separate instance from commonAlertDialog, so the two alerts don't share a callback or
        // the END bottom gravity set below.
        if (assistantDialog == null) {
            assistantDialog = CommonAlertDialog(context)
        }
        // Settings are reapplied and build() rerun on each call, so the callback from the newest
        // call is the one held.
        assistantDialog?.setTargetView(Gravity.CENTER)
        assistantDialog?.setOnCommonClickCallback(callBack)
        assistantDialog?.setBottomGravity(Gravity.END)
        assistantDialog?.touchRestHide = true
        assistantDialog?.build()
        return assistantDialog
    }

    fun getSettingDialog(context: Context?): SettingDialog? {
        if (settingDialog == null) {
            settingDialog = SettingDialog(context)
        }
        // Pads get a centered dialog, other devices one placed to the right; the check is made
        // again on each call.
        if (PhoneDataManager.isPad(context)) {
            settingDialog?.setTargetView(Gravity.CENTER)
        }else{
            settingDialog?.setTargetView(Gravity.RIGHT)
        }
        settingDialog?.touchRestHide = true
        settingDialog?.backgroundShadow = true
        settingDialog?.setIsDismissType(View.INVISIBLE)
        settingDialog?.build()
        return settingDialog
    }

    fun getReNameDialog(
        context: Context?,
        callback: ReNameDialog.OnRenameCallback
    ): ReNameDialog? {
        if (reNameDialog == null) {
            reNameDialog = ReNameDialog(context)
        }
        // Reconfigured and rebuilt on each call; touchRestHide is false here while most getters in
        // this class set it true.
        reNameDialog?.setTargetView(Gravity.CENTER)
        reNameDialog?.setOnRenameCallback(callback)
        reNameDialog?.touchRestHide = false
        reNameDialog?.intercept = true
        reNameDialog?.backgroundShadow = true
        reNameDialog?.setIsDismissType(View.GONE)
        reNameDialog?.build()
        return reNameDialog
    }

    fun getDeviceInfoDialog(context: Context, dataTransformDeviceData: DataTransformDeviceData?): DeviceInfoDialog? {
        if (deviceInfoDialog == null) {
            deviceInfoDialog = DeviceInfoDialog(context)
        }
        deviceInfoDialog?.touchRestHide = true
        // Data is set before build() on every call; a null value is passed through as is.
        deviceInfoDialog?.setDataTransformDeviceData(dataTransformDeviceData)
        deviceInfoDialog?.setIsDismissType(View.GONE)
        deviceInfoDialog?.build()
        return deviceInfoDialog
    }

    fun getRegisterListDialog(context: Context, rlToolLayout: View): RegisterListDialog? {
        if (registerListDialog == null) {
            registerListDialog = RegisterListDialog(context)
        }
        // Pads center the list; elsewhere it is anchored to the right of rlToolLayout, the only
        // use of that argument.
        val isPad = PhoneDataManager.isPad(context)
        if (isPad) {
            registerListDialog?.setTargetView(Gravity.CENTER)
        } else {
            registerListDialog?.setTargetView(rlToolLayout, Gravity.RIGHT)
        }
        registerListDialog?.touchRestHide = false
        registerListDialog?.setIsDismissType(View.INVISIBLE)
        registerListDialog?.build()
        return registerListDialog
    }

    fun getNetDialog(targetView: View?, context: Context?): NetStateDialog? {
        // A null targetView returns null at once, even when a dialog is cached, and leaves the
        // cache unchanged.
        if (targetView == null) {
            LogUtils.i(TAG, "getNetDialog is NUll")
            return null
        }
        // Configured only on the first call that gets past the null check; unlike most getters,
        // build() is not called here.
        if (netStateDialog == null) {
            netStateDialog = NetStateDialog(context)
            netStateDialog?.touchRestHide = true
            netStateDialog?.setIsDismissType(View.GONE)
        }
        return netStateDialog
    }

    fun getClassUseHelpDialog(context: Context, targetView: View): ClassUseHelpDialog {
        if (classUseHelpDialog == null) {
            classUseHelpDialog = ClassUseHelpDialog(context)
            classUseHelpDialog?.touchRestHide = true
            classUseHelpDialog?.intercept = true
            // Size is given in dp and converted to pixels once, at creation: 183 by 136 dp on a
            // pad, 153 by 136 dp elsewhere, with measuring turned off right after.
            classUseHelpDialog?.setLayoutWidthHeight(
                UIUtils.dp2px(
                    context,
                    if (PhoneDataManager.isPad(context)) 183f else 153f
                ),
                UIUtils.dp2px(context, 136f)
            )
            classUseHelpDialog?.setIsMeasureSize(false)
            classUseHelpDialog?.setIsDismissType(View.INVISIBLE)
            classUseHelpDialog?.setTargetView(targetView, Gravity.BOTTOM)
            classUseHelpDialog?.build()
        }
        // Non-null here because the branch above assigned it on the first call; the context and
        // target view of later calls are ignored.
        return classUseHelpDialog!!
    }

    fun getFunctionDialog(context: Context?): FunctionDialog? {
        // A null context returns null without creating a dialog or touching the cache.
        if (context != null) {
            if (functionDialog == null) {
                functionDialog = FunctionDialog(context)
            }
            functionDialog?.touchRestHide = true
            functionDialog?.intercept = true
            functionDialog?.build()
            return functionDialog
        }
        return null
    }

    fun getFixedFunctionDialog(context: Context?): FixedFunctionDialog? {
        // Same null-context rule as getFunctionDialog; touchRestHide is set and build() rerun on
        // each call.
        if (context != null) {
            if (fixedFunctionDialog == null) {
                fixedFunctionDialog = FixedFunctionDialog(context)
            }
            fixedFunctionDialog?.touchRestHide = true
            fixedFunctionDialog?.build()
            return fixedFunctionDialog
        }
        return null
    }

    /**
     * Never cached: every call builds a new dialog that unBinder does not reach, so the caller
     * owns it. An explicit null gravity falls back to Gravity.RIGHT, the same as the default.
     */
    fun getTextColorToolsDialog(context: Context, view: View?, listener: TextColorDialog.ITextColorListener, gravity: Int? = Gravity.RIGHT): BaseLayerDialog {
        return TextColorDialog(context).run {
            setTargetView(view, gravity ?: Gravity.RIGHT)
            touchRestHide = true
            intercept = false
            setIsDismissType(View.INVISIBLE)
            build()
            // Listener is attached after build().
            setTextColorListener(listener)
            this
        }
    }

    /**
     * Same pattern as getTextColorToolsDialog: a new uncached dialog per call, null gravity
     * falling back to Gravity.RIGHT, listener set after build().
     */
    fun getPenColorToolsDialog(context: Context, view: View?, listener: PenColorDialog.IPenColorListener, gravity: Int? = Gravity.RIGHT): BaseLayerDialog {
        return PenColorDialog(context).run {
            setTargetView(view, gravity ?: Gravity.RIGHT)
            touchRestHide = true
            intercept = false
            setIsDismissType(View.INVISIBLE)
            build()
            setPenListener(listener)
            this
        }
    }

    /**
     * A new uncached dialog per call; a null context returns null instead.
     */
    fun getOpenListDialog(context: Context?, view: View): OpenListDialog? {
        return if (context != null) {
            OpenListDialog(context).run {
                setTargetView(view, Gravity.RIGHT)
                touchRestHide = true
                intercept = true
                setIsDismissType(View.INVISIBLE)
                build()
                this
            }
        } else {
            null
        }
    }

    /**
     * One shared alert reconfigured with the latest callback and rebuilt on each call, so two
     * callers using it in turn replace each other's callback.
     */
    fun getCommonAlertDialog(
        context: Context?,
        callBack: CommonAlertDialog.OnCommonClickCallback
    ): CommonAlertDialog? {
        if (commonAlertDialog == null) {
            commonAlertDialog = CommonAlertDialog(context)
        }
        commonAlertDialog?.setTargetView(Gravity.CENTER)
        commonAlertDialog?.setOnCommonClickCallback(callBack)
        commonAlertDialog?.touchRestHide = true
        commonAlertDialog?.build()
        return commonAlertDialog
    }

    /**
     * Created once, then touch and dismiss settings are reapplied and build() rerun on each call.
     */
    fun getRewardDialog(context: Context): RewardListDialog? {
        if (rewardListDialog == null) {
            rewardListDialog = RewardListDialog(context)
        }
        rewardListDialog?.setTouchRestHide(true)
        rewardListDialog?.setIsDismissType(View.GONE)
        rewardListDialog?.build()
        return rewardListDialog
    }

    /**
     * Anchored to the bottom of rlToolLayout on every call, with the value passed on even when it
     * is null.
     */
    fun getModeDialog(context: Context, rlToolLayout: View?): ModeDialog? {
        if (mModeDialog == null) {
            mModeDialog = ModeDialog(context)
        }
        mModeDialog?.setTargetView(rlToolLayout, Gravity.BOTTOM)
        mModeDialog?.intercept = true
        mModeDialog?.touchRestHide = true
        mModeDialog?.setIsDismissType(View.GONE)
        mModeDialog?.build()
        return mModeDialog
    }

    /**
     * A null view returns null before any dialog is made; otherwise a new uncached dialog is
     * tagged with the give-cup list type and the given uId.
     */
    fun getGiveCupDialog(uId: Long, view: View?, context: Context, onSelectedItemCallback: OnSelectedResultCallback?): GiveCupDialog? {
        if (view == null) return null
        return GiveCupDialog(context, onSelectedItemCallback).run {
            setCurrentDialogListType(DialogListType.REGISTER_LIST_GIVE_CUP)
            setUId(uId)
            setIsDismissType(View.GONE)
            touchRestHide = true
            build()
            this
        }
    }

    /**
     * Configured only on the first call, so the context and anchor view of later calls are
     * ignored.
     */
    fun getModeTipsDialog(context: Context, rlToolLayout: View?): ModeTipsDialog? {
        if (modeTipsDialog == null) {
            modeTipsDialog = ModeTipsDialog(context)
            modeTipsDialog?.touchRestHide = false
            modeTipsDialog?.setTargetView(rlToolLayout, Gravity.CENTER)
            modeTipsDialog?.build()
        }
        return modeTipsDialog
    }

    /**
     * Configured once at creation; no target view is set here.
     */
    fun getSeatArrangeEditDialog(context: Context): SeatArrangeEditDialog? {
        if (seatArrangeEditDialog == null) {
            seatArrangeEditDialog = SeatArrangeEditDialog(context)
            seatArrangeEditDialog?.setIsDismissType(View.INVISIBLE)
            seatArrangeEditDialog?.touchRestHide = false
            seatArrangeEditDialog?.intercept = true
            seatArrangeEditDialog?.build()
        }
        return seatArrangeEditDialog
    }

    /**
     * Builds a new, uncached LayerDialog around the caller's content view at the given width and
     * height with measuring off, then sets the dismiss type on the created dialog.
     */
    fun getUserListDialog(context: Context, view: View, width: Int, height: Int): LayerDialog {
        val dialog = LayerDialog(context)
            .layoutView(view)
            .targetView(Gravity.CENTER)
            .layoutWidthHeight(width, height)
            .touchRestHide(true)
            .layoutMeasureSize(false)
            .create()
        dialog.setIsDismissType(View.INVISIBLE)
        return dialog
    }

    fun getTitleCourseDialog(targetView: View, context: Context): TitleCourseDialog {
        if (titleCourseDialog == null) {
            titleCourseDialog = TitleCourseDialog(context)
            titleCourseDialog?.touchRestHide = true
            titleCourseDialog?.intercept = true
            // 190 by 148 dp on a pad, 158 by 132 dp elsewhere, converted to pixels once at
            // creation.
            titleCourseDialog?.setLayoutWidthHeight(
                UIUtils.dp2px(
                    context,
                    if (PhoneDataManager.isPad(context)) 190f else 158f
                ),
                UIUtils.dp2px(
                    context,
                    if (PhoneDataManager.isPad(context)) 148f else 132f
                )
            )
            titleCourseDialog?.setIsMeasureSize(false)
            titleCourseDialog?.setIsDismissType(View.INVISIBLE)
            titleCourseDialog?.setTargetView(targetView, Gravity.BOTTOM)
            titleCourseDialog?.build()
        }
        return titleCourseDialog!!
    }

    /**
     * A new uncached dialog per call, with no anchor view and centered placement.
     */
    fun getCloseAnswerBoardTipDialog(context: Context, data: DataTransformWindowData): CloseAnswerBoardTipDialog {
        return CloseAnswerBoardTipDialog(context, data).apply {
            touchRestHide = false
            setTargetView(null, Gravity.CENTER)
            // 0 is the value of View.VISIBLE.
            setIsDismissType(0)
            build()
        }
    }

    /**
     * A new uncached dialog per call; unlike the tip dialog, no dismiss type is set.
     */
    fun getCloseAnswerBoardDialog(context: Context): CloseAnswerBoardDialog {
        return CloseAnswerBoardDialog(context).apply {
            touchRestHide = false
            setTargetView(null, Gravity.CENTER)
            build()
        }
    }

    /**
     * The context and listener are used only when nothing is cached; because the field is public,
     * outside code that sets it to null makes the next call create a new dialog.
     */
    fun getResetToOriginDlg(context: Context?, listener: ResetToOriginDialog.OnClickListener): ResetToOriginDialog {
        if (mResetToOriginDlg == null) {
            mResetToOriginDlg = ResetToOriginDialog(context)
            mResetToOriginDlg?.touchRestHide = false
            mResetToOriginDlg?.setIsDismissType(View.GONE)
            mResetToOriginDlg?.setListener(listener)
            mResetToOriginDlg?.setTargetView(Gravity.LEFT)
            mResetToOriginDlg?.build()
        }
        return mResetToOriginDlg!!
    }

    fun getAnswerListDialog(
        context: Context?,
        view: View?,
        callback: OnSelectedItemCallback
    ): AnswerSelectedDialog {
        // A new uncached dialog per call; the callback is set after build().
        return AnswerSelectedDialog(context).run {
            setTargetView(view, Gravity.BOTTOM)
            touchRestHide = true
            intercept = true
            setIsDismissType(View.INVISIBLE)
            build()
            setOnSelectedItemCallback(callback)
            this
        }
    }

    fun getReloadClassSessionDialog(context: Context, callBack: CommonAlertDialog.OnCommonClickCallback): CommonAlertDialog {
        // Only the centered placement and touchRestHide are set when the dialog is first created.
        if (reloadClassSessionDialog == null) {
            reloadClassSessionDialog = CommonAlertDialog(context).run {
                setTargetView(Gravity.CENTER)
                touchRestHide = true
                this
            }
        }
        // On every call build() runs first, then the title, subtitle, content text, OK button
        // background and the newest callback are applied to the cached dialog.
        return reloadClassSessionDialog!!.run {
            build()
            setTitle(context.getString(R.string.base_dialog_tip))
            setSubTitle(context.getString(R.string.reload_class_session_prompt_title))
            setSubTitleVisibility(View.VISIBLE)
            setTvContent(context.getString(R.string.reload_class_session_prompt_content))
            setTvOkColor(R.drawable.dialog_leave_leaveclass_btn_sure_bg)
            setOnCommonClickCallback(callBack)
            this
        }
    }

    fun getFullControlDialog(context: Context, targetView: View, callback: FullControlDialog.OnFullControlCallback?): FullControlDialog {
        // Picks the cached dialog or creates and caches a new one; either way it is then anchored
        // to the top of targetView, given the callback, which may be null, and rebuilt.
        return if (fullControlDialog == null) {
            FullControlDialog(context).apply {
                fullControlDialog = this
            }
        } else {
            fullControlDialog!!
        }.run {
            setTargetView(targetView, Gravity.TOP)
            setOnFullControlCallback(callback)
            build()
            this
        }
    }

    /**
     * Created once; centered placement, touch and dismiss settings are reapplied and build() rerun
     * on each call.
     */
    fun getChatAnnouncementDialog(context: Context): ChatAnnouncementDialog? {
        if (chatAnnouncementDialog == null) {
            chatAnnouncementDialog = ChatAnnouncementDialog(context)
        }
        chatAnnouncementDialog?.setTargetView(Gravity.CENTER)
        chatAnnouncementDialog?.touchRestHide = true
        chatAnnouncementDialog?.setIsDismissType(View.GONE)
        chatAnnouncementDialog?.build()
        return chatAnnouncementDialog
    }

    /**
     * These four refresh methods forward to the tools dialog only if it exists; before the first
     * getToolsMoreDialog call or after unBinder they do nothing and the value is not kept.
     */
    fun refreshToolsMoreDialogImRed(isRed: Boolean) {
        toolsMoreDialog?.refreshImRed(isRed)
    }

    fun refreshToolsMoreDialogUserListSize(num: Int) {
        toolsMoreDialog?.refreshUserListNum(num)
    }

    fun refreshToolsMoreGroupDiscussionState(isSelected: Boolean) {
        toolsMoreDialog?.refreshGroupDiscussionState(isSelected)
    }

    fun refreshGroupDiscussionClick(isClick: Boolean) {
        toolsMoreDialog?.refreshGroupDiscussionClick(isClick)
    }

    /**
     * Works like the other getters despite the set prefix: creates once, then replaces the
     * listener, reapplies settings and rebuilds on each call.
     */
    fun setCreateLeave(context: Context?, listener: LeaveClassDialog.ILeaveListener?): LeaveClassDialog? {
        if (leaveClassDialog == null) {
            leaveClassDialog = LeaveClassDialog(context)
        }
        leaveClassDialog?.setListener(listener)
        leaveClassDialog?.setIsDismissType(View.INVISIBLE)
        leaveClassDialog?.setTargetView(Gravity.CENTER)
        leaveClassDialog?.build()
        return leaveClassDialog
    }

    /**
     * Returns the network warning dialog, not netStateDialog; it is created once and rebuilt on
     * each call.
     */
    fun setNetStateDialog(context: Context?): NetWarnDialog? {
        if (netWarnDialog == null) {
            netWarnDialog = NetWarnDialog(context)
        }
        netWarnDialog?.touchRestHide = false
        // Non-null at this point because the line above assigned it whenever it was null.
        netWarnDialog!!.build()
        return netWarnDialog
    }

    fun setRecordTipDialog(context: Context?): RecordTipDialog? {
        // Each call dismisses the previous instance and replaces the cached reference with a new
        // one, so unBinder reaches the only one still held.
        recordTipDialog?.dismiss(View.GONE)
        recordTipDialog = RecordTipDialog(context)
        // Each new instance gets touchRestHide false before build().
        recordTipDialog!!.touchRestHide = false
        recordTipDialog!!.build()
        return recordTipDialog
    }

    /**
     * Only build() is called on each call; no placement or touch settings are applied here.
     */
    fun setPowerLoserDialog(context: Context?): PowerWarnDialog? {
        if (powerWarnDialog == null) {
            powerWarnDialog = PowerWarnDialog(context)
        }
        powerWarnDialog!!.build()
        return powerWarnDialog
    }

    fun setOperationDialog(
        context: Context?,
        callback: OnOperationResultCallback
    ): OperationDialog? {
        // Created once; the callback is replaced and the settings reapplied on each call, and the
        // stored dialog is then readable through operationDialog.
        if (operationDialog == null) operationDialog = OperationDialog(context)
        operationDialog!!.setOperationResultCallback(callback)
        operationDialog!!.setTargetView(Gravity.CENTER)
        operationDialog!!.touchRestHide = true
        operationDialog!!.backgroundShadow = true
        operationDialog!!.setIsDismissType(View.INVISIBLE)
        operationDialog!!.build()
        return operationDialog
    }

    /**
     * Dismisses only the network-state, power-warning and network-warning dialogs, and only those
     * that isShowIng() reports shown; their fields stay set, so the getters reuse them.
     */
    fun sreenCloseDialog() {
        LogUtils.i(TAG, "sreenCloseDialog")
        if (netStateDialog?.isShowIng() == true) {
            netStateDialog?.dismiss(View.GONE)
        }
        if (powerWarnDialog?.isShowIng() == true) {
            powerWarnDialog?.dismiss(View.GONE)
        }
        if (netWarnDialog?.isShowIng() == true) {
            netWarnDialog?.dismiss(View.GONE)
        }
    }

    /**
     * Dismisses every cached dialog with GONE and clears each field, so the next getter call
     * creates a new dialog with the new Context; uncached dialogs such as those from
     * getTextColorToolsDialog are not touched.
     */
    fun unBinder() {
        fixedFunctionDialog?.dismiss(View.GONE)
        fixedFunctionDialog = null

        leaveClassDialog?.dismiss(View.GONE)
        leaveClassDialog = null

        netWarnDialog?.dismiss(View.GONE)
        netWarnDialog = null

        recordTipDialog?.dismiss(View.GONE)
        recordTipDialog = null

        powerWarnDialog?.dismiss(View.GONE)
        powerWarnDialog = null

        operationDialog?.dismiss(View.GONE)
        operationDialog = null

        workBoxDialog?.dismiss(View.GONE)
        workBoxDialog = null

        reNameDialog?.dismiss(View.GONE)
        reNameDialog = null

        settingDialog?.dismiss(View.GONE)
        settingDialog = null

        functionDialog?.dismiss(View.GONE)
        functionDialog = null

        toolsMoreDialog?.dismiss(View.GONE)
        toolsMoreDialog = null

        commonAlertDialog?.dismiss(View.GONE)
        commonAlertDialog = null

        netStateDialog?.dismiss(View.GONE)
        netStateDialog = null

        registerListDialog?.dismiss(View.GONE)
        registerListDialog = null

        deviceInfoDialog?.dismiss(View.GONE)
        deviceInfoDialog = null

        netWarnDialog?.dismiss(View.GONE)
        netWarnDialog = null
        titleCourseDialog?.dismiss(View.GONE)
        titleCourseDialog = null
        seatArrangeEditDialog?.dismiss(View.GONE)
        seatArrangeEditDialog = null
        mResetToOriginDlg?.dismiss(View.GONE)
        mResetToOriginDlg = null
        assistantDialog?.dismiss(View.GONE)
        assistantDialog = null
        reloadClassSessionDialog?.dismiss(View.GONE)
        reloadClassSessionDialog = null
        fullControlDialog?.dismiss(View.GONE)
        fullControlDialog = null
        mModeDialog?.dismiss(View.GONE)
        mModeDialog = null
        rewardListDialog?.dismiss(View.GONE)
        rewardListDialog = null
        classUseHelpDialog?.dismiss(View.GONE)
        classUseHelpDialog = null
        chatAnnouncementDialog?.dismiss(View.GONE)
        chatAnnouncementDialog = null
        modeTipsDialog?.dismiss(View.GONE)
        modeTipsDialog = null
    }

    /**
     * Hides with INVISIBLE but keeps the reference, so the next setCreateLeave call reuses the
     * same dialog.
     */
    fun hideLeaveDialog() {
        leaveClassDialog?.dismiss(View.INVISIBLE)
    }

    /**
     * Keeps the cached tools dialog, so the refresh methods still reach it while it is hidden.
     */
    fun hideToolsMoreDialog() {
        toolsMoreDialog?.dismiss(View.INVISIBLE)
    }
}

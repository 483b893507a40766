/*
 * Holds the classroom screen's views and dialogs and connects their callbacks back to itself. It
 * turns user actions into updates of the shared seat state in ClassConfigManager and into calls on
 * OnNeedActivityCallback. Those actions include switching between classic and single seat modes,
 * opening or stowing the seat drawer, rotating seats, and toggling blackboard layout, video and
 * graffiti. Call initObject before initView and checkSingleModeManager, because both read
 * mContext. checkSingleModeManager also needs initView to have run, since it hands videoShowLayout
 * to the SingleModeManager. Nearly every call is null-safe, so a missing view or callback silently
 * skips that step instead of failing. unBinder drops the references and unbinds the shared
 * singletons.
 */
package app.cylania.videoclass.control

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ToastUtils
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.DataCreateManager
import app.cylania.videoclass.control.classdata.DataTransformMoveData
import app.cylania.videoclass.control.classdata.DataTransformUserData
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.control.obj.OnNeedActivityCallback
import app.cylania.videoclass.control.obj.OnOperationImp
import app.cylania.videoclass.control.operation.OperationManager
import app.cylania.videoclass.control.registerList.RegisterListManager
import app.cylania.videoclass.control.singleMode.SingleModeManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.presenter.BrowserPresenterManager
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.presenter.GroupPresenterManager
import app.cylania.videoclass.view.FunctionLayout
import app.cylania.videoclass.view.calssVideo.SeatArrangeMode
import app.cylania.videoclass.view.calssVideo.SeatLayout
import app.cylania.videoclass.view.calssVideo.SeatSingleModeLayout
import app.cylania.videoclass.view.calssVideo.VideoShowLayout
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.SeatModeState
import app.cylania.videoclass.view.title.SeatTopLayout
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.FixedFunctionDialog
import app.cylania.widget.dialog.common.FunctionDialog
import app.cylania.widget.dialog.common.OpenListDialog
import app.cylania.widget.dialog.common.SeatArrangeEditDialog
import app.cylania.widget.dialog.common.group.GroupDiscussionManager
import unnamed.ClickDispatcher

/**
 * Keeps no state of its own beyond these references; seat mode, drawer mode and change-mode
 * progress are all read from and written to ClassConfigManager.
 */
class ObjectInitManager {
    var mSeatTopLayout: SeatTopLayout? = null
    var mForScreenSwitch: CheckBox? = null
    var funLayout: FunctionLayout? = null
    var videoToolsLayout //功能栏，案件栏（画笔，工具在的栏）
        : View? = null
    var videoShowLayout: VideoShowLayout? = null
    private var videoToolsList //功能列表
        : View? = null
    private var seatLayout: SeatLayout? = null
    private var seatSingleModeLayout: SeatSingleModeLayout? = null
    var functionDialog: FunctionDialog? = null
    var fixedFunctionDialog: FixedFunctionDialog? = null
    var mDataTransformUserData: DataTransformUserData? = null
    var mOnNeedActivityCallback: OnNeedActivityCallback? = null
    var openListDialog: OpenListDialog? = null
    var mSingleModeManager: SingleModeManager? = null
    var mContext: Context? = null
    var mGroupPresenterManager: GroupPresenterManager? = null
    var mBrowserPresenterManager: BrowserPresenterManager? = null
    val TAG: String = "ObjectInitManager"

    /**
     * Hands the same instance to the RegisterListManager singleton, so both sides see the same
     * user data; passing null clears it in both places.
     */
    fun setDataTransformUserData(dataTransformUserData: DataTransformUserData?) {
        mDataTransformUserData = dataTransformUserData
        RegisterListManager.getInstance().setDataTransformUserData(mDataTransformUserData)
    }

    /**
     * Must run before initView and checkSingleModeManager, which use mContext for dp conversion,
     * the pad check and creating SingleModeManager.
     */
    fun initObject(context: Context) {
        this.mContext = context
    }

    fun initView(
        videoShowLayout: VideoShowLayout,
        seatTopLayout: SeatTopLayout,
        forScreenSwitch: CheckBox,
        funLayout: FunctionLayout,
        videoToolsLayout: View,
        videoToolsList: View,
        seatLayout: SeatLayout
    ) {
        this.videoShowLayout = videoShowLayout
        this.mSeatTopLayout = seatTopLayout
        this.mForScreenSwitch = forScreenSwitch
        this.funLayout = funLayout
        this.videoToolsLayout = videoToolsLayout
        this.videoToolsList = videoToolsList
        this.seatLayout = seatLayout
        // Registers the layout with SeatChangeLayoutManager so that later needRefreshView calls
        // reach it.
        SeatChangeLayoutManager.INSTANCE.addVideoShowLayout(videoShowLayout)
        // Pads place the screen switch lower (112dp) than phones (80dp).
        if (PhoneDataManager.isPad(mContext)) {
            this.mForScreenSwitch?.y = UIUtils.dp2px(mContext, 112f).toFloat()
        } else {
            this.mForScreenSwitch?.y = UIUtils.dp2px(mContext, 80f).toFloat()
        }
        // The view may not be laid out yet, so it is measured with unconstrained specs to get its
        // natural width before positioning it.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        this.mForScreenSwitch?.measure(widthSpec, heightSpec)

        // Right-aligns the switch inside the left margin. For example, a 1920 px screen width, a
        // margin of 40 and a measured width of 200 give x = 1920 - 40 - 200 = 1680.
        this.mForScreenSwitch?.measuredWidth?.let {
            this.mForScreenSwitch?.x =
                (CalculateCourseUtils.getInstance().mSreenWidth -
                        CalculateCourseUtils.getInstance().mMaginLeft
                        - it).toFloat()
        }
        this.mForScreenSwitch?.setOnClickListener(
            ClickDispatcher(this, 11)
        )
        // Each wrapper callback receives this manager, so events from the blackboard, the function
        // bar and the seat top bar are routed back into the methods below.
        this.videoShowLayout?.setOnBbResultCallback(VideoBbResultCallback(this))
        this.funLayout?.setRelatedView(this.videoToolsLayout, this.videoToolsList)
        this.funLayout?.setOnFunctionCallback(FunctionLayoutCallback(this))

        this.mSeatTopLayout?.setOnSeatTopClickCallback(SeatLayoutCallback(this))
    }

    /**
     * Creates SingleModeManager only on the first call and reuses it afterwards. The layout, the
     * zoom view and both callback objects are still replaced on every call.
     */
    fun checkSingleModeManager(smLLayout: SeatSingleModeLayout, ivZoomBlackboard: ImageView) {
        seatSingleModeLayout = smLLayout
        if (mSingleModeManager == null) {
            mSingleModeManager = SingleModeManager(mContext)
        }
        mSingleModeManager?.setCbZoomBlackboard(ivZoomBlackboard)
        mSingleModeManager?.addView(smLLayout, videoShowLayout)
        smLLayout.setOnSingleModeSetCallback(object : SeatSingleModeLayout.OnSingleModeSetCallback {
            override fun onMove(moveValue: Float) {
                videoShowLayout?.moveSingleMode(moveValue)
            }

            override fun onShowSetting(view: View, alignmentRect: Rect) {
                LogUtils.i(TAG, "checkSingleModeManager onShowSetting")
                mSingleModeManager?.openSingleSetDialog(
                    view,
                    alignmentRect,
                    if (mDataTransformUserData != null) mDataTransformUserData!!.allSize else 0,
                    true,
                    isBlackboardFull
                )
            }

            // Moves the shared seat state to SINGLE_OPEN. From CLASSIC_TO_SINGLE, the views
            // refresh while the old state is still set. From SINGLE_CLOSE or SEAT_DEFAULT, the
            // state changes first and then the views refresh. Any other state is only logged.
            override fun onOpenFinish() {
                if (ConstantUtils.isSeatModeInSingle()) {
                    when (ClassConfigManager.currentSeatMode) {
                        SeatModeState.CLASSIC_TO_SINGLE -> {
                            SeatChangeLayoutManager.INSTANCE.needRefreshView()
                            ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_OPEN
                        }

                        SeatModeState.SINGLE_CLOSE, SeatModeState.SEAT_DEFAULT -> {
                            ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_OPEN
                            SeatChangeLayoutManager.INSTANCE.needRefreshView()
                        }

                        else -> {
                            LogUtils.i(
                                TAG,
                                "checkSingleModeManager onOpenFinish default" + ClassConfigManager.currentSeatMode
                            )
                        }
                    }
                }
                LogUtils.i(
                    TAG, "checkSingleModeManager  onOpenFinish" + ClassConfigManager.isChangeMode
                )
                // Advances the change-mode progress after the drawer opens: 3 becomes 4 and 5
                // becomes 6. Every other value is left as is.
                if (ClassConfigManager.isChangeMode == 3) ClassConfigManager.updateChangeMode(4)
                if (ClassConfigManager.isChangeMode == 5) ClassConfigManager.updateChangeMode(6)
                mSingleModeManager?.updateBlackboardZoomVisibility()
                // Marks the seat settings as needing a save after every open.
                ClassConfigManager.isSubNeedSave = true
            }

            // Mirrors onOpenFinish, but moves the state to SINGLE_CLOSE and advances only change
            // mode 3. A value of 5 is not touched here.
            override fun onCloseFinish() {
                LogUtils.i(
                    TAG, "checkSingleModeManager onCloseFinish" +
                            ClassConfigManager.currentSeatMode
                )
                if (ConstantUtils.isSeatModeInSingle()) {
                    when (ClassConfigManager.currentSeatMode) {
                        SeatModeState.CLASSIC_TO_SINGLE -> {
                            SeatChangeLayoutManager.INSTANCE.needRefreshView()
                            ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_CLOSE
                        }

                        SeatModeState.SINGLE_OPEN, SeatModeState.SEAT_DEFAULT -> {
                            ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_CLOSE
                            SeatChangeLayoutManager.INSTANCE.needRefreshView()
                        }

                        else -> {
                            LogUtils.i(
                                TAG, "checkSingleModeManager onCloseFinish default" +
                                        ClassConfigManager.currentSeatMode
                            )
                        }
                    }
                }
                if (ClassConfigManager.isChangeMode == 3) ClassConfigManager.updateChangeMode(4)
                val dataCreateManager: DataCreateManager? = ClassDataManager.getInstance().mDataCreateManager
                // Looks up the move data of the group the user entered; it may be absent, in which
                // case only the flags below change.
                val dataTransformMoveData: DataTransformMoveData? =
                    dataCreateManager?.byGroupIdFindDataTransformMoveData(ClassConfigManager.enterGroupId)

                // A sync request pending at 1 becomes 2 and calls refreshSys(false); one at 3
                // becomes 4 and calls refreshSys(true). The flag advances even when no move data
                // was found.
                if (ConstantUtils.isSeatModeInSingle()) {
                    if (ClassConfigManager.needSeatFinishSys == 1) {
                        ClassConfigManager.needSeatFinishSys = 2
                        if (dataTransformMoveData != null) {
                            dataTransformMoveData.refreshSys(false)
                        }
                    } else if (ClassConfigManager.needSeatFinishSys == 3) {
                        ClassConfigManager.needSeatFinishSys = 4
                        if (dataTransformMoveData != null) {
                            dataTransformMoveData.refreshSys(true)
                        }
                    }
                }

                // After closing, classic mode shows the classic seat layout again, while single
                // mode only re-decides whether the screen switch is visible.
                if (ConstantUtils.isSeatModeInClassic()) {
                    openSeatMode()
                } else {
                    updateScreenSwitchVisibility()
                }
                mSingleModeManager?.updateBlackboardZoomVisibility()
                ClassConfigManager.isSubNeedSave = true
            }

            override fun onCloseSeat() {
                mOnOperationImp?.closeSeat()
                LogUtils.i(TAG, "checkSingleModeManager onCloseSeat")
                doSwitchSeatState()
            }

            override fun onReadyOpen() {
                LogUtils.i(TAG, "checkSingleModeManager  onReadyOpen")
                // Hides the screen switch while the drawer opens; updateScreenSwitchVisibility
                // decides later whether it comes back.
                mForScreenSwitch?.visibility = View.GONE
            }

            override fun onSeatStateChange() {
                mOnNeedActivityCallback?.refreshLayout()
            }
        })
        mSingleModeManager?.setSeatArrangeEditCallback(object : SeatArrangeEditDialog.SeatArrangeEditCallback {
            // Rotation goes through the same seat-count check as the other entry points; this
            // handler returns false.
            override fun onSeatRotate(): Boolean {
                manualRotateEvent()
                return false
            }

            override fun onSwitchTimingSeatRotateCheckChanged(
                checked: Boolean,
                maxNumber: Int
            ): Boolean {
                // Takes the same path as every automatic-rotation request, with the seat-count
                // check.
                autoRotateEvent()
                return false
            }

            override fun onSeatArrangeSwitchChecked(mode: SeatArrangeMode): Boolean {
                // Unlike the rotation handlers, this one returns true.
                doRequestSetSingle(mode)
                return true
            }

            override fun onBlackboardZoom() {
                // While the screen is open, zooming is handed to the activity's float layout;
                // otherwise the drawer is toggled here.
                if (ClassConfigManager.isScreenOpen) {
                    mOnNeedActivityCallback?.onOpenFloatLayout()
                } else {
                    onClickBlackboardZoom()
                }
            }

            override fun onAtMostMembersNumChanged(
                number: Int,
                mode: SeatArrangeMode
            ): Boolean {
                mOnNeedActivityCallback?.onAtMostMembersNumChanged(number, mode)
                return false
            }

            override fun onSeatStowed(): Boolean {
                // While the screen is open, the activity closes the seat; otherwise the operation
                // object closes it and the drawer state switches here. This handler always returns
                // true.
                if (ClassConfigManager.isScreenOpen) {
                    mOnNeedActivityCallback?.onCloseSeat()
                } else {
                    mOnOperationImp?.closeSeat()
                    doSwitchSeatState()
                }
                return true
            }
        })
    }

    /**
     * isRotationLack shows a toast each time it is true, so a refused rotation always tells the
     * user why.
     */
    internal fun autoRotateEvent() {
        if (!isRotationLack) {
            mOnNeedActivityCallback?.onAutoRotate()
        }
    }

    internal fun manualRotateEvent() {
        if (!isRotationLack) {
            mOnNeedActivityCallback?.onManualRotate()
        }
    }

    /**
     * Ignores a repeat tap within 500 ms, so the seat is closed at most once per burst of taps.
     */
    internal fun closeSeatEvent() {
        // 防止快速重复点击
        if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
            mDataTransformUserData?.handlerScreenCloseSeat()
            mOnOperationImp?.closeSeat()
        }
    }

    internal fun doBackSeat() {
        LogUtils.i(TAG, "click backSeat")
        ReportHandler.getInstance().sendBackSeat()
        // Clears every blackboard view, flagged as an action taken by this user.
        videoShowLayout?.removeAllBlackboardView(ConstantUtils.IS_MYSLEF_CONTROL_TRUE)
    }

    /**
     * Flips the layout mode, then reads it back to pick the activity call. For example, false
     * becomes true, which is read as free layout and calls onExitNineGrids. If the mode is null,
     * both steps only log.
     */
    internal fun doChangeLayout() {
        LogUtils.i(TAG, "click doChangeLayout")
        val isFree: Boolean? = videoShowLayout?.currentLayoutMode
        if (isFree != null) {
            videoShowLayout?.setCurrentLayoutMode(!isFree)
            videoShowLayout?.setChangeLayout(ConstantUtils.IS_MYSLEF_CONTROL_TRUE)
            LogUtils.i(TAG, "click doChangeLayout== isFree =" + isFree + "&mFunctionDialog=" + functionDialog)
            functionDialog?.setCurrentLayout(!isFree)
        } else {
            LogUtils.i(TAG, "click doChangeLayout== isFree isNull")
        }
        val isCurrentFree: Boolean? = videoShowLayout?.currentLayoutMode
        if (isCurrentFree != null) {
            if (isCurrentFree) {
                mOnNeedActivityCallback?.onExitNineGrids()
            } else {
                mOnNeedActivityCallback?.onEnterNineGrids()
            }
        } else {
            LogUtils.i(TAG, "click doChangeLayout== isCurrentFree isNull")
        }
    }

    /**
     * Each branch fires only when the requested mode differs from the current one. A single-line
     * request checks the row mode while the screen is open and the single mode otherwise. Choosing
     * CLASSIC while already classic does nothing.
     */
    internal fun doRequestSetSingle(mode: SeatArrangeMode) {
        LogUtils.i(
            TAG, "doRequestSetSingle===mode=" + mode
                    + "seatMode=" + ClassConfigManager.seatMode
        )
        if (ClassConfigManager.isScreenOpen) {
            //点击单行
            if (!ConstantUtils.isSeatModeInRow() && mode == SeatArrangeMode.SINGLE_LINE) {
                mOnNeedActivityCallback?.onSwitchRow()
            }
        } else {
            //点击单行
            if (!ConstantUtils
                    .isSeatModeInSingle() && mode == SeatArrangeMode.SINGLE_LINE
            ) {
                mOnNeedActivityCallback?.switchSingleMode()
            }
        }

        //点击单列
        if (!ConstantUtils.isSeatModeInColumn() && mode == SeatArrangeMode.SINGLE_COLUMN) {
            mOnNeedActivityCallback?.onSwitchColumn()
        }

        //点击自由视频
        if (!ConstantUtils.isSeatModeInClassic()
            && mode == SeatArrangeMode.CLASSIC
        ) {
            mOnNeedActivityCallback?.switchClassicMode()
        }
    }

    /**
     * Same pattern as doChangeLayout: toggle the video flag, then use the value read back to tell
     * the activity it is shown or hidden.
     */
    internal fun doShowVideoState() {
        LogUtils.i(TAG, "click doShowVideoState")
        val isShow: Boolean? = videoShowLayout?.currentVideoIsShow
        if (isShow != null) {
            videoShowLayout?.setIsShowVideo(!isShow)
            videoShowLayout?.setIsShow(ConstantUtils.IS_MYSLEF_CONTROL_TRUE)
            functionDialog?.setCurrentVideo(!isShow)
        } else {
            LogUtils.i(TAG, "click doShowVideoState== isShow isNull")
        }
        val isCurrentShow: Boolean? = videoShowLayout?.currentVideoIsShow
        if (isCurrentShow != null) {
            if (isCurrentShow) {
                mOnNeedActivityCallback?.onSetVideoShow()
            } else {
                mOnNeedActivityCallback?.onSetVideoHidden()
            }
        } else {
            LogUtils.i(TAG, "click doShowVideoState== isCurrentShow isNull")
        }
    }

    /**
     * Works on the window data stored under group id 0. graffitiDataState decides whether graffiti
     * opens on the current blackboards or closes, and the blackboard graffiti is refreshed either
     * way.
     */
    internal fun doVideoGraffiti() {
        val dataCreateManager: DataCreateManager? = ClassDataManager.getInstance().mDataCreateManager
        val dataTransformWindowData: DataTransformWindowData? =
            dataCreateManager?.byGroupIdFindDataTransformWindowData(0L)
        if (ClassConfigManager.graffitiDataState) {
            dataTransformWindowData?.openGraffiti(videoShowLayout?.mBlackboardList)
        } else {
            dataTransformWindowData?.closeGraffiti()
        }
        videoShowLayout?.refreshBlackboardGraffiti()
    }

    /**
     * A null layout leaves any earlier dialog in place; otherwise the dialog is fetched again and
     * its layer callback is set.
     */
    internal fun getOpenListDialog(layout: FunctionLayout?) {
        if (layout != null) {
            openListDialog = DialogsManager.instance.getOpenListDialog(mContext, layout)
            openListDialog?.setLayerResultCallback(OpenListDialogLayerCallback(this))
        }
    }

    /**
     * Drawer mode 0 means the seat drawer is open, so the tap closes it (doSwitchSeatState sets
     * mode 1). Mode 1 opens it (openSingleSeatLayout sets mode 0). Any other value only refreshes
     * the checkbox.
     */
    internal fun onClickBlackboardZoom() {
        LogUtils.i(TAG, "onClickBlackboardZoom click")
        if (ClassConfigManager.seatSingleDrawerMode == 0) {
            LogUtils.i(TAG, "onClickBlackboardZoom close")
            doSwitchSeatState()
            ReportHandler.getInstance().reportSingleModeCloseSelfSeat()
        } else if (ClassConfigManager.seatSingleDrawerMode == 1) {
            LogUtils.i(TAG, "onClickBlackboardZoom open")
            openSingleSeatLayout()
            ReportHandler.getInstance().reportSingleModeOpenSelfSeat()
        }
        mSingleModeManager?.updateBlackboardZoomCheckBox()
    }

    /**
     * Shows the classic seat layout, then has the activity re-lay out before the user data handles
     * the seat opening.
     */
    internal fun openSeatMode() {
        seatLayout?.visibility = View.VISIBLE
        mOnNeedActivityCallback?.refreshLayout()
        mDataTransformUserData?.handlerScreenOpenSeat()
    }

    internal fun showFixedDialog() {
        fixedFunctionDialog = DialogsManager.instance.getFixedFunctionDialog(mContext)
        // The target value is passed through unchanged.
        fixedFunctionDialog?.setTargetView(17)
        fixedFunctionDialog?.setOnFunctionClickCallback(FixedDialogCallback(this))
        fixedFunctionDialog?.show()
        // Runs after show() because updateManualRotation only touches the dialog while it is
        // showing.
        updateManualRotation()
    }

    /**
     * Builds the dialog from the live blackboard state. Layout and video buttons are enabled only
     * when at least one blackboard exists. If the layout or video flag is null, that button is
     * left unset.
     */
    internal fun showFunDialog() {
        functionDialog = DialogsManager.instance.getFunctionDialog(mContext)
        val isFree: Boolean? = videoShowLayout?.currentLayoutMode
        val isShow: Boolean? = videoShowLayout?.currentVideoIsShow
        val blackboardNum: Int? = videoShowLayout?.mBlackboardList?.size
        if (isFree != null) {
            functionDialog?.setCurrentLayout(isFree)
            if (blackboardNum != null) {
                functionDialog?.setFunLayoutClickState(blackboardNum > 0, isFree)
            }
        }
        if (isShow != null) {
            functionDialog?.setCurrentVideo(isShow)
            if (blackboardNum != null) {
                functionDialog?.setFunVideoClickState(blackboardNum > 0, isShow)
            }
        }
        if (blackboardNum != null) {
            functionDialog?.setCurrentStepDown(blackboardNum)
        }
        functionDialog?.setOnBbFunctionCallback(FunDialogCallback(this))
        functionDialog?.setTargetView(funLayout?.mIvBlackboardFun, 5)
        functionDialog?.setLayerResultCallback(FunDialogLayerCallback(this))
        functionDialog?.show()
    }

    /**
     * Refreshes the register list only when the count crosses the limit of 9. For example, 8 to 9
     * refreshes, 9 to 10 does not, and 9 back to 8 refreshes again.
     */
    internal fun updateRegister(currentBbNum: Int) {
        LogPathUtils.setLogIsRegister_I(TAG, "currentBbNum:%d", currentBbNum)
        if (currentBbNum >= 9) {
            if (!RegisterListManager.getInstance().mIsBBMoreMax) {
                RegisterListManager.getInstance().onRefresh()
            }
            RegisterListManager.getInstance().mIsBBMoreMax = true
        } else {
            if (RegisterListManager.getInstance().mIsBBMoreMax) {
                RegisterListManager.getInstance().onRefresh()
            }
            RegisterListManager.getInstance().mIsBBMoreMax = false
        }
    }

    /**
     * 切换席位状态
     */
    fun doSwitchSeatState() {
        mOnNeedActivityCallback?.switchModeBeforeNeedSaveData()
        if (ClassConfigManager.seatSingleDrawerMode != 1) {
            ClassConfigManager.updateSeatSingleDrawerMode(1)
            mSingleModeManager?.updateStateChange()
        }
        seatSingleModeLayout?.closeSeatLayout()
    }

    /**
     * Reopens the single-mode seat drawer after another drawer closes, but only in single mode.
     */
    fun onDrawerClosedFinish() {
        LogUtils.i(TAG, "onDrawerClosedFinish")
        if (ConstantUtils.isSeatModeInSingle()) {
            mSingleModeManager?.openSingleSeatLayout()
        }
    }

    fun onPlatformCount() {
        mSingleModeManager?.onPlatformCount()
    }

    /**
     * Resets the change-mode progress to 1 unless it is 5 or -1, then closes the single seat
     * layout.
     */
    fun handlerCloseSingleMode() {
        if (ClassConfigManager.isChangeMode != 5) {
            if (ClassConfigManager.isChangeMode != -1) {
                ClassConfigManager.updateChangeMode(1)
            }
        }
        LogUtils.i(TAG, "closeSingleMode")
        mSingleModeManager?.closeSingleSeatLayout()
    }

    /**
     * Saves data first. isForce re-applies drawer mode 0 and its state update even when the mode
     * is already 0; the layout is opened in every case.
     */
    fun openSingleSeatLayout(isForce: Boolean = false) {
        mOnNeedActivityCallback?.switchModeBeforeNeedSaveData()
        if (ClassConfigManager.seatSingleDrawerMode != 0 || isForce) {
            ClassConfigManager.updateSeatSingleDrawerMode(0)
            mSingleModeManager?.updateStateChange()
        }
        mSingleModeManager?.openSingleSeatLayout()
    }

    /**
     * Clears pending video events and shows the layout that matches the seat mode before acting on
     * the change-mode progress.
     */
    fun handlerOpenSingleMode() {
        LogUtils.i(
            TAG,
            "handlerOpenSingleMode----" +
                    "打开单行模式" + "mode=" + ClassConfigManager.isChangeMode +
                    "seatMode=" + ClassConfigManager.seatMode
        )
        videoShowLayout?.mVideoItemAdapter?.clearEventList()
        refreshSeatModeChange()
        if (ClassConfigManager.isChangeMode == 3) {
            LogUtils.i(TAG, "classicSwitchSingle")
            // Re-applies the value 3 it already has, then hides the classic seat layout and has
            // the activity re-lay out.
            ClassConfigManager.updateChangeMode(3)
            LogUtils.i(TAG, "closeSeatMode")
            seatLayout?.visibility = View.GONE
            mDataTransformUserData?.handlerScreenCloseSeat()
            mOnNeedActivityCallback?.refreshLayout()
            mSingleModeManager?.updateBt()
        }
        if (ClassConfigManager.isChangeMode == 5) {
            // Progress 5 forces the drawer open even if drawer mode is already 0.
            openSingleSeatLayout(true)
        }
    }

    /**
     * Shows exactly one of the two seat layouts. If the mode is neither single nor classic, both
     * views keep their visibility.
     */
    fun refreshSeatModeChange() {
        val seatModeInSingle: Boolean = ConstantUtils.isSeatModeInSingle()
        if (seatModeInSingle) {
            LogPathUtils.setLogIsJoinClass_I(TAG, "refreshSeatModeChange=== InSingle")
            seatSingleModeLayout?.visibility = View.VISIBLE
            seatLayout?.visibility = View.GONE
            mSingleModeManager?.updateBlackboardZoomVisibility()
        } else if (ConstantUtils.isSeatModeInClassic()) {
            LogPathUtils.setLogIsJoinClass_I(TAG, "refreshSeatModeChange=== InClassic")
            seatSingleModeLayout?.visibility = View.GONE
            seatLayout?.visibility = View.VISIBLE
            mSingleModeManager?.updateBlackboardZoomVisibility()
        }
    }

    /**
     * Pushes the rotation state to the top bar, to the fixed dialog only while it is showing, and
     * to the single-mode manager.
     */
    fun isClassAutoRotationOnClick(isOnClick: Boolean, isAutoRotation: Boolean) {
        LogUtils.i(
            TAG, "isClassAutoRotationOnClick isOnClick: " + isOnClick +
                    ", isAutoRotation: " + isAutoRotation
        )
        mSeatTopLayout?.updateAutoIv(isOnClick, isAutoRotation)
        mSeatTopLayout?.updateManualIv(isOnClick)
        if (fixedFunctionDialog?.isShowIng() == true) {
            fixedFunctionDialog?.updateManualRotation(isOnClick)
            fixedFunctionDialog?.updateAutoRotation(isOnClick, isAutoRotation)
        }
        mSingleModeManager?.updateSeatRotateStatus()
    }

    /**
     * 更新手动旋转视频
     */
    fun updateManualRotation() {
        val userNum = if (mDataTransformUserData != null) mDataTransformUserData!!.studentSize else 0
        val disabled: Boolean =
            if (ClassConfigManager.seatMode == 1 ||
                ClassConfigManager.seatMode == 2
            ) {
                //设置为单行单列时需要将旋转置灰
                true
            } else {
                userNum <= ClassConfigManager.maxLimit
            }
        if (fixedFunctionDialog?.isShowIng() == true) {
            fixedFunctionDialog?.updateManualRotation(!disabled)
            fixedFunctionDialog
                ?.updateAutoRotation(!disabled, mDataTransformUserData?.isRotating ?: false)
        }
        mSeatTopLayout?.updateManualIv(!disabled)
        mSeatTopLayout?.updateAutoIv(!disabled, mDataTransformUserData?.isRotating ?: false)
    }

    /**
     * Uses the same student count test as updateManualRotation but ignores the seat mode, and
     * shows a toast on each true result.
     */
    val isRotationLack: Boolean
        /**
         * 判断人数是否不足以旋转
         *
         * @return 人数不足时为 true
         */
        get() {
            val userNum = if (mDataTransformUserData != null) mDataTransformUserData!!.studentSize else 0
            val disabled = userNum <= ClassConfigManager.maxLimit
            if (disabled) {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_setting_rotation_lack_of_person))
            }
            return disabled
        }

    /**
     * 刷新课件按钮
     */
    fun refreshCourseBtn() {
        funLayout?.showCourseWare()
    }

    /**
     * Acts only in single mode: the switch is shown for a teaching role while the single-mode seat
     * is not open, and hidden otherwise. In other modes its visibility is left unchanged.
     */
    fun updateScreenSwitchVisibility() {
        if (ConstantUtils.isSeatModeInSingle()) {
            if (ConstantUtils.isTeach(ClassConfigManager.roleType)
                && !ConstantUtils.isSeatStateInSingle()
            ) {
                mForScreenSwitch?.visibility = View.VISIBLE
            } else mForScreenSwitch?.visibility = View.GONE
        }
    }

    fun updateSeatTopUi() {
        mSeatTopLayout?.updateUi()
        // The fixed dialog is updated only while it is showing; a closed one gets its state when
        // it opens.
        if (fixedFunctionDialog?.isShowIng() == true) {
            fixedFunctionDialog?.updateBackFixed()
        }
    }

    fun updateSwitchModel() {
        mSeatTopLayout?.updateShowSpeaker()
        if (fixedFunctionDialog?.isShowIng() == true) {
            fixedFunctionDialog?.updateShowSpeaker()
        }
    }

    /**
     * Uses the general set dialog, whereas the single-mode layout callback opens the single-mode
     * variant, with the same size and full-screen arguments.
     */
    fun openSwitchDialog(view: View, alignmentRect: Rect) {
        mSingleModeManager?.openSetDialog(
            view,
            alignmentRect,
            if (mDataTransformUserData != null) mDataTransformUserData!!.allSize else 0,
            true,
            isBlackboardFull
        )
    }

    /**
     * The divider shows only in single mode with the drawer open (mode 0), placed at the seat
     * height from the course layout data. In every other case it is hidden.
     */
    fun updateSingleSeatLine(viewSeatSingleLineView: View?) {
        if (ConstantUtils.isSeatModeInSingle()) {
            if (ClassConfigManager.seatSingleDrawerMode == 0) {
                viewSeatSingleLineView?.visibility = View.VISIBLE
                val classInfo: ClassInfo = CalculateCourseUtils.getInstance().classInfo
                viewSeatSingleLineView?.y = classInfo.seatHeight.toFloat()
            } else {
                viewSeatSingleLineView?.visibility = View.GONE
            }
        } else {
            viewSeatSingleLineView?.visibility = View.GONE
        }
    }

    fun updateBlackboardZoomVisibility() {
        mSingleModeManager?.updateBlackboardZoomVisibility()
    }

    fun hideCourseList() {
        // Dismisses the list dialog and leaves it invisible, not gone.
        openListDialog?.dismiss(View.INVISIBLE)
    }

    fun resetGroup(oldGroupId: Long, newGroupId: Long) {
        openListDialog?.checkGroup(oldGroupId, newGroupId)
    }

    fun dismissSeatArrangeEditDialog() {
        mSingleModeManager?.dismissSeatArrangeEditDialog()
    }

    fun setOnNeedActivityCallback(callback: OnNeedActivityCallback) {
        mOnNeedActivityCallback = callback
    }

    /**
     * Also passes the current full-screen flag so the manager can decide on seat visibility.
     */
    fun refreshAllSize(size: Int) {
        mSingleModeManager?.refreshAllSize(size, isBlackboardFull)
    }

    /**
     * Every assignment, even of the same value, is pushed to SingleModeManager together with the
     * member count (0 without user data).
     */
    var isBlackboardFull = false // 白板处于全屏时，隐藏席位
        set(value) {
            field = value
            mSingleModeManager?.refreshBlackboardFull(
                if (mDataTransformUserData != null) mDataTransformUserData!!.allSize else 0,
                value
            )
        }

    /**
     * Progress 1 advances to 2 once a drawer has opened; other values are left alone.
     */
    fun onDrawerOpenFinish() {
        if (ClassConfigManager.isChangeMode == 1) ClassConfigManager.updateChangeMode(2)
    }

    /**
     * Refreshes the role-dependent UI pieces and closes the arrange dialog so it cannot stay open
     * under the new role.
     */
    fun refreshRoleType(data: UserData, size: Int) {
        funLayout?.refreshBlackboardFun(size)
        seatSingleModeLayout?.updateRole()
        updateScreenSwitchVisibility()
        dismissSeatArrangeEditDialog()
    }

    /**
     * After this call the dropped references make most methods no-ops until initObject and
     * initView run again. mOnOperationImp is nulled too, so seat closing through it stops until it
     * is reassigned. The group and browser presenter managers are left for their own unregister
     * methods.
     */
    fun unBinder() {
        if (fixedFunctionDialog != null) {
            fixedFunctionDialog = null
        }
        if (functionDialog != null) {
            functionDialog = null
        }
        if (videoShowLayout != null) {
            videoShowLayout = null
        }
        if (mSeatTopLayout != null) {
            mSeatTopLayout = null
        }
        if (mForScreenSwitch != null) {
            mForScreenSwitch = null
        }
        if (funLayout != null) {
            funLayout = null
        }
        if (videoToolsLayout != null) {
            videoToolsLayout = null
        }
        if (mOnOperationImp != null) {
            mOnOperationImp = null
        }
        if (mContext != null) {
            mContext = null
        }
        if (mDataTransformUserData != null) {
            mDataTransformUserData = null
        }
        if (mSingleModeManager != null) {
            // The manager is unbound before its reference is dropped, so it can release what it
            // holds.
            mSingleModeManager?.unBinder()
            mSingleModeManager = null
        }
        OperationManager.getInstance().unBinder()
        DialogsManager.instance.unBinder()
        RegisterListManager.getInstance().unBinder()
    }

    /**
     * Creates and binds the group presenter manager only once; later calls are ignored while the
     * field is set.
     */
    fun registerGroupPresenterManager(
        p: ClassPresenter,
        groupDiscussionManager: GroupDiscussionManager,
        activity: AppCompatActivity,
        dataToViewManager: DataToViewManager?
    ) {
        if (mGroupPresenterManager == null) {
            val manager = GroupPresenterManager()
            manager.binder(p, groupDiscussionManager, dataToViewManager, activity)
            mGroupPresenterManager = manager
        }
    }

    /**
     * Binds the browser presenter manager and registers it with the ShareBrowserManager singleton,
     * only on the first call.
     */
    fun registerSharePresenterManager(
        p: ClassPresenter,
        activity: AppCompatActivity
    ) {
        if (mBrowserPresenterManager == null) {
            mBrowserPresenterManager = BrowserPresenterManager()
            mBrowserPresenterManager!!.binder(p, activity)
            ShareBrowserManager.getInstance()
                .addBrowserPresenterManager(mBrowserPresenterManager!!)
        }
    }

    /**
     * Only unbinds; the field stays set, so a later registerGroupPresenterManager call does not
     * create or bind a new one.
     */
    fun unRegisterGroupPresenterManager() {
        mGroupPresenterManager?.unBinder()
    }

    /**
     * Same as the group variant: the field is kept, so registering again does not rebind.
     */
    fun unRegisterSharePresenterManager() {
        mBrowserPresenterManager?.unBinder()
    }

    /**
     * Created with the manager, so seat closing works without any setup until unBinder sets it to
     * null.
     */
    var mOnOperationImp: OnOperationImp? = OnOperationImp()
}

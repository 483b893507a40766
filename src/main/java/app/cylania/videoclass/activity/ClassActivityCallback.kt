/*
 * Implements OnNeedActivityCallback for VideoAroundClassActivity, turning class control events
 * into calls on that activity, its bound views, the signalling helper or the ClassPresenter. Most
 * seat layout changes go through platformModel with the session id from ClassConfigManager, a
 * numeric mode code, a count and a copy of the blackboard video list. Several handlers first read
 * ClassConfigManager.seatMode or the activity's rotation data and pick the next code from it, so
 * they act as toggles. Every presenter call casts activity.presenter to ClassPresenter, and the
 * cast throws for any other type.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.message.MessageType
import app.cylania.videoclass.control.obj.OnNeedActivityCallback
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.calssVideo.SeatArrangeMode

/**
 * Keeps no state of its own besides the activity reference; the log tag cache lives in the
 * imported map.
 */
class ClassActivityCallback(private val activity: VideoAroundClassActivity) : OnNeedActivityCallback {

    // Short class name used as log tag, cached by the full class name
    private val className: String
        get() {
            val name = VideoAroundClassActivity::class.java.name
            // Once the imported map passes 20000 entries it is emptied as a whole, so every tag
            // cached there is recomputed on its next lookup.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            concurrentHashMap[name]?.let { return it }
            // Example: "app.cylania.videoclass.activity.VideoAroundClassActivity" gives
            // "VideoAroundClassActivity"; for "a.b.Outer$Inner" the text stops at '$', giving
            // "Outer".
            val dot = name.lastIndexOf(".")
            // The '$' search starts at the last dot, or at 0 when there is no dot, so a '$' in the
            // package part is never picked up.
            val dollar = name.indexOf("\$", if (dot < 0) 0 else dot)
            // A name with no dot, or a leading one, and no '$' past index 0 is kept whole, e.g.
            // "Foo" stays "Foo".
            val tag = if (dot <= 0 && dollar <= 0) name
            else name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
            concurrentHashMap[name] = tag
            return tag
        }

    override fun autoBrush(userData: UserData?) =
        activity.onAuthorization(userData)


    override fun autoMic(userData: UserData?) =
        activity.onMicrophone(userData)

    /**
     * The two cup counts pass through unchanged, next to isReward = false and a fixed 1.
     */
    override fun autoRewardDistribution(platformDownAutoCup: Int, platformUpAutoCup: Int, userData: UserData?) =
        activity.onReward(userData, isReward = false, 1, platformDownAutoCup, platformUpAutoCup)


    override fun onAutoRotate() {
        // When mDataToViewManager or its data is null, isRotating counts as false, so this
        // requests acquireOpen; a running rotation gets CLOSE_AUTO_ROTATION.
        val data = activity.mDataToViewManager?.dataTransformUserData
        activity.requestRotation(
            if (!(data?.isRotating ?: false)) activity.acquireOpen else activity.CLOSE_AUTO_ROTATION,
            true
        )
    }

    override fun onCloseSeat() {
        // The seat close is signalled with false before the local seat layout is closed.
        SingnalSendHandler.getInstance().sendOperationSeat(false)
        activity.binding.sblSeatLayout.setCloseSeat()
    }

    override fun onEnterNineGrids() {
        activity.enterNineGrids()
    }

    override fun onExitNineGrids() {
        activity.exitNineGrids()
    }

    override fun onManualRotate() {
        activity.apply {
            // Enables auto rotation and runs the switch handler even when the checks below return
            // early.
            isAutoRotationEnabled = true
            onSwitchClick(null)
        }
        val mSelfUId = NeuApiUtils.getInstance().mySelfUId
        val isRotating = activity.mDataToViewManager?.dataTransformUserData?.isRotating ?: false
        // Rotation restarts only if it is running and mOpenRotationUId matches this user; a null
        // data object fails the first check.
        if (!isRotating ||
            (activity.mDataToViewManager?.dataTransformUserData?.mOpenRotationUId != mSelfUId)
        )
            return
        // The argument is read again from the same data, which was rotating when checked just
        // above.
        activity.startAutoRotation2(
            activity.mDataToViewManager?.dataTransformUserData?.isRotating ?: false
        )
    }

    override fun onOpenFloatLayout() {
        // In float seat mode the stored mode becomes 10000 when CalculateCourseUtils reports a
        // row, else 10001, and the float seat view is closed.
        if (ConstantUtils.isSeatModeInFloat()) {
            if (CalculateCourseUtils.getInstance().isRow) {
                ClassConfigManager.updateSeatMode(10000)
            } else {
                ClassConfigManager.updateSeatMode(10001)
            }
            // refreshClassInfo runs after updateSeatMode has stored the new mode.
            activity.refreshClassInfo(true, true)
            activity.closeFloatSeatView(true)
            activity.screenLayout?.updateScreenWH(true)
            activity.binding.videoShowLayout.refreshLayout(false)
        } else {
            // Outside float seat mode the stored mode becomes 1, and actualSeatDrawerMode decides
            // whether the float seat view opens or closes.
            ClassConfigManager.updateSeatMode(1)
            activity.refreshClassInfo(true, true)
            if (ClassConfigManager.actualSeatDrawerMode) activity.openFloatSeatView(true) else activity.closeFloatSeatView(
                true
            )
            activity.screenLayout?.updateScreenWH(true)
            activity.binding.videoShowLayout.refreshLayout(false)
        }
    }

    override fun onSendMsgOfBlackboardStatus(isEnable: Boolean) {
        LogUtils.i(
            className,
            "onSendMsgOfBlackboardStatus isEnable = %b", isEnable
        )
        // The two branches differ only in the string resource posted as the blackboard state
        // message.
        if (isEnable)
            activity.mMsgAdapter.onMessage(
                0,
                "",
                MessageType.MESSAGE_BLACKBOARD_STATE,
                activity.getString(R.string.vclass_background_open)
            )
        else
            activity.mMsgAdapter.onMessage(
                0,
                "",
                MessageType.MESSAGE_BLACKBOARD_STATE,
                activity.getString(R.string.vclass_background_close)
            )
    }

    override fun onSetVideoHidden() {
        activity.setVideoHidden()
    }

    override fun onSetVideoShow() {
        activity.setVideoShow()
    }

    override fun onShowSpeaker() {
        LogUtils.i(className, "onShowSpeaker")
        // Seat mode 0 sends code 1 and mode 1 sends code 0, both with count 0; any other seatMode
        // sends nothing.
        when (ClassConfigManager.seatMode) {
            0 -> (activity.presenter as ClassPresenter).platformModel(
                ClassConfigManager.sessionId,
                1,
                0,
                activity.binding.videoShowLayout.mBlackboardList.toList()
            )

            1 -> (activity.presenter as ClassPresenter).platformModel(
                ClassConfigManager.sessionId,
                0,
                0,
                activity.binding.videoShowLayout.mBlackboardList.toList()
            )
        }
    }

    /**
     * Not part of the interface; sends code 5 with the new per-line maximum as the count.
     */
    fun onSingleLineMaxMembersNumChanged(num: Int) {
        (activity.presenter as ClassPresenter).platformModel(
            ClassConfigManager.sessionId,
            5,
            num,
            activity.binding.videoShowLayout.mBlackboardList.toList()
        )
    }

    override fun onAtMostMembersNumChanged(totalMembersAtMost: Int, seatArrangeMode: SeatArrangeMode) {
        // The limit is the edited mode's own: classic 3, single row 5, single column 6.
        (activity.presenter as ClassPresenter).platformModel(
            ClassConfigManager.sessionId,
            when (seatArrangeMode) {
                // The when has no else branch, so Kotlin requires a case for every SeatArrangeMode
                // value.
                SeatArrangeMode.CLASSIC -> 3
                SeatArrangeMode.SINGLE_LINE -> 5
                SeatArrangeMode.SINGLE_COLUMN -> 6
            },
            totalMembersAtMost,
            activity.binding.videoShowLayout.mBlackboardList.toList()
        )
    }

    override fun onSwitchColumn() {
        activity.binding.sblSeatLayout.switchMode()
    }

    override fun onSwitchFloat() {
        LogUtils.i(className, "onSwitchFloat seatMode = %d", ClassConfigManager.seatMode)
        // At seatMode 3 this returns to the activity's own seatMode; from any other mode it sends
        // code 3, so repeated calls toggle.
        if (ClassConfigManager.seatMode == 3) {
            (activity.presenter as ClassPresenter).platformModel(
                ClassConfigManager.sessionId,
                activity.seatMode, 0,
                activity.binding.videoShowLayout.mBlackboardList.toList()
            )
        } else {
            (activity.presenter as ClassPresenter).platformModel(
                ClassConfigManager.sessionId,
                3, 0,
                activity.binding.videoShowLayout.mBlackboardList.toList()
            )
        }
    }

    override fun onSwitchRow() {
        // Row and column switches both call the same switchMode on the seat layout.
        activity.binding.sblSeatLayout.switchMode()
    }

    override fun refreshBlackboardLayout() {
        // Passes false as the second flag, unlike onOpenFloatLayout, which passes true.
        activity.refreshClassInfo(true, false)
    }

    override fun refreshLayout() {
        activity.refreshClassInfo(true, false)
    }

    override fun switchClassicMode() {
        (activity.presenter as ClassPresenter).platformModel(
            ClassConfigManager.sessionId, 3, 0,
            activity.binding.videoShowLayout.mBlackboardList.toList()
        )
    }

    override fun switchFloatMode() {
        (activity.presenter as ClassPresenter).platformModel(
            ClassConfigManager.sessionId,
            0, 4,
            activity.binding.videoShowLayout.mBlackboardList.toList()
        )
    }

    override fun switchModeBeforeNeedSaveData() {
        // Stores 0 when classInfo or its width is null; the width is truncated by toInt before the
        // blackboard video data is saved.
        ClassConfigManager.oldBlackboardWidth =
            CalculateCourseUtils.getInstance().classInfo?.blackboardActualWidth?.toInt() ?: 0
        activity.binding.videoShowLayout.saveBlackboardVideoData()
    }

    /**
     * Sends code 5 with ClassConfigManager.platformCount as the count, where
     * onSingleLineMaxMembersNumChanged passes its own number.
     */
    override fun switchSingleMode() {
        (activity.presenter as ClassPresenter).platformModel(
            ClassConfigManager.sessionId,
            5, ClassConfigManager.platformCount,
            activity.binding.videoShowLayout.mBlackboardList.toList()
        )
    }
}

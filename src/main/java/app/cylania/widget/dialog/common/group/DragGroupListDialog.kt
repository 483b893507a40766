/*
 * Shows the classroom group-discussion board and drives its seven-step state, from 1 (no groups)
 * through created, discussing and reporting, with the request states 3, 5 and 7 in between. Room
 * and user data is handed to DragGroupLayout, while this dialog keeps only the state, the
 * page-turn flag and the header counters. Every state change goes through the companion's
 * setGroupDiscussionState, which reports to OnDragGroupActionCallback and restyles the disband and
 * action buttons. Clicks only raise request states; the moves into 4 and 6 happen only when
 * startDiscussing, startReporting or restartDiscussing is called.
 */
package app.cylania.widget.dialog.common.group

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.dialog.BaseEyeProtectionDialog
import app.cylania.utils.LogPathUtils
import app.cylania.widget.dialog.common.group.bean.GroupRoomInfoBean
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean
import app.cylania.widget.dialog.common.group.drag.DragGroupLayout
import unnamed.DragGroupShowListener
import unnamed.PageCheckListener

/**
 * 课堂-讨论分组列表
 */
class DragGroupListDialog @JvmOverloads constructor(context: Context, val callback: OnDragGroupActionCallback? = null, themeResId: Int = R.style.BaseDialog) : BaseEyeProtectionDialog(
    context, themeResId
), View.OnClickListener {

    /**
     * 分组讨论状态
     * 1.未创建，初始状态
     * 2.已创建分组
     * 3.请求开始讨论
     * 4.讨论中
     * 5.请求停止讨论
     * 6.汇报中
     * 7.请求停止汇报
     */
    private var state: Int

    /**
     * Kept in step with pageCheckBox by setAllowStudentTurnPages, and reset to false on disband
     * and release.
     */
    private var allowStudentTurnPages = false

    /**
     * Used only when disbanding from state 4 or later and built on first use. Its disband choice
     * reaches this dialog's callback through DragGroupDisbandCallback.
     */
    private val disbandGroupDialog: app.cylania.widget.dialog.common.group.DisbandGroupDialog by lazy {
        app.cylania.widget.dialog.common.group.DisbandGroupDialog(
            context
        ).apply {
            setOnDisbandGroupCallback(
                DragGroupDisbandCallback(
                    this@DragGroupListDialog
                )
            )
        }

    }

    val groupLayout: DragGroupLayout

    val groupNumberText: TextView

    val memberNumberText: TextView

    val discussionPrompt: TextView

    val discussActionButton: Button

    val disbandButton: Button

    val pageCheckBox: CheckBox

    /**
     * The layout is set up in the constructor, so every view field is ready before the first show;
     * findViewById throws if any id is missing.
     */
    init {
        state = 1
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(R.layout.dialog_drag_group_list)

        discussionPrompt = findViewById(R.id.tvDiscussionPrompt)
        val closeButton = findViewById<ImageButton>(R.id.ibClose)
        groupNumberText = findViewById(R.id.tvGroupNumber)
        memberNumberText = findViewById(R.id.tvMemberNumber)
        groupLayout = findViewById(R.id.dragGroupLayout)
        discussActionButton = findViewById(R.id.btnDiscussAction)
        disbandButton = findViewById(R.id.btnDisband)
        pageCheckBox = findViewById(R.id.cbPage)

        closeButton.setOnClickListener(this)
        disbandButton.setOnClickListener(this)
        discussActionButton.setOnClickListener(this)
        pageCheckBox.setOnCheckedChangeListener(PageCheckListener(this, DEFAULT_VALUE))
        setOnShowListener(DragGroupShowListener(this))

        // allowStudentTurnPages is still false at this point, so the checkbox starts unchecked.
        pageCheckBox.isChecked = allowStudentTurnPages
        groupLayout.setOnDragGroupCallback(callback)

        discussionPrompt.visibility = View.GONE

        // For an invigilator, the page checkbox and both action buttons are hidden, so the disband
        // and discussion-action branches of onClick cannot be reached from these buttons.
        val audit = ConstantUtils.isInvigilator()
        pageCheckBox.visibility = if (audit) View.GONE else View.VISIBLE
        discussActionButton.visibility = if (audit) View.GONE else View.VISIBLE
        disbandButton.visibility = if (audit) View.GONE else View.VISIBLE

        updateGroupNumber(0)
        updateMemberNumber(0)
    }

    fun updateGroupNumber(groupNumber: Int) {
        val prompt = context.getString(R.string.vclass_group_number_prompt, groupNumber)
        groupNumberText.text = prompt
    }

    @JvmOverloads
    fun changeUserToValidInfo(userUid: Long, name: String, roleType: Int, isOnline: Boolean? = null) {
        groupLayout.changeUserToValidInfo(userUid, name, roleType, isOnline)
    }

    fun updateMemberNumber(memberNumber: Int) {
        val prompt = context.getString(R.string.vclass_member_number_prompt, memberNumber)
        memberNumberText.text = prompt
    }

    /**
     * Full reset after disbanding. The dialog is cancelled, the state returns to 1 with the
     * callback notified, and the counters, page-turn flag and layout data are cleared.
     */
    fun disbandGroupDiscussion() {
        cancel()
        setGroupDiscussionState(this, 1)
        setAllowStudentTurnPages(false)
        updateGroupNumber(0)
        updateMemberNumber(0)

        groupLayout.clearAllInfo()
    }

    /**
     * Counts online users in the main room and in every group room. For example, 2 online in the
     * main room plus rooms with 3 and 1 online shows 6.
     */
    fun updateOnlineMemberCount() {
        var onlineCount = groupLayout.mainRoomUserInfoList.count { it.isOnline }
        groupLayout.groupRoomUserInfoMap.values.forEach { room ->
            onlineCount += room.users.count { it.isOnline }
        }
        updateMemberNumber(onlineCount)
    }

    fun findAllInvalidUserInfo(): List<GroupUserInfoBean> {
        return groupLayout.findAllInvalidUserInfo()
    }

    fun findUser(userUid: Long): GroupUserInfoBean? {
        return groupLayout.findUser(userUid)
    }

    fun findUserPositionAndRoomId(userUid: Long): Array<Any> {
        return groupLayout.findUserPositionAndRoomId(userUid)
    }

    override fun <T : View> findViewById(idRes: Int): T {
        return super.findViewById(idRes)!!
    }

    /**
     * Loads rooms only from state 1, moving to 2, or during recovery, where the caller has already
     * set the state. In any other state the list is ignored, but the page-turn flag is still
     * applied. The header counts only non-main rooms, so a main room plus three groups shows 3.
     */
    fun initGroupRoomInfoList(list: List<GroupRoomInfoBean>, allowStudentTurnPages: Boolean, isRecovery: Boolean = false) {
        if (state == 1 || isRecovery) {
            if (!isRecovery) {
                setGroupDiscussionState(this, 2)
            }

            groupLayout.initGroupRoomInfoList(list)
            val groupSize = list.count { !it.isMainRoom() }
            updateGroupNumber(groupSize)
            updateOnlineMemberCount()
        }

        setAllowStudentTurnPages(allowStudentTurnPages)
    }

    fun isAllowStudentTurnPages(): Boolean {
        return allowStudentTurnPages
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.ibClose -> {
                // Closing only hides the board; the state and layout data are kept for the next
                // show.
                dismiss()
                callback?.onMinimizeGroupDiscussion()
            }

            R.id.btnDisband -> {
                // Up to state 3 no discussion has started, so onDisbandGroupDiscussion is called
                // at once. From state 4 on, the user must first confirm in disbandGroupDialog.
                if (state <= 3) {
                    callback?.onDisbandGroupDiscussion()
                } else {
                    disbandGroupDialog.show()
                }
            }

            R.id.btnDiscussAction -> {
                // Each press raises the pending request for the current phase with force. Pressing
                // again while already in 3, 5 or 7 therefore re-sends the same state to the
                // callback without any UI change. State 1 has no action.
                when (state) {
                    2, 3 -> {
                        setGroupDiscussionState(this, 3, true)
                    }

                    4, 5 -> {
                        setGroupDiscussionState(this, 5, true)
                    }

                    6, 7 -> {
                        setGroupDiscussionState(this, 7, true)
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Restores only the stable states 2, 4 and 6; 1 and the request states are logged and
     * rejected. The state is set before the list is loaded because initGroupRoomInfoList, in
     * recovery mode, neither checks nor changes it.
     */
    fun recoveryGroupRoomInfo(state: Int, list: List<GroupRoomInfoBean>, allowStudentTurnPages: Boolean, enterRoomId: Long) {
        if (state in listOf(2, 4, 6)) {
            setGroupDiscussionState(this, state)
            initGroupRoomInfoList(list, allowStudentTurnPages, true)

            when (state) {
                4 -> {
                    groupLayout.startDiscussing()
                    // -1 means there is no entered room to restore.
                    if (enterRoomId != -1L) {
                        groupLayout.setEnterRoomId(enterRoomId)
                    }
                }

                6 -> {
                    groupLayout.startReporting(true)
                }

                else -> {}
            }
        } else {
            LogPathUtils.setLogIsGroup_W(TAG, "recoveryGroupRoomInfo failed, state=%d", state)
        }
    }

    /**
     * Like disbandGroupDiscussion but silent: the state returns to 1 without notifying the
     * callback, and the layout is also released.
     */
    fun release() {
        cancel()
        setGroupDiscussionState(this, 1, false, false)
        setAllowStudentTurnPages(false)
        updateGroupNumber(0)
        updateMemberNumber(0)
        groupLayout.clearAllInfo()
        groupLayout.release()
    }

    /**
     * Replaces one room's users, then recounts the online total shown in the header.
     */
    fun resetGroupUserList(roomId: Long, users: List<GroupUserInfoBean>?) {
        groupLayout.resetGroupUserList(roomId, users)
        updateOnlineMemberCount()
    }

    /**
     * Returns to discussing from state 7, the pending stop-reporting request, or from any state
     * when isDirect is true.
     */
    fun restartDiscussing(isDirect: Boolean = false) {
        if (isDirect || state == 7) {
            setGroupDiscussionState(this, 4)
            groupLayout.startDiscussing()
        }
    }

    fun setAllGroupRoomAuditEnabled(enable: Boolean) {
        groupLayout.setAllGroupRoomAuditEnabled(enable)
    }

    fun setAllowStudentTurnPages(value: Boolean) {
        allowStudentTurnPages = value
        pageCheckBox.isChecked = value
    }

    fun setGroupRoomName(roomId: Long, newRoomName: String) {
        groupLayout.setGroupRoomName(roomId, newRoomName)
    }

    fun setGroupRoomScreenshot(roomId: Long, screenshot: Any?) {
        groupLayout.setGroupRoomScreenshot(roomId, screenshot)
    }

    fun setGroupSeatingState(roomId: Long, onSeat: Boolean) {
        groupLayout.setGroupSeatingState(roomId, onSeat)
    }

    fun startDiscussing() {
        // Enters discussing only from the pending start request (3); in any other state the call
        // does nothing.
        if (state == 3) {
            setGroupDiscussionState(this, 4)
            groupLayout.startDiscussing()
        }
    }

    fun startReporting(isDirect: Boolean = false) {
        // Enters reporting from the pending stop-discussion request (5), or from any state with
        // isDirect, which is also passed on to the layout.
        if (isDirect || state == 5) {
            setGroupDiscussionState(this, 6)
            groupLayout.startReporting(isDirect)
        }
    }

    fun updateUserOnlineState(userUid: Long, online: Boolean) {
        groupLayout.updateUserOnlineState(userUid, online)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        private const val TAG = "DragGroupListDialog"

        /**
         * Central state setter. Setting the current state again only logs, and notifies the
         * callback only when force and notify are both true, with no restyling. A real change
         * stores the state, notifies the callback unless notify is false, and updates both
         * buttons.
         */
        private fun setGroupDiscussionState(dialog: DragGroupListDialog, newState: Int, force: Boolean = false, notify: Boolean = true) {
            val currentState = dialog.state
            if (currentState == newState) {
                LogPathUtils.setLogIsGroup_W(TAG, "setGroupDiscussionState is same, state=%d,notify=%b,force=%b", newState, notify, force)
                if (force) {
                    if (notify) {
                        dialog.callback?.onGroupDiscussionStateChange(newState)
                    }
                }
            } else {
                dialog.state = newState

                if (notify) {
                    dialog.callback?.onGroupDiscussionStateChange(newState)
                }

                val disbandButton = dialog.disbandButton
                // States 1 to 3 use the cancel-grouping style, matching onClick's direct path.
                // State 4 and above use the disband style, which leads to the confirmation dialog.
                if (newState <= 3) {
                    disbandButton.setText(R.string.cancel_group)
                    disbandButton.setTextColor(ContextCompat.getColor(disbandButton.context, R.color.color_E8E8E8))
                    disbandButton.setBackgroundResource(R.drawable.ic_vclass_btn_cancel_group_bg)
                } else {
                    disbandButton.setText(R.string.disband_group)
                    disbandButton.setTextColor(ContextCompat.getColor(disbandButton.context, R.color.color_FC4C4C))
                    disbandButton.setBackgroundResource(R.drawable.ic_vclass_btn_disband_group_bg)
                }

                val discussionPrompt = dialog.discussionPrompt
                val discussActionButton = dialog.discussActionButton
                // Only in states 4 and 5 does the action button read stop discussion and the
                // prompt show. Every other state, including reporting, shows start discussion.
                when (newState) {
                    4, 5 -> {
                        discussActionButton.setBackgroundResource(R.drawable.ic_vclass_btn_stop_discussion_bg)
                        discussActionButton.setText(R.string.vclass_stop_discussion)
                        discussionPrompt.visibility = View.VISIBLE
                    }

                    else -> {
                        discussActionButton.setBackgroundResource(R.drawable.ic_vclass_btn_start_discussion_bg)
                        discussActionButton.setText(R.string.vclass_start_discussion)
                        discussionPrompt.visibility = View.GONE
                    }
                }
            }
        }
    }
}

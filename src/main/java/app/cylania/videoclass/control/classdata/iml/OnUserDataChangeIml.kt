/*
 * Main callback contract for classroom user state. User joins, leaves, seat and hand-up changes,
 * cups, gifts, mute, recording, role changes and private chat events are all pushed to the
 * implementer. Most per-user callbacks carry isMySelf, the user id and the full UserData, so the
 * UI can tell its own user apart without another lookup. Only some methods have empty default
 * bodies, and the rest must be implemented. Unlike OnMoveDataChangeIml it does not extend
 * IBaseListener, so it cannot be added to OnBaseListener's list as it stands.
 */
package app.cylania.videoclass.control.classdata.iml

import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.control.message.SpecialMsgDialog
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData
import app.cylania.videoclass.module.MemberInfoEntity
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.signal.CameraCoverData
import app.cylania.videoclass.module.signal.HostOnlyEvent
import app.cylania.videoclass.module.signal.SignalAutoRotationCB
import app.cylania.videoclass.module.signal.SignalDealData
import app.cylania.videoclass.module.signal.SignalRecorderData
import app.cylania.videoclass.module.signal.SignalRecordingData
import app.cylania.videoclass.view.reward.IRewardListener

import java.util.ArrayList

/**
 * @description 用户信息改变
 */
interface OnUserDataChangeIml {

    /**
     * 开启单独上课模式
     * 老师信息为空
     * 控制布局，底部
     */
    fun openSingleMode()

    /**
     * 关闭插件模式
     */
    fun closeSingleMode()

    /**
     * 自修室-学生上台,学生的全量数据
     */
    fun refreshClassData()

    /**
     * 自修室-全员下台
     */
    fun refreshScreenCloseSeatMode()

    /**
     * 启动老师私聊
     * @param isOpenSelf Boolean
     */
    fun openFloatSeatView(isOpenSelf: Boolean){}

    /**
     * 关闭老师私聊
     * @param isNeedGetData Boolean
     */
    fun closeFloatSeatView(isNeedGetData: Boolean){}

    /**
     * 更新排名动画
     */
    fun updateCupAnimationStyle()

    /**
     * 更新是否开启CheckBox
     * @param isChecked Boolean
     */
    fun updateOpenMicConfig(isChecked: Boolean)

    /**
     * 还原停课模式值
     */
    fun refreshAutoRotationButton()

    /**
     * RecyclerView的Item的点击事件,重新设置数据
     */
    fun byUIdRefreshViewItem(uId: Long)

    /**
     * 检测平台转动的次数判断：1.是否需要显示特殊提示，2.是否可以继续转台
     * */
    fun checkRotationLimit()

    /**
     * newUId is nullable while olderUId is not, so a change may end with no new speaker id.
     */
    fun onSpeakerChange(olderUId: Long, newUId: Long?)

    /**
     * Carries no member list, unlike onPlatFormChange.
     */
    fun onAllGoSeat()


    /**
     * isForceRefresh is the one flag added to the isMySelf, uId and UserData triple shared by the
     * callbacks below.
     */
    fun onUserDataChange(isMySelf: Boolean, uId: Long, userData: UserData, isForceRefresh: Boolean)

    fun onNewUserJoin(isMySelf: Boolean, uId: Long, userData: UserData)

    fun onHandUpChange(isMySelf: Boolean, uId: Long, userData: UserData)

    fun onNickNameChange(isMySelf: Boolean, uId: Long, userData: UserData)

    fun onSeatIngChange(isMySelf: Boolean, uId: Long, userData: UserData)

    /**
     * isRefreshMyBrush is separate from isMySelf, so the two flags may differ in one call.
     */
    fun onDrawDataChange(isMySelf: Boolean, isRefreshMyBrush: Boolean, uId: Long, userData: UserData)

    /**
     * Gives only the id and an int reason, with no UserData.
     */
    fun onLeaveChange(uId: Long, reason: Int)

    /**
     * Passes an IRewardListener along with the gift data for the implementer to use.
     */
    fun onGiftDataChange(isMySelf: Boolean, data: GiftSendListData, listener: IRewardListener)

    /**
     * isHidden defaults to false, so callers may omit it. displayMode and addCount are plain ints
     * passed through.
     */
    fun onCupDataChange(isMySelf: Boolean, isAll: Boolean, uId: Long, userData: UserData, displayMode:Int,addCount: Int, isHidden:Boolean = false)

    fun onCupAllDataChange(num: Int)

    /**
     * eventId is the only detail of the device event besides the UserData.
     */
    fun onDivceDataChange(eventId: Int, isMySelf: Boolean, uId: Long, userData: UserData)

    fun onChatMute(userData: UserData)

    fun onCameraCover(data: UserData, cameraCoverData: CameraCoverData)

    /**
     * 自修室-学生上台回调
     * @param info MemberInfoEntity
     */
    fun onSub(info: MemberInfoEntity)

    /**
     * 人数变化
     */
    fun onNumberPeopleChanged(size : Int)

    /**
     * 总人数发生改变（包括老师在内）
     */
    fun onTotalNumberPeopleChanged(size : Int)

    /**
     * 学生的平台上下台
     */
    fun onPlatFormChange(isPlatForm: Boolean, members: List<Long>)

    /**
     * 数据来源统计平台数据
     */
    fun onPlatFormChange(dataSource: Int, members: List<Long>)

    /**
     * Boolean? allows a null value besides true and false.
     */
    fun onAllMute(mute: Boolean?)

    /**
     * 踢出数据
     */
    fun onKickOut(members: List<Long>, reason: Int)

    /**
     * Takes a mutable ArrayList rather than a read-only List, as changeCheckByAss does.
     */
    fun onAnswerDataList(list: ArrayList<UserData>)

    fun changeCheckByAss(list: ArrayList<StudentCheckItemData>)

    /**
     * 封禁消息
     * @param isBan Boolean
     */
    fun onAllMuteToast(isBan: Boolean, isForceAllMic: Boolean)


    /**
     * Counterpart of onAllMuteToast without the isForceAllMic flag.
     */
    fun onMuteToast(isBan: Boolean)

    /**
     * 小窗口专用---背景加载
     * @param userData UserData
     */
    fun onPlatForm(userData: UserData)

    /**
     * 应用切换到前台
     */
    fun onAppIsForeground(data: UserData)

    /**
     * 应用切换到后台
     */
    fun onAppIsBackground(data: UserData)

    /**
     * 课件与视频窗口的切换
     * @param type ControlVideoType
     */
    fun onControlVideoTypeChange(type: ControlVideoType)

    /**
     * 摄像旋转
     */
    fun autoRotationCBResult(data: SignalAutoRotationCB) {}

    /**
     * eventId tells apart recording events that share one data type.
     */
    fun onRecording(eventId: Int, signalRecordingData: SignalRecordingData)

    fun onRecorder(data: SignalRecorderData)

    /**
     * Both sides are nullable, so a role change may start or end with no user data.
     */
    fun onRoleChange(oldData: UserData?, newData: UserData?)

    /**
     * Receives the SignalDealData for the close.
     */
    fun onCloseClass(data: SignalDealData)

    /**
     * Empty by default, so implementers that do not show special messages can skip it.
     */
    fun onSpecialMsg(toBean: ArrayList<SpecialMsgDialog.SpecialBean>) {}

    /**
     * 显示窗口小化按钮
     */
    fun onWindowMin(){}

    /**
     * 发起单聊，接受
     * @param chatList List<Long>?
     */
    fun startPrivateChat(chatList: List<Long>?) {}

    /**
     * 小窗口专用————可私聊子女词汇
     * @param list List<Long>
     */
    fun addPrivateChat(list: List<Long>)

    /**
     * 延迟发送私聊
     */
    fun initPrivateChat(){}


    /**
     * 取消私聊
     */
    fun cancelPrivateChat()

    /**
     * 结束私聊
     */
    fun endPrivateChat() {}

    /**
     * 获取用户信息
     * @param uId Long
     */
    fun getInfo(uId: Long)

    /**
     * 平台触底
     */
    fun onPlatformCount()

    /**
     *
     * video wall state changed
     */
    fun onVideoWallMembers(videoWallSize: Int) {}

    /**
     *  host only event
     */
    fun onHostOnlyEvent(hostOnlyEvent: HostOnlyEvent) {}

    /**
     * Takes no arguments; it carries no lock value.
     */
    fun onLockMode()

    /**
     * Takes no ids, so it covers everything the implementer holds rather than one user.
     */
    fun removeAll()
}

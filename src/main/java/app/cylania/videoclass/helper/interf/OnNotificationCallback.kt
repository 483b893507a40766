/*
 * Receives classroom notifications through one listener. Every method is abstract, so implementers
 * must handle all of them. Most methods identify a user by uId plus a display name.
 */
package app.cylania.videoclass.helper.interf

import app.cylania.videoclass.module.UserData

interface OnNotificationCallback {
    /**
     * Only hand-raise events carry a groupId alongside the user id.
     */
    fun onHandUp(groupId: Long, uId: Long, name: String, isUp: Boolean)
    fun onMac(uId: Long, name: String, isBan: Boolean)
    fun onCamera(uId: Long, name: String, isBan: Boolean)
    fun onAllMac(uId: Long, isBan: Boolean)
    fun onDraw(uId: Long, name: String, userData: UserData)
    fun onSetLeader(uId: Long, nickname: String, groupName: String)
    fun onKickOut(uId: Long, name: String)
    fun onCup(uId: Long, name: String, totalNum: Int)
    fun onAddClass(uId: Long, name: String, userData: UserData)
    fun onLeaveClass(uId: Long, name: String, userData: UserData)
    fun onLockAppToBackground(uId: Long, nickname: String)
    fun onAppToBackground(uid: Long, nickname: String)
    fun onPlatForm(uId: Long, name: String, userData: UserData)
    fun onGroupAdjustNotification(uId: Long, nickname: String, groupName: String)
    /**
     * This is the only event with no parameters.
     */
    fun onNetState()
    fun onGiftMessage(uid: Long, nickname: String, giftNum: String, giftUrl: String)

    /**
     * Time events pass both a raw long value and its formatted string.
     */
    fun onPrepareTime(timeLong: Long, timeStr: String)
    fun onDelayTime(timeLong: Long, timeStr: String)
}

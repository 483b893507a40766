/*
 * Callback contract through which chat events reach the host: muting, image and file actions, new
 * messages, reminders, broadcast signals and notice updates.
 */
package app.cylania.im.iml

import app.cylania.h5upload.H5CmdEntry

/**
 * 用途： 聊天业务回调
 */
 interface OnChatResultCallback {

    fun allSpeack(commandJson: String)

    fun banSpeak(chatMute: Boolean, uids: List<Long>)

    fun selectImage(imageEntryBase: H5CmdEntry?)

    fun banSpeakInit(chatMute: Boolean, banSpeakUids: List<Long>, canSpeakUids: List<Long>)

    fun banSpeakAll(chatMute: Boolean)

    fun openFile(fileEntryBase: H5CmdEntry?)

    fun sendFileToBlackboard(fileEntry: H5CmdEntry?)

    fun receivedNewMsg()

    fun openChatEditext(action: H5CmdEntry?)

    fun reminderMsg(privateChat: Boolean, content: String, name: String, uid: Long)

    /**
     * Has an empty default body, so implementers may skip it; every other method must be
     * overridden.
     */
    fun byBrowserOpenUrl(url: String?) {

    }

    fun broadcastSignal(json: String)

    fun updataNotice(fileEntry: H5CmdEntry?)

}

/*
 * Relays chat message events to the activity's mMsgAdapter, with one overload for plain messages
 * and one that also carries a contentUrl. Every argument, nulls included, is passed on as
 * received.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.control.message.MessageType
import app.cylania.videoclass.control.message.OnMessageCallback

class CommonDataMessageCallback(private val activity: VideoAroundClassActivity) : OnMessageCallback {
    override fun onMessage(uId: Long, name: String?, messageType: MessageType?, content: String?) {
        activity.mMsgAdapter.onMessage(uId, name, messageType, content)
    }

    override fun onMessage(uid: Long, name: String?, messageType: MessageType?, content: String?, contentUrl: String?) {
        activity.mMsgAdapter.onMessage(uid, name, messageType, content, contentUrl)
    }
}

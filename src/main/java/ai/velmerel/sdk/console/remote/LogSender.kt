/*
 * Forwards LoggerBase log records to one peer uid as MessageManager messages. attach registers
 * this recorder and detached removes it. While attached, record skips signal-related entries and
 * sends the rest as a JSON envelope.
 */
package ai.velmerel.sdk.console.remote

import ai.velmerel.kit.message.MessageManager
import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.debug.interceptor.LogRecordBean
import ai.velmerel.sdk.debug.interceptor.LogRecorder
import com.velmerel.utils.GsonUtil
import org.json.JSONObject

class LogSender(val uid: Long) : LogRecorder {

    var lastHeartBeat: Long = 0

    companion object {
        val FILTER_TAG = mutableListOf(
            "SignalManager", "signal", "Signal", "SignalServiceImpl", "[SignalManager] ", "NeuAccount"
        )
    }

    fun attach() {
        LoggerBase.getInstance().addRecorder(this)
    }

    fun detached() {
        LoggerBase.getInstance().removeRecorder(this)
    }

    override fun record(bean: LogRecordBean) {
        val tag = bean.tag
        val subTag = bean.subTag
        val message = bean.message
        // A tag is dropped if it equals a listed entry or contains SignalManager, so
        // "MySignalManager" is dropped but "signals" is not; any message containing SignalPacket
        // is also dropped.
        if (FILTER_TAG.contains(tag) || message.contains("SignalPacket") || tag.contains("SignalManager")) {
            return
        }
        val log = RemoteLogBean(bean.priority, bean.tag, bean.message)
        val jsonObject = JSONObject()
        jsonObject.put("t", "log")
        jsonObject.put("c", "data")
        // ct carries the bean as a JSON string, which processRemoteData decodes with GsonUtil.
        jsonObject.put("ct", GsonUtil.toJson(log))
        MessageManager.instance().sendMessage(jsonObject.toString(), uid)
    }
}

/*
 * Runs both ends of a remote-log link over MessageManager and dispatches incoming envelopes by
 * command. A viewer calls startReceiveUid, which sends connect. The peer answers sender_ready and
 * attaches a LogSender for that viewer, whose records return as data and are printed to logcat.
 * The viewer then heartbeats receiverUid, its one current source, and logSenders holds one sender
 * per remote viewer.
 */
package ai.velmerel.sdk.console.remote

import ai.velmerel.kit.message.MessageManager
import android.util.Log
import com.velmerel.utils.GsonUtil
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONObject

object RemoteLogController {

    var receiverUid: Long = 0
    var lastDataTime: Long = 0
    private val logSendersLazy = lazy { CopyOnWriteArraySet<LogSender>() }

    internal val logSenders: CopyOnWriteArraySet<LogSender> by logSendersLazy
    private val heartBeatTask by lazy { Runnable { sendHeartBeat() } }
    private var heartBeatExecutor: ScheduledExecutorService? = Executors.newSingleThreadScheduledExecutor()

    // Notifies the current receiver that this side is still alive.
    internal fun sendHeartBeat() {
        if (receiverUid != 0L) {
            val jsonObject = JSONObject()
            jsonObject.put("t", "log")
            jsonObject.put("c", "heartBeat")
            MessageManager.instance().sendMessage(jsonObject.toString(), receiverUid)
        }
    }

    @Suppress("NAME_SHADOWING")
    fun processRemoteData(log: RemoteLog, from: Long) {
        when (log.command) {
            "data" -> {
                lastDataTime = System.currentTimeMillis()
                // Null or empty content is skipped. The sender's priority is passed straight to
                // Log.println as the logcat level, and the tag gets an RL- prefix.
                if (!log.content.isNullOrEmpty()) {
                    val bean =
                        GsonUtil.fromJson(log.content, RemoteLogBean::class.java)
                    Log.println(bean.priority, "RL-${bean.tag}", bean.content)
                }
            }

            "sender_ready" -> {
                // An earlier receiver that differs from from is sent disconnect first. A
                // receiverUid of 0 sends nothing, because stopReceiveUid returns early.
                if (receiverUid != from && from != 0L) {
                    stopReceiveUid(receiverUid)
                }
                receiverUid = from
                // The first heartbeat comes 5 s later, then one every 20 s after each finishes.
                // Each sender_ready schedules one more repetition on the same executor.
                heartBeatExecutor!!.scheduleWithFixedDelay(heartBeatTask, 5, 20, TimeUnit.SECONDS)
            }

            "disconnect" -> {
                var logSender = logSenders.find { it.uid == from }
                logSender?.let {
                    it.detached()
                    logSenders.remove(logSender)
                }
                if (logSenders.isEmpty()) {

                }
            }

            "level" -> {
                var logSender = logSenders.find { it.uid == from }
            }

            "regex" -> {
                var logSender = logSenders.find { it.uid == from }

            }

            "heartBeat" -> {
                // Heartbeats from uids with no sender are ignored.
                var logSender = logSenders.find { it.uid == from }
                logSender?.let {
                    it.lastHeartBeat = System.currentTimeMillis()
                }

            }

            "connect" -> {
                val jsonObject = JSONObject()
                jsonObject.put("t", "log")
                jsonObject.put("c", "sender_ready")
                // A repeated connect reuses the existing sender, and attach registers it with
                // LoggerBase again.
                MessageManager.instance().sendMessage(jsonObject.toString(), from)
                var logSender = logSenders.find {
                    it.uid == from
                }
                logSender?.let {
                    it.attach()
                } ?: LogSender(from).let {
                    logSenders.add(it)
                    it.attach()
                }
            }
        }
    }

    fun startReceiveUid(uid: Long) {
        // Receiving from 7 and then calling startReceiveUid(9) sends disconnect to 7 and connect
        // to 9. Calling it with 7 again only resends connect.
        if (receiverUid != uid) {
            stopReceiveUid(receiverUid)
        }
        receiverUid = uid
        val jsonObject = JSONObject()
        jsonObject.put("t", "log")
        jsonObject.put("c", "connect")
        MessageManager.instance().sendMessage(jsonObject.toString(), uid)
    }

    fun stopReceiveUid(uid: Long) {
        // receiverUid is cleared even when uid differs from it, so scheduled heartbeats send
        // nothing until the next sender_ready.
        receiverUid = 0
        if (uid == 0L) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("t", "log")
        jsonObject.put("c", "disconnect")
        MessageManager.instance().sendMessage(jsonObject.toString(), uid)
    }
}

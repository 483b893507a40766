/*
 * Singleton that routes signalling between a UdpSignal channel and per-category handlers. Incoming
 * payloads, from the UDP delegate callback or receiveLocalSignal, are parsed for recipient and
 * category, dropped unless addressed to the logged-in uid, and passed to the handler registered
 * for that category. Outgoing packets are stamped with server time, and sendSignal also stamps the
 * sender uid, before UdpSignal sends them. After a sendSignal call, an optional callback gets the
 * JSON on the UI thread.
 */
package ai.velmerel.sdk.sdwan.signal

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.login.LoginManager
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW
import android.util.SparseArray
import com.velmerel.account.NeuAccount
import org.json.JSONException
import org.json.JSONObject

/**
 * 本地信令管理类
 */
object SignalManager : UdpSignal.UdpSignalDelegate {
    /**
     * One handler per category; registering a category again replaces the earlier handler.
     */
    private val handlers = SparseArray<SignalHandler>()

    /**
     * Built with the object, so this manager is the delegate for every packet the channel
     * receives.
     */
    private val udpSignal = UdpSignal().apply { delegate = this@SignalManager }

    internal var signalCallback: SignalCallback? = null

    fun initialize() {
    }

    @Throws(JSONException::class)
    override fun receivedSignalPacket(payload: String) {
        val signalPacket = SignalPacket()
        // Reads only t and c first; a payload missing either, or not valid JSON, is logged and
        // dropped.
        try {
            val jsonObject = JSONObject(payload)
            signalPacket.to = jsonObject.getLong("t")
            signalPacket.category = jsonObject.getInt("c")
        } catch (e: Exception) {
            logW(
                this,
                "this is invalid signal for without c,payload = %s",
                payload
            )
            return
        }

        // Custom-category packets keep only recipient and category, so their handler must read the
        // raw payload; any other category is fully parsed.
        if (SignalPacket.Category.CUSTOM != signalPacket.category) {
            signalPacket.initWithJsonString(payload)
        }

        signalPacket.source = 1

        val me = LoginManager.getInstance().uid
        // Packets for another uid are ignored; for example, me=5 and t=7 logs and returns.
        if (signalPacket.to != me) {
            NeuLog.iTag("SignalManager", " receive signal not to me,me:%d, packet:%d", me, signalPacket.to)
            return
        }
        // A category with no registered handler is only logged.
        val signalHandler = handlers[signalPacket.category]
        if (signalHandler != null) {
            signalHandler.onReceivedSignalPacket(signalPacket, payload)
        } else {
            NeuLog.wTag(
                "SignalManager",
                "no handler can process this signal,category = ${signalPacket.category}"
            )
        }
    }

    @Throws(JSONException::class)
    fun receiveLocalSignal(signalPacketJson: String) {
        // Local JSON goes through the same parse, recipient check and dispatch as UDP payloads.
        receivedSignalPacket(signalPacketJson)
    }

    /**
     * 准备并注册 UDP 信令通道
     */
    fun registerUdpSignalChannel() {
        // The server is prepared before the channel is registered.
        udpSignal.prepareSignalServer()
        udpSignal.registerUdpSignalChannel()
    }

    /**
     * 消息分发, 外部通过注册对应的事件回调处理对应信令
     * @param category 信令类别
     */
    fun registerSignalHandler(handler: SignalHandler, category: Int): Boolean {
        // Always returns true, even when an earlier handler for the category is replaced.
        handlers.put(category, handler)
        return true
    }

    /**
     * 发送本地信令
     * @param signal 本地信令包
     * @param to 接收方 id
     */
    fun sendCustomSignal(signal: SignalPacket, to: Long): Boolean {
        // Only the timestamp is set here; from stays as the caller left it and the recipient is
        // passed separately.
        signal.timestamp = NeuAccount.instance().serverTime
        udpSignal.sendCustomSignal(signal, to)
        return true
    }

    /**
     * 本地 Signal 发送入口
     *
     * @param signal 信令
     */
    fun sendSignal(signal: SignalPacket): Boolean {
        // Stamped before serialising, so the logged and callback JSON carry the sender and time.
        signal.from = LoginManager.getInstance().uid
        signal.timestamp = NeuAccount.instance().serverTime
        // A zero uid is logged as an error, but the packet is still sent.
        if (0L == signal.from) {
            logE(this, "%s uid is 0", "SignalManager")
        }
        val value = signal.toJsonStr()
        udpSignal.sendSignal(signal)
        // 回调 UI,仅显示及打印时使用

        logI(this, "send signal:%s", value)

        // Posted to the UI thread; with no callback set, nothing runs.
        ThreadPool.runOnUi { signalCallback?.onSignalPacketSend(value) }
        return true
    }


    interface SignalCallback {

        /**
         * 发送信令后回调,仅供UI显示及打印
         * @param signalPacketJson
         */
        fun onSignalPacketSend(signalPacketJson: String)

    }

    /**
     * 设置信令发送回调
     */
    fun setSignalInterceptor(callback: SignalCallback?) {
        // Passing null removes the callback.
        SignalManager.signalCallback = callback
    }

}

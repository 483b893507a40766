/*
 * Serves ISignalService over binder. Outgoing JSON becomes a SignalPacket sent through one
 * UdpSignal, and each payload UdpSignal delivers back is broadcast to every registered
 * ISignalReceiver. Receivers live in a RemoteCallbackList, which drops callbacks whose process has
 * died. The send and channel methods return UdpSignal's connection state, not confirmation of
 * delivery.
 */
package ai.velmerel.sdk.sdwan.services

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.ISignalReceiver
import ai.velmerel.sdk.sdwan.ISignalService
import ai.velmerel.sdk.sdwan.entity.SessionRelay
import ai.velmerel.sdk.sdwan.signal.SignalPacket
import ai.velmerel.sdk.sdwan.signal.UdpSignal

import android.os.Parcel
import android.os.RemoteCallbackList

import com.google.gson.reflect.TypeToken
import com.velmerel.utils.GsonUtil

/**
 * 实现ISignalService，并通过ISignalReceiver广播收到的信令
 *
 */
class SignalServiceImpl : ISignalService.Stub(), UdpSignal.UdpSignalDelegate {
    private val receivers = RemoteCallbackList<ISignalReceiver>()
    private val udpSignal = UdpSignal()

    init {
        // Set at construction so UdpSignal reports incoming packets to receivedSignalPacket on
        // this instance.
        udpSignal.delegate = this
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        val result = super.onTransact(code, data, reply, flags)
        reply?.readException()
        return result
    }

    override fun registerDeviceInfo(deviceInfo: String?): Boolean {
        return true
    }

    override fun registerUdpSignalChannel(serverVirtualIPs: MutableList<String>?, uid: Long): Boolean {
        NeuLog.iTag(TAG, "registerUdpSignalChannelImpl")
        // Returns UdpSignal's current connection state.
        return udpSignal.isConnected()
    }

    override fun registerUserInfo(uid: Long, atoken: String?): Boolean {
        return true
    }

    override fun sendSignal(signal: String?): Boolean {
        val signalPacket = SignalPacket().apply {
            initWithJsonString(signal)
        }
        udpSignal.sendSignal(signalPacket)
        // The result is the connection state after the send call, not proof the packet arrived.
        return udpSignal.isConnected()
    }

    override fun receivedSignalPacket(payload: String) {
        // beginBroadcast takes a snapshot of the receivers and must be matched by finishBroadcast.
        // It cannot be nested, so two overlapping broadcasts would throw.
        val broadcastItemCount = receivers.beginBroadcast()
        (0 until broadcastItemCount).forEach {
            // Each receiver gets its own try block, so a failing or dead receiver does not stop
            // delivery to the rest.
            try {
                val receiver = receivers.getBroadcastItem(it)
                receiver.onReceiveSignal(payload)
            } catch (t: Exception) {
                NeuLog.eTag(TAG, t)
            }

        }
        receivers.finishBroadcast()
    }

    override fun registerReceiver(receiver: ISignalReceiver?) {
        NeuLog.iTag(TAG, "registerReceiver")
        receivers.register(receiver)
    }

    override fun unregisterReceiver(receiver: ISignalReceiver?) {
        receivers.unregister(receiver)
    }

    override fun registerSessionRelays(relayJson: String?): Boolean {
        // The !! throws on a null relayJson; malformed JSON fails inside GsonUtil.
        val relays: ArrayList<SessionRelay> = GsonUtil.fromJsonWithTypeToken(
            relayJson!!,
            object : TypeToken<ArrayList<SessionRelay>>() {}.type
        )
        return true
    }

    override fun sendCustomSignal(signal: String?, to: Long): Boolean {
        val signalPacket = SignalPacket().apply {
            initWithJsonString(signal)
        }
        udpSignal.sendCustomSignal(signalPacket, to)
        NeuLog.iTag(TAG, "SignalPacket send custom signal = %s", signal)
        return udpSignal.isConnected()
    }

    companion object {
        /**
         * One shared instance, created with the companion, is what BinderPoolServiceImpl returns
         * for SIGNAL_SERVICE.
         */
        val instance = SignalServiceImpl()
        private const val TAG = "SignalServiceImpl"
    }

}

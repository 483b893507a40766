/*
 * Singleton bridge between a YCKTransportSession and a DataCallback for framed application data.
 * Assigning transportSession registers the engine as that session's data listener, so incoming
 * frames arrive in onReceiveData. There the 3-byte context is parsed and known types are passed to
 * dataCallback. The sendData overloads stamp outgoing data with a sequence number: one shared
 * counter for broadcast, or one counter per destination uid. Both directions do nothing until
 * start is called, and stop or close turn them off again.
 */
package ai.velmerel.kit.data

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.transport.AbstractTransport
import ai.velmerel.sdk.sdwan.transport.YCKTransportSession
import ai.velmerel.sdk.utils.concurrentHashMap
import ai.velmerel.sdk.utils.logI
import android.util.LongSparseArray
import com.velmerel.account.NeuAccount
import java.io.Closeable
import java.nio.ByteBuffer

class DataEngine private constructor(): AbstractTransport.TransportDataListener, Closeable {

    var transportSession: YCKTransportSession? = null
        set(value) {
            field = value
            value?.setDataListener(this)
        }

    var dataCallback: DataCallback? = null
    /**
     * Gates both sending and receiving; only start and stop change it.
     */
    private var started = false
    /**
     * Shared counter for the broadcast overload; it is pre-incremented, so the first id is 1, and
     * Short arithmetic wraps from 32767 to -32768.
     */
    private var sendSeqId: Short = 0
    private val seqIdByUid = LongSparseArray<Short>()

    companion object{
        val instance:DataEngine
        get() = Holder.instance
    }

    object Holder{
        val instance = DataEngine()
    }

    override fun onReceiveData(transport: AbstractTransport?, data: ByteBuffer?, context: ByteBuffer?, seqId : Short,from: Long) {

        if(!started) return

        // A null context yields a valid NONE context, which falls to the else branch and is only
        // logged; a context of the wrong size is dropped here.
        val dfc = DataFrameContext(context)
        if(!dfc.isValid) return

        when(dfc.type){
            //whiteboard 的数据及指令
            DataFrameContext.DataType.WHITEBOARD_COMMAND -> {
                dataCallback?.onDataReceived(data, dfc, from)
            }
            //音视频转换角度
            DataFrameContext.DataType.VIDEO_TRANSFORM ->{
                dataCallback?.onDataReceived(data, dfc, from)
            }
            //应用数据
            DataFrameContext.DataType.APP_COMMAND, DataFrameContext.DataType.APP_DATA ->{
                dataCallback?.onDataReceived(data, dfc, from)
            }
            //消息数据
            DataFrameContext.DataType.MESSAGE ->{
                dataCallback?.onDataReceived(data, dfc, from)
            }
            else ->{
                logI("receive data from:%d with unknown type", from)
            }
        }


    }


    fun sendData(
        data: ByteBuffer,
        context: DataFrameContext
    ) {
        // A return inside synchronized leaves sendData entirely, so nothing is sent while stopped;
        // the sequence id is still consumed when transportSession is null.
        val seq_id = synchronized(this) {
            if(!started) return

            ++sendSeqId
        }

        transportSession?.sendData(seq_id, data, context.toData())
    }

    fun sendData(
        data: ByteBuffer,
        context: DataFrameContext, to: Long
    ) {
        val seq_id = synchronized(this) {
            if(!started) return

            // Sending to uid 0 or to the own account uid is refused and logged.
            if(0L == to || to == NeuAccount.uid) {
                // 日志tag取类的简单名，并缓存
                val name: String = DataEngine::class.java.name
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                var tag = concurrentHashMap[name] as String?
                if (tag == null) {
                    val dot = name.lastIndexOf(".")
                    // For DataEngine's name the last dot comes before the simple name and there is
                    // no '$', so the tag becomes "DataEngine".
                    val dollar = name.indexOf("$", if (dot < 0) 0 else dot)
                    tag = if (dot <= 0 && dollar <= 0) {
                        name
                    } else {
                        name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
                    }
                    concurrentHashMap[name] = tag
                }
                NeuLog.wTag(tag, "send to:%d is not permit", to)
                return
            }

            //确定此到达 to 的此 sendSend ID;
            val seq = seqIdByUid[to, 0].toShort()
            seqIdByUid.put(to, (seq+1).toShort())
            seq
        }

        transportSession?.sendData(seq_id, data, context.toData(), to)
    }

    override fun close() {
        stop()
        dataCallback = null
    }

    fun start() {
        if (!started) {
            started = true
        }
    }

    fun stop() {
        if (started) {
            started = false
        }
    }
}

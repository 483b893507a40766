package ai.velmerel.kit.data

import java.nio.ByteBuffer

/**
 * Called by DataEngine only for known frame types while it is started; `from` is the sender's uid.
 */
interface DataCallback {

    /**
     * 数据接收回调
     * @param data 负载数据，可能为空
     * @param context 数据上下文，可能为空
     * @param from 数据来源，值为期间端uid
     */
    fun onDataReceived(data: ByteBuffer?, context: DataFrameContext?, from: Long)
}

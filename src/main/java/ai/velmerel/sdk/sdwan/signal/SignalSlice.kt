/*
 * Parses one slice of a split signal: a 6-byte header holding attribute, seqid, slice count and
 * slice id, followed by the payload.
 */
package ai.velmerel.sdk.sdwan.signal

import ai.velmerel.sdk.utils.logE
import java.nio.ByteBuffer

class SignalSlice private constructor() {
    lateinit var data: ByteBuffer
    var attribute: Short = 0
    var seqid: Short = 0
    var sliceNums: Byte = 0
    var sliceId: Byte = 0

    companion object {
        fun getInstance(data: ByteBuffer): SignalSlice? {
            // More than the 6 header bytes are needed, so a slice with an empty payload is
            // rejected.
            if (data.remaining() <= 6) {
                logE("signal slice:error with len of data:%d", data.remaining())
                return null
            }
            return SignalSlice().apply {
                // These reads move the caller's buffer position and use its byte order; data then
                // views the remaining payload without copying.
                attribute = data.short
                seqid = data.short
                sliceNums = data.get()
                sliceId = data.get()
                this.data = data.slice()
            }
        }
    }

    override fun toString(): String {
        return "SignalSlice(attribute=$attribute, seqid=$seqid, sliceNums=$sliceNums, sliceId=$sliceId, data=$data)"
    }

}

/*
 * Reassembles one split signal from its SignalSlice parts. addSlice keeps the accepted slices
 * sorted by id and sums their payload sizes. It sets STATE_READY_FOR_DECODE once the count reaches
 * the slice count fixed by the first slice, and decode then joins the payloads into one buffer.
 * ctime is refreshed on every accepted slice, and isOutDated uses it to detect a stalled
 * reassembly. This class never sets STATE_DECODE_FINISHED itself.
 */
package ai.velmerel.sdk.sdwan.signal

import ai.velmerel.sdk.utils.logW
import ai.velmerel.sdk.utils.unsignedInt
import java.nio.ByteBuffer

class SliceSignal {
    var from: Long = 0
    var seqid: Short = 0
    var sliceNums: Byte = 0
    var totalSize: Int = 0
    var state = STATE_ACCUMULATING
    lateinit var slices: ArrayList<SignalSlice>
    var ctime = System.currentTimeMillis()

    companion object {
        const val STATE_ACCUMULATING = 0
        /**
         * 分片信令完整，待解码
         */
        const val STATE_READY_FOR_DECODE = 1
        /**
         * 已解码
         */
        const val STATE_DECODE_FINISHED = 2
    }

    /**
     * Returns 1 when the slice is stored, 2 once decoding is marked finished, 3 for a repeated
     * slice id and 4 for an invalid or mismatched slice count.
     */
    fun addSlice(slice: SignalSlice): Int {
        if (STATE_DECODE_FINISHED == state) {
            logW("signal slice: add redundant slice %d seqid %d after decode finished", slice.sliceId, slice.seqid)
            return STATE_DECODE_FINISHED
        }
        // A slice count of 0, or an id not below the count such as id 3 of 3, is rejected.
        if (slice.sliceNums.unsignedInt == 0 || slice.sliceId.unsignedInt >= slice.sliceNums.unsignedInt) {
            logW("signal slice: slice error with id:%d nums:%d seqid:%d", slice.sliceId, slice.sliceNums, slice.seqid)
            return 4
        }
        if (!::slices.isInitialized) {
            seqid = slice.seqid
            sliceNums = slice.sliceNums
            slices = ArrayList(sliceNums.unsignedInt)
            slices.add(slice)
        } else {
            if (slice.sliceNums != sliceNums) {
                logW("signal slice: slice error with id:%d nums:%d seqid:%d slice_nums:%d", slice.sliceId, slice.sliceNums, slice.seqid, sliceNums)
                return 4
            }
            // keep slices ordered by slice id; insert at the front if every existing id is larger
            var insertIndex = 0
            // Scans from the highest id down: with ids 0 and 2 stored, adding 1 skips 2, stops at
            // 0 and inserts at index 1, giving 0, 1, 2.
            for (i in slices.size - 1 downTo 0) {
                val temp = slices[i]
                if (slice.sliceId.unsignedInt < temp.sliceId.unsignedInt) {
                    continue
                }
                if (slice.sliceId == temp.sliceId) {
                    logW("signal slice: add repeat slice %d seqid %d when slice already existed", slice.sliceId, slice.seqid)
                    return 3
                }
                insertIndex = i + 1
                break
            }
            slices.add(insertIndex, slice)
        }
        totalSize += slice.data.remaining()
        // Because every id must be below the count and duplicates are refused, reaching the count
        // means every id from 0 to count-1 is present.
        if (slices.size == sliceNums.unsignedInt) {
            state = STATE_READY_FOR_DECODE
        }
        ctime = System.currentTimeMillis()
        return 1
    }

    /**
     * Needs at least one accepted slice, since slices is lateinit. A gap, such as ids 0 and 2,
     * returns null at the first position whose id does not match.
     */
    fun decode(): ByteBuffer? {
        val buf = ByteBuffer.allocate(totalSize)
        var index = 0
        slices.forEach {
            if (it.sliceId.unsignedInt != index++) {
                logW("signal slice: decode error for seqid: %d with not ready slices: %s", seqid, slices)
                return null
            }
            // put consumes each slice's remaining bytes, so only the first decode copies the
            // payloads.
            buf.put(it.data)
        }
        buf.flip()
        return buf
    }

    fun isOutDated(): Boolean {
        // True once 30 seconds have passed since the last accepted slice, or since creation if no
        // slice was accepted.
        return System.currentTimeMillis() - ctime > 30 * 1000
    }
}

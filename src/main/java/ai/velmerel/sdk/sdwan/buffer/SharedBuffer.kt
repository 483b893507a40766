/*
 * Pools fixed-size slices of one byte array, with one flag byte per slot marking it as in use.
 * get() claims the first free slot, or grows both arrays by mIncreaseStep slots when none is free,
 * and wraps that slot in a ByteBuf. Passing ByteBuf.position back to recycle() clears the flag so
 * the slot can be reused.
 */
package ai.velmerel.sdk.sdwan.buffer

import ai.velmerel.sdk.utils.DeviceManager
import ai.velmerel.sdk.utils.logI

import java.nio.ByteBuffer

/**
 * A buffer for recycled buffer
 */
class SharedBuffer(private val mBufferSize: Int, initBufferNumber: Int, private val mIncreaseStep : Int = DeviceManager.getUdpSocketBufferIncreaseStep()) {

    private var capacity: Int
    private var buffer: ByteArray
    private var positionFlags: ByteArray
    private val maxSize: Int = DeviceManager.getUdpSocketBufferMaxSize()

    init {
        if (mBufferSize <= 0 || initBufferNumber <= 0) {
            throw IllegalArgumentException("bufferSize or initBufferNumber must is positive")
        }
        // For example, a bufferSize of 1500 and 4 slots give a 6000-byte array, and slot i covers
        // bytes i*1500 up to (i+1)*1500.
        capacity = mBufferSize * initBufferNumber
        positionFlags = ByteArray(initBufferNumber)
        buffer = ByteArray(capacity)
    }

    fun get(): ByteBuf {
        val pos = positionFlags
        val size = pos.size
        var recycledIndex = -1
        // First-fit scan: the flag is set to 1 at once, so the slot counts as in use from then on.
        run loop@{
            var i = 0
            while (i < size) {
                if (pos[i].toInt() == 0) {
                    pos[i] = 1
                    recycledIndex = i
                    return@loop
                }
                i++
            }
        }
        val buf: ByteBuffer

        if (-1 == recycledIndex) {
            val originCapacity = capacity
            val increase = mIncreaseStep
            capacity += mBufferSize * increase

            // Past DeviceManager's maximum size, every flag is cleared and slot 0 is handed out,
            // so slots that callers still hold become free for reuse.
            if(capacity > maxSize){
                logI(this, "shared buffer out of max size,can not increase,so reset it")
                (positionFlags.indices).forEach {
                    positionFlags[it] = 0
                }
                recycledIndex = 0
                positionFlags[recycledIndex] = 1.toByte()
            }else{
                logI(this, "increase capacity,origin capacity = %d,new capacity = %d,positionSize = %d,bufferSize = %d,increase step = %d", originCapacity, capacity, positionFlags.size, mBufferSize, increase)
                val newBuf = ByteArray(capacity)
                // Buffers handed out earlier keep wrapping the old array, not the copy.
                System.arraycopy(buffer, 0, newBuf, 0, buffer.size)
                buffer = newBuf

                // For example, 4 slots with a step of 2 give 6 flags, and slot 4 is claimed.
                val positions = ByteArray(positionFlags.size + increase)
                System.arraycopy(positionFlags, 0, positions, 0, positionFlags.size)
                positionFlags = positions
                // first slot of the newly added positions
                recycledIndex = positions.size - increase
                positionFlags[recycledIndex] = 1.toByte()
            }
        }
        val startIndex = recycledIndex * mBufferSize
        // wrap sets the position to the slot start and the limit to its end, and mark() records
        // that start for reset().
        buf = ByteBuffer.wrap(buffer, startIndex, mBufferSize)
        buf.mark()
        return ByteBuf(recycledIndex, buf)
    }

    fun recycle(position: Int) {
        // Only clears the flag; the position must come from a ByteBuf this pool returned.
        positionFlags[position] = 0
    }
}

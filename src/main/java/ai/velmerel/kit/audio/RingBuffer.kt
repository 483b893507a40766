/*
 * Keeps 16-bit PCM in a fixed 256 KiB circular byte array. putData appends samples and overwrites
 * the oldest unread bytes when space runs out. getFrame takes the samples back out in 1920-byte
 * frames, wrapped as AudioFrameShort at sampleRate. readPos and writePos are the only shared
 * positions: equal values mean empty, and both wrap to zero at capacity. tryFastPlay looks for a
 * repeating period in the newest samples and, if it finds one, pulls writePos back by that many
 * bytes.
 */
package ai.velmerel.kit.audio

import ai.velmerel.sdk.utils.ConvertUtils
import ai.velmerel.sdk.utils.logE
import java.nio.ByteBuffer
import kotlin.math.abs

internal class RingBuffer {
    private val tag: String = "RingBuffer"

    /**
     * Byte offset of the next unread byte; putData pushes it forward when new data would overrun
     * unread bytes.
     */
    private var readPos: Int = 0

    /**
     * Offset where the next write starts; tryFastPlay may move it back.
     */
    private var writePos: Int = 0

    private val buffer: ByteBuffer

    private val frameSize: Int = 1920

    private val capacity: Int = 1024 * 256

    var sampleRate: Int = 48000

    private val pitchFrameSize: Int = 1920

    private var lastWriteLength: Int = 0

    init {
        buffer = ByteBuffer.allocate(capacity)
    }


    /**
     * Uses absolute put, which leaves the ByteBuffer's position unchanged, so getFrame can read
     * the backing array directly; callers split wrapping writes themselves.
     */
    private fun copyToBuffer(dstPos: Int, data: ByteArray, srcPos: Int, len: Int) {
        for (i in 0 until len) {
            buffer.put(dstPos + i, data[srcPos + i])
        }
    }

    fun getFrame(): AudioFrameShort? {
        var len: Int = 0
        if (writePos >= readPos) {
            len = writePos - readPos
        } else {
            len = capacity - readPos + writePos
        }

        if (len < frameSize) {
            return null
        }

        var data = ByteArray(frameSize)
        // Wraps only when the tail up to capacity is at most a frame. Example: readPos 261000
        // leaves 1144 tail bytes, so 776 come from index 0 and readPos becomes 776.
        if (writePos < readPos && capacity - readPos <= frameSize) {
            System.arraycopy(buffer.array(), readPos, data, 0, capacity - readPos)
            System.arraycopy(
                buffer.array(),
                0,
                data,
                capacity - readPos,
                frameSize - (capacity - readPos)
            )
            readPos = frameSize - (capacity - readPos)
        } else {
            System.arraycopy(buffer.array(), readPos, data, 0, frameSize)
            readPos += frameSize
        }

        return AudioFrameShort.makeFromData(ConvertUtils.byteArray2shortArray(data), sampleRate)

    }

    fun putData(pcm: ShortArray) {
        var data = ConvertUtils.shortArray2ByteArray(pcm)
        lastWriteLength = data.size
        // If the incoming bytes would reach readPos, readPos jumps forward by the same size and
        // the oldest unread audio is dropped. Example: writePos 100, readPos 200 and 1920 new
        // bytes give readPos 2120.
        if (writePos < readPos) {
            if (readPos - writePos <= data.size) {
                readPos = (readPos + data.size) % capacity
            }
        } else {
            if (capacity - writePos + readPos <= data.size) {
                readPos = (readPos + data.size) % capacity
            }
        }

        // Strict > sends an exact fit to the split branch, which ends at writePos 0 rather than
        // capacity.
        if (writePos < readPos || capacity - writePos > data.size) {
            copyToBuffer(writePos, data, 0, data.size)
            writePos += data.size
        } else {
            copyToBuffer(writePos, data, 0, capacity - writePos)
            copyToBuffer(0, data, capacity - writePos, data.size - (capacity - writePos))
            writePos = data.size - (capacity - writePos)
        }

    }


    fun tryFastPlay(level: Int): Int {
        var pitch: Int = 0;
        // Needs 1920 bytes before writePos so the analysis window never wraps past index 0.
        if (writePos >= pitchFrameSize) {
            // zeroCutLen counts samples. A write over 960 bytes gives 960 samples (1920 bytes),
            // and a 400-byte write gives 400 samples, which is 800 bytes ending at writePos.
            val zeroCutLen = if (lastWriteLength * 2 > pitchFrameSize) {
                pitchFrameSize / 2
            } else {
                lastWriteLength
            }

            var pos = writePos - zeroCutLen * 2
            // smoothed copy of the most recently written samples
            var pcm16Array = ShortArray(zeroCutLen)
            pcm16Array[0] = buffer.getShort(pos)
            var rmsLength = 0
            var rawRmsSum = 0
            for (i in 2 until zeroCutLen * 2 step 2) {
                // One-pole smoothing: each value is (raw + 12 × previous) / 13. The sums gather
                // mean absolute levels of the smoothed and raw samples.
                var invert = pitchFrameSize / 160
                pcm16Array[i / 2] =
                    ((buffer.getShort(pos + i) + pcm16Array[i / 2 - 1] * invert) / (invert + 1)).toShort()
                rmsLength += abs(pcm16Array[i / 2].toInt())
                rawRmsSum += abs(buffer.getShort(pos + i).toInt())
            }

            val avgRms = (rmsLength / zeroCutLen)
            val avgRawRms = (rawRmsSum / zeroCutLen)
            // Tolerance grows with level, clamped to 0..6, with a floor of 5. Example: a mean
            // level of 900 at level 3 gives 900 × 2 / 6 = 300.
            val rmsThreshold =
                Math.max(avgRms * 2 / (9 - if (level < 0) 0 else if (level > 6) 6 else level), 5)
            val rawRmsThreshold =
                Math.max(avgRawRms * 2 / (9 - if (level < 0) 0 else if (level > 6) 6 else level), 5)

            // rmsLength is reused as the shortest lag tried, a tenth of the window rounded down to
            // an even byte count.
            rmsLength = zeroCutLen / 20 * 2;

            // average differences between the tail and the block one candidate period earlier
            var rmsArray = IntArray(zeroCutLen / 2) { Int.MAX_VALUE }
            var rmsReferenceArray = IntArray(zeroCutLen / 2) { Int.MAX_VALUE }
            // i is a candidate lag in bytes; the last i bytes are compared with the i bytes before
            // them. Example: zeroCutLen 960 and i 200 compare bytes 1720..1919 with 1520..1719
            // past pos.
            for (i in rmsLength until zeroCutLen step 2) {
                var tmpRmsTotalSum = 0
                var tmpRawRmsTotalSum = 0
                var tmpRmsTotalCount: Int = 0

                val currentPos = zeroCutLen * 2 - i
                val previousPos = zeroCutLen * 2 - i * 2

                // Quick rejects: the first samples and the last samples of both blocks must agree
                // within rawRmsThreshold.
                if (abs(
                        buffer.getShort(pos + currentPos).toInt() - buffer.getShort(
                            pos + previousPos
                        ).toInt()
                    ) > rawRmsThreshold
                ) {
                    continue
                }


                if (abs(
                        buffer.getShort(pos + zeroCutLen * 2 - 2).toInt() - buffer.getShort(
                            pos + currentPos - 2
                        ).toInt()
                    ) > rawRmsThreshold
                ) {
                    continue
                }


                for (k in 0 until i step 2) {
                    tmpRmsTotalSum +=
                        abs(pcm16Array[(currentPos + k) / 2] - pcm16Array[(previousPos + k) / 2])
                    tmpRawRmsTotalSum += abs(
                        buffer.getShort(pos + currentPos + k).toInt() - buffer.getShort(
                            pos + previousPos + k
                        ).toInt()
                    )
                    tmpRmsTotalCount += 1
                    if (tmpRmsTotalSum / tmpRmsTotalCount > rmsThreshold * 2 &&
                        tmpRawRmsTotalSum / tmpRmsTotalCount > rawRmsThreshold * 2
                    ) {
                        break
                    }
                }

                // A lag is stored at index i / 2 only if its mean difference stays under 1.5 times
                // the threshold.
                if (tmpRmsTotalSum / tmpRmsTotalCount < rmsThreshold * 3 / 2) {
                    rmsArray[i / 2] = tmpRmsTotalSum / tmpRmsTotalCount
                }

                if (tmpRawRmsTotalSum / tmpRmsTotalCount < rawRmsThreshold * 3 / 2) {
                    rmsReferenceArray[i / 2] = tmpRawRmsTotalSum / tmpRmsTotalCount
                }

            }

            var min: Int = Int.MAX_VALUE
            var minIndex: Int = 0
            var minValue = Int.MAX_VALUE
            // Strict < keeps the shortest lag on ties. If no slot was filled, the index stays 0.
            for (k in 0 until rmsArray.size) {
                if (rmsArray[k] < min) {
                    min = rmsArray[k]
                    minIndex = k
                }
            }

            var minReferenceIndex: Int = 0
            for (k in 0 until rmsReferenceArray.size) {
                if (rmsReferenceArray[k] < minValue) {
                    minValue = rmsReferenceArray[k]
                    minReferenceIndex = k
                }
            }

            // The smoothed match wins over the raw one, and × 2 turns the slot back into bytes.
            pitch = (if (minIndex > 0 || minReferenceIndex > 0) {
                if (minIndex > 0) minIndex else minReferenceIndex
            } else {
                0
            }) * 2

        }

        // Refuses a cut longer than the unread bytes, so writePos cannot pass behind readPos.
        if (pitch > 0 && writePos >= readPos && writePos - readPos < pitch) {
            pitch = 0
        }

        if (pitch > 0) {
            writePos -= pitch
            logE(this, tag, "find pitch ,i = %d", pitch)
        }

        return pitch
    }
}

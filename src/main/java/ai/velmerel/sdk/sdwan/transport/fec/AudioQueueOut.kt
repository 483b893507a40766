/*
 * Groups consecutive outgoing audio frames and raptor-encodes each full group into packets.
 * groupAndRaptorAudioData buffers frames and their context until maxAudioGroupSize have arrived in
 * sequence. encodeGroup then lays every frame out in a symbol of equal size, fills the spare room
 * with hitchhike bytes taken from metrix, and encodes with the repair rate metrix suggests. metrix
 * must be set before the first full group.
 */
package ai.velmerel.sdk.sdwan.transport.fec

import ai.velmerel.sdk.sdwan.metrix.Metrix
import ai.velmerel.sdk.utils.concurrentHashMap
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.getUnsignedShort
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logW
import java.nio.ByteBuffer

class AudioQueueOut {
    companion object {
        const val MAX_AUDIO_GROUP_SIZE: Int = 4
    }

    lateinit var metrix: Metrix

    /**
     * seqId of the first buffered frame; every encoded packet of the group carries it.
     */
    private var seqId: Short = 0
    /**
     * audioData and contextData are parallel lists: entry i of each belongs to the same frame.
     */
    private val audioData = ArrayList<ByteBuffer>()
    private val contextData = ArrayList<ByteBuffer>()

    private val raptor = YCKRaptor()

    // Number of audio frames grouped into one raptor block
    var maxAudioGroupSize: Int = MAX_AUDIO_GROUP_SIZE

    // Simple class name used as log tag, cached in the shared tag map
    private val tag: String
        get() {
            val clazzName: String = AudioQueueOut::class.java.name
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var name = concurrentHashMap[clazzName]
            if (name == null) {
                val dot = clazzName.lastIndexOf(".")
                val dollar = clazzName.indexOf("\$", if (dot < 0) 0 else dot)
                name = if (dot <= 0 && dollar <= 0) {
                    clazzName
                } else {
                    clazzName.substring(
                        if (dot < 0) 0 else dot + 1,
                        if (dollar < 0) clazzName.length else dollar
                    )
                }
                concurrentHashMap[clazzName] = name
            }
            return name
        }

    fun encodeGroup(): ArrayList<ByteBuffer> {
        val audioDataCount = audioData.size
        val dataOfLength =
            audioData.sumOf { it.remaining() }
        val dataOfMaxLength =
            audioData.maxOfOrNull { it.remaining() } ?: 0
        // Bytes needed to pad every frame to the longest one: frames of 100, 80, 90 and 60 bytes
        // give 400 - 330 = 70.
        val missingDataLength =
            dataOfMaxLength * audioDataCount - dataOfLength
        val hitchhike = metrix.getHitchhikeDataOfLength(missingDataLength)
        // Each frame is budgeted 4 header bytes. With 70 hitchhike bytes, finalLength = 330 + 16 +
        // 70 = 416 and symbolSize = 104; with too few, (100 + 4) * 4 = 416 as well. Both cases
        // keep symbolSize at least the longest frame + 4, so hLen below is never negative.
        val finalLength =
            if (hitchhike.remaining() >= missingDataLength) {
                dataOfLength + 4 * audioDataCount + hitchhike.remaining()
            } else {
                (dataOfMaxLength + 4) * audioDataCount
            }
        val symbolSize =
            (finalLength / audioDataCount) + if (finalLength % audioDataCount == 0) 0 else 1
        val dataAllocate =
            ByteBuffer.allocate(symbolSize * audioDataCount)

        var hitchOffset = 0
        var hitchLeftCount = hitchhike.remaining()

        val hitch = ByteArray(hitchhike.remaining())
        hitchhike.get(hitch)

        val end = audioData.size

        for (i in 0..<end) {
            val v = audioData[i]
            val vLength = v.remaining()
            if (v.remaining() > 0x1000) {
                logW("%s error:audio data > 4096", tag)
            }
            val context = contextData[i]
            // Reads the flag at an absolute index so the context position stays put for the
            // relative reads below.
            val ext = context.get(context.position()).toInt() and 0x80 != 0
            // The header puts the top nibble of the first context byte in bits 12-15 and the frame
            // length in the low 12 bits. The next two context bytes follow only when that byte has
            // the 0x80 flag, as the receiver reads them only then.
            dataAllocate.putShort(
                (getUnsignedInt((getUnsignedShort(context.get()).toInt() shl 8 and 0xF000).toShort()) or
                        v.remaining()).toShort()
            )
            if (ext) dataAllocate.putShort(context.getShort())
            dataAllocate.put(v)
            // A frame without the 0x80 flag uses only 2 header bytes, so its symbol has 2 more
            // bytes of hitchhike room.
            val hLen = symbolSize - (if (ext) 4 else 2) - vLength
            if (hitchLeftCount >= hLen) {
                dataAllocate.put(hitch, hitchOffset, hLen)
                hitchOffset += hLen
                hitchLeftCount -= hLen
            } else { // 剩余不够 用完即可 永远保证 一次就是一个完整的 payload
                dataAllocate.put(hitch, hitchOffset, hitchLeftCount)
                // The unfilled tail stays zero from allocate, and later symbols of this group get
                // no hitchhike bytes.
                dataAllocate.position(dataAllocate.position() + (hLen - hitchLeftCount))

                hitchOffset = 0
                hitchLeftCount = 0
            }
        }

        dataAllocate.flip()
        var repairRate = metrix.suggestedRepairRate()
        val audioBitrate = metrix.suggestedAudioBitrate()

        // No repair symbols while the bitrate limit is exceeded and the audio bitrate is already low
        if (metrix.maxPermitBitrateExceeded() > 1.2 && audioBitrate < 60)
            repairRate = 0

        val packets =
            raptor.encode(dataAllocate, symbolSize, repairRate.toInt())
        val ret = ArrayList<ByteBuffer>()
        for (pkt in packets) {
            pkt.seqId = this@AudioQueueOut.seqId
            ret.add(pkt.toData())
        }
        return ret
    }

    fun groupAndRaptorAudioData(
        data: ByteBuffer,
        dataContext: ByteBuffer,
        seqId: Short
    ): List<ByteBuffer>? {
        if (audioData.size == 0) {
            this.seqId = seqId
        }

        // A gap resets the group and drops this frame too. With a group that starts at 100 and
        // holds 2 frames, 103 is rejected because 102 was expected, and the next frame starts a
        // new group.
        if (seqId != (this.seqId + audioData.size).toShort()) {
            logD("%s seqId for audio is not continuous", tag)
            audioData.clear()
            contextData.clear()
            return null
        }

        audioData.add(data)
        contextData.add(dataContext)

        var rets: ArrayList<ByteBuffer>? = null

        // The buffers are cleared in finally, so a failed encode returns null and the group is
        // lost, not retried.
        if (audioData.size >= maxAudioGroupSize) {
            try {
                rets = encodeGroup()
            } catch (e: Exception) {
                logE("%s putHitchhikeData fail %s", tag, e)
            } finally {
                audioData.clear()
                contextData.clear()
            }
        }

        return rets
    }
}

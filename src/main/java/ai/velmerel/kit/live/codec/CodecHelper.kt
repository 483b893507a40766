/*
 * Groups the MediaCodec helpers for live encoding: building the video MediaFormat, listing or
 * probing codecs for a MIME type, and cutting parameter sets out of an encoder's codec-specific
 * data. createCSD0 walks Annex-B start codes with findNextNaluStart and isNalu and reads each
 * unit's type with the H.265 header rule. It switches to the H.264 rule when the first unit reads
 * as SPS or PPS only under H.264. The codec queries build a fresh MediaCodecList on each call and
 * keep no state.
 */
package ai.velmerel.kit.live.codec

import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logW

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat

import java.nio.ByteBuffer

import unnamed.StringCompareUtil

object CodecHelper {

    /**
     * 从编码器输出中截取参数集数据 (VPS/SPS/PPS)
     * @param csd0 [CodecSpecificData-0] 里面包含了sps和pps数据
     */
    fun createCSD0(csd0: ByteBuffer): ByteBuffer {

        // Copies every remaining byte out of csd0, which moves that buffer's position; the result
        // wraps the copy, and its limit is later cut.
        val limit = csd0.remaining()
        val dataArr = ByteArray(limit)
        csd0.get(dataArr)

        val ret = ByteBuffer.wrap(dataArr)
        val nalList = ArrayList<ByteBuffer>()
        var realX264Parse = false;

        var validPpos: ByteBuffer? = null
        var validSpos: ByteBuffer? = null
        var validVpos: ByteBuffer? = null

        var i = 0
        while (i < limit) {

            // A zero third byte means a 4-byte start code, 00 00 00 01, otherwise a 3-byte one, so
            // csd0StartPos lands on the NAL header byte.
            val csd0StartPos = if (dataArr[i + 2].toInt() == 0) i + 4 else i + 3

            val naluByte = dataArr[csd0StartPos]
            val naluType = if (realX264Parse) {
                getX264NaluTypeByDescByte(naluByte.toInt())
            } else {
                getNaluTypeByDescByte(naluByte.toInt())
            }

            // The unit runs up to the next start code, or to the end of the array when none
            // follows.
            val csd0EndPos = findNextNaluStart(dataArr, csd0StartPos)
            var bb: ByteBuffer? = null
            if (csd0EndPos > limit) {
                logW(
                    this,
                    "NALUnitUtil cannot find all need nalu when passed limit. %d",
                    nalList.size,

                    )
                break
            }
            bb = ByteBuffer.wrap(dataArr, csd0StartPos, csd0EndPos - csd0StartPos)

            if (!realX264Parse) {
                when (naluType) {
                    32 -> validVpos = bb
                    33 -> validSpos = bb
                    34 -> validPpos = bb
                    // An H.264 SPS header byte 0x67 reads under the H.265 rule as (0x67 and 0x7e)
                    // shr 1 = 51. When such a unit opens the data, parsing switches to H.264,
                    // where 0x67 and 0x1f = 7 marks the SPS.
                    51 -> {
                        // 位于数据起始处时，改按 H.264 的方式解析
                        if (csd0StartPos <= 4) {
                            getX264NaluTypeByDescByte(naluByte.toInt())
                            validSpos = bb
                            realX264Parse = true
                        }

                        if (csd0StartPos <= 4) {
                            val x264naltype = getX264NaluTypeByDescByte(naluByte.toInt())
                            if (x264naltype == 7 || x264naltype == 8) {
                                realX264Parse = true
                                if (x264naltype == 7) {
                                    validSpos = bb;
                                } else {
                                    validPpos = bb;
                                }
                            }
                        }
                    }
                    else -> if (csd0StartPos <= 4) {

                        // 和上面的情况一样
                        val x264naltype =
                            getX264NaluTypeByDescByte(naluByte.toInt());

                        // Other headers at the start get the same reading, for example PPS 0x68,
                        // which is H.265 type 52 but H.264 type 8; only 7 or 8 switch the mode.
                        if (x264naltype == 7 || x264naltype == 8) {
                            realX264Parse = true
                            if (x264naltype == 7) {
                                validSpos = bb;
                            } else {
                                validPpos = bb;
                            }
                        }
                    }
                }
            } else {
                // In H.264 mode only SPS (7) and PPS (8) are kept; units of other types are
                // stepped over.
                when (naluType) {
                    7 -> validSpos = bb
                    8 -> validPpos = bb
                }
            }
            nalList.add(bb)
            val size = bb.remaining()

            // Stops once the set is complete: SPS and PPS for H.264, or VPS, SPS and PPS for
            // H.265. i then marks the end of the last unit taken.
            val endFind =
                realX264Parse && validSpos != null && validPpos != null || !realX264Parse && validVpos != null && validSpos != null && validPpos != null
            if (endFind) {
                i = csd0EndPos;
                break;
            }
            i = csd0EndPos;
        }
        // Cuts off everything after the parameter sets; if no full set turns up, i has reached the
        // data length and nothing is cut.
        ret.limit(i)
        return ret

    }

    /**
     * 创建视频编码格式
     */
    fun createMediaFormat(context: VideoContext): MediaFormat {

        val video = context.video
        // COLOR_FormatSurface makes the encoder take frames from an input Surface; bitrate, fps
        // and I-frame interval come from context.video.
        val format = MediaFormat.createVideoFormat(video.mime, video.width, video.height)
        // 颜色格式，这里设置为颜色格式2130708361 (COLOR_FormatSurface)
        format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )

        logD(format, "bitrate = %d", video.bitrate);
        format.setInteger(MediaFormat.KEY_BIT_RATE, video.bitrate)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, video.fps)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, video.IFrameInterval)
        return format
    }

    /**
     * Returns the names of encoders whose listed types match mime through
     * StringCompareUtil.equals; the break keeps each codec to one entry, and CBR support is only
     * logged.
     */
    fun getVideoEncoders(mime: String): List<String> {
        val list: MutableList<String> = ArrayList()
        val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        for (codec in mediaCodecList.codecInfos) {
            if (codec.isEncoder) {
                for (type in codec.supportedTypes) {
                    if (StringCompareUtil.equals(type, mime, true)) {
                        list.add(codec.name)

                        val gotSupportCBR =
                            codec.getCapabilitiesForType(mime).encoderCapabilities.isBitrateModeSupported(
                                MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR,
                            )
                        logD(this, "encoder:%s,supportCBR = %b", codec.name, gotSupportCBR)
                        break
                    }
                }
            }
        }
        return list
    }

    fun getVideoDecoders(mime: String): List<String> {
        val list: MutableList<String> = ArrayList()
        val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        for (codec in mediaCodecList.codecInfos) {
            if (!codec.isEncoder) {
                for (type in codec.supportedTypes) {
                    if (StringCompareUtil.equals(type, mime, true)) {
                        list.add(codec.name)
                        break
                    }
                }
            }
        }
        return list
    }

    /**
     * Stops at the first matching encoder, or at a codec with a null name. It then answers by
     * creating and releasing MediaCodec.createEncoderByType(mime); any exception gives false, and
     * later codecs are never tried.
     */
    fun isSupportEncoder(mime: String): Boolean {
        val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        for (codec in mediaCodecList.codecInfos) {
            var matched = codec.name == null
            if (!matched && codec.isEncoder) {
                for (type in codec.supportedTypes) {
                    if (StringCompareUtil.equals(type, mime, true)) {
                        matched = true
                        break
                    }
                }
            }
            if (matched) {
                return try {
                    MediaCodec.createEncoderByType(mime).release()
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }
        return false
    }


    /**
     * Stops the scan five bytes short of the end so isNalu can read four bytes. Failing that, a
     * trailing 00 00 01 returns size minus 3, otherwise the size itself. Example: for 12 bytes the
     * loop checks indices below 8.
     */
    fun findNextNaluStart(stream: ByteArray, startPos: Int): Int {
        val limit = stream.size - 4
        var i = startPos
        while (i < limit) {
            if (isNalu(stream, i)) {
                return i
            }
            i++
        }
        if (stream[stream.size - 3] == 0.toByte()
            && stream[stream.size - 2] == 0.toByte()
            && stream[stream.size - 1] == 1.toByte()
        ) {
            return stream.size - 3
        }
        return stream.size
    }

    /**
     * Matches 00 00 01 or 00 00 00 01, because && binds tighter than ||.
     */
    fun isNalu(stream: ByteArray, offset: Int): Boolean {
        return stream[offset] == 0.toByte()
                && stream[offset + 1] == 0.toByte()
                && (stream[offset + 2] == 1.toByte() || stream[offset + 2] == 0.toByte()
                && stream[offset + 3] == 1.toByte())
    }

    /**
     * Infix calls group left to right, so the mask applies before the shift; an H.265 VPS header
     * 0x40 gives (0x40 and 0x7e) shr 1 = 32.
     */
    fun getNaluTypeByDescByte(byte: Int): Int {
        // 0x7e = 0111 1110，H.265 NAL 头中第 1~6 位为 NALU 类型
        return byte and 0x7e shr  1
    }

    /**
     * Example: 0x68 and 0x1f = 8, the H.264 PPS type.
     */
    fun getX264NaluTypeByDescByte(byte: Int): Int {
        // H.264 NAL 头中低 5 位为 NALU 类型
        return byte and 0x1f
    }


}

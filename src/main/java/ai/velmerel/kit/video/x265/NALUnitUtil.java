/*
 * Splits H.264 and H.265 parameter sets (VPS, SPS, PPS) off the head of an encoded buffer and
 * converts between two NAL framings: Annex B start codes (00 00 01 or 00 00 00 01) and 4-byte
 * big-endian length prefixes. splitInfoFromIFrame sends input that begins with 00 00 00 01 to
 * getFromAndroidCSD0. It parses length-prefixed input itself, rewriting each prefix to a start
 * code in place. Both parsers read header bytes as HEVC until the first NAL shows an AVC stream,
 * then switch to AVC types. They stop as soon as the set for the current mode is complete. The
 * result holds the start-code CSD in android_CSD0, and getFromAndroidCSD0 also fills a
 * length-prefixed copy.
 */
package ai.velmerel.kit.video.x265;

import ai.velmerel.sdk.debug.NeuLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for handling H.264/AVC and H.265/HEVC NAL units.
 */
@SuppressWarnings("all")
public class NALUnitUtil {

    /**预定义的用于储存CSD的缓冲区名称*/
    public static final String BUFFER_NAME = "csd-0";

    /**原始的Android设备的NALU, 可能是0x00,0x00,0x00,0x01(SPS-PPS)，或者0x00,0x00,0x00,0x01,0x26（关键帧）等形式开头*/
    public static class HEVC_CSD0_Info {

        /**设备兼容的CSD0包含SPS/PPS等信息的ByteBuffer, 可用于设置到解码器*/
        public ByteBuffer android_CSD0;

        /**iOS端额外处理后的NALU,
         * 兼容所有类型的NALU,
         * 并且CSD0包含SPS/PPS等信息.
         * 可用于理论上的相互解码,
         * 如果你的设备是x264,
         * 则可用于Android设备解码*/
        public ByteBuffer formatted_iOS_CSD0;

        /**
         * Payloads of each parameter set, without start code or length prefix. They are views on
         * the bytes that were parsed, not separate copies, and in AVC mode only sps and pps are
         * set.
         */
        public ByteBuffer pps;
        public ByteBuffer sps;
        public ByteBuffer vps;

        /**是否是x264通道*/
        public boolean isX264 = false;

        /**是否是iOS通道*/
        public boolean isIOS = false;

        /**获取输出给客户端的ByteBuffer*/
        public ByteBuffer getOutputCSD0() {
            // Returns the field itself, so reading from it moves the position that every other
            // holder of this info sees.
            return android_CSD0;
        }
    }

    /**在传入的数据里面找下一个nalu的位置*/
    public static int findNextNaluStart(byte[] value, int start) {
        // Ends four short of the end so that isNalu's reads up to i+3 stay inside the array. When
        // no start code is found, value.length is returned, meaning the current NAL runs to the
        // end. The array needs at least three bytes for the tail check.
        for (int i = start; i < value.length - 4; i++) {
            if (isNalu(value, i)) {
                return i;
            }
        }

        // A three-byte start code in the last three bytes is checked apart from the loop; for a
        // 10-byte array ending in 00 00 01 the result is 7.
        if (value[value.length - 3] == 0
                && value[value.length - 2] == 0
                && value[value.length-1] == 1) {
            return value.length - 3;
        }

        return value.length;
    }

    /**将长度前缀格式的h265裸流修复为起始码格式*/
    public static void fixIOSNalu(ByteBuffer byteBuffer) {
        // Works on a slice, so the caller's position and limit stay the same while the rewrites
        // land in the shared content.
        ByteBuffer naluBuffer = byteBuffer.slice();

        int length;
        // A first int of 1 means the data already starts with 00 00 00 01, so nothing is
        // rewritten; with fewer than four bytes there is no prefix to read.
        if (byteBuffer.remaining() < 4 || (length = naluBuffer.getInt()) == 1) {
            return;
        }

        // Each pass overwrites the length just read with 00 00 00 01 and skips the payload. For
        // example, 00 00 00 05 plus 5 bytes, then 00 00 00 03 plus 3 bytes, becomes 00 00 00 01
        // plus 5, then 00 00 00 01 plus 3. A negative length, or one longer than what is left,
        // ends the rewrite and leaves the rest unchanged.
        while (length >= 0 && naluBuffer.remaining() >= length) {
            naluBuffer.putInt(naluBuffer.position() - 4, 1);
            naluBuffer.position(naluBuffer.position() + length);
            // Four or fewer bytes left would hold at most a prefix with no payload, so processing
            // ends here.
            if (naluBuffer.remaining() <= 4) {
                return;
            }

            length = naluBuffer.getInt();
        }

    }

    /**
     * Parses a private copy of all remaining bytes. The caller's position moves to its limit, and
     * the returned views point into the copy, not into the caller's buffer.
     */
    @SuppressWarnings("all")
    public static HEVC_CSD0_Info getFromAndroidCSD0(ByteBuffer naluBuffer) {
        return getFromAndroidCSD0(naluBuffer, true);
    }


    /**判断当前缓冲区是否是 000,0001或0001 格式的起始*/
    public static boolean isNalu(byte[] value, int start) {
        // Matches 00 00 01 or 00 00 00 01 at start. It needs start+2 in range, and start+3 too
        // when the third byte is 0.
        if (value[start] == 0 && value[start + 1] == 0) {
            return value[start + 2] == 1 || (value[start + 2] == 0 && value[start + 3] == 1);
        }
        return false;
    }

    /** 提取ByteBuffer, IFrame指的是第一帧包含CSD0信息的帧 */
    public static HEVC_CSD0_Info splitInfoFromIFrame(ByteBuffer androidNalu) {
        HEVC_CSD0_Info csd0Info = new HEVC_CSD0_Info();

        // This view is taken at the entry position, so its index 0 lines up with start, and the
        // consumed range can be cut out of it at the end.
        ByteBuffer naluBuffer = androidNalu.slice();
        int start = androidNalu.position();
        int naluLength;
        // Only a four-byte start code counts as Annex B here, and that input is parsed with copy
        // set to false.
        if (androidNalu.getInt(androidNalu.position()) == 1) {
            return getFromAndroidCSD0(androidNalu, false);
        }

        // Otherwise the data is read as length-prefixed NALs, and each accepted prefix is
        // overwritten with 00 00 00 01, which changes the caller's buffer content.
        csd0Info.isIOS = true;

        boolean isX264 = false;
        boolean isDecodeFirstFrameNalu = true;
        while (androidNalu.remaining() >= 4) {
            naluLength = androidNalu.getInt();
            // An impossible length ends the scan. Stepping back 4 leaves the position on that
            // prefix, so it stays outside the consumed range.
            if (naluLength <= 0 || naluLength > androidNalu.remaining()) {
                androidNalu.position(androidNalu.position() - 4);
                break;
            }

            androidNalu.putInt(androidNalu.position() - 4, 1);

            // 记录Nalu并标记
            androidNalu.mark();
            // mark and reset let the header byte be read without passing it, so the slice below
            // begins at the header.
            byte typeByte = androidNalu.get();
            int type;
            if (isX264) {
                type = NALUnitUtil.getX264NaluTypeByDescByte(typeByte);
            } else {
                type = NALUnitUtil.getNaluTypeByDescByte(typeByte);
            }

            // 恢复位置
            androidNalu.reset();

            boolean finished = false;

            // A view of this NAL's payload, limited to its length and sharing content with the
            // caller's buffer.
            ByteBuffer bytes = androidNalu.slice();
            bytes.limit(naluLength);
            if (!isX264) {
                switch (type) {
                    case 32:
                        csd0Info.vps = bytes;
                        break;
                    case 33:
                        csd0Info.sps = bytes;
                        break;
                    case 34:
                        csd0Info.pps = bytes;
                        break;
                    // On the first NAL, 51 is an AVC SPS header read as HEVC (0x67 & 0x7E = 0x66,
                    // shifted right gives 51), so the stream switches to AVC. On later NALs it
                    // falls through to default, which ends the scan.
                    case 51:
                        if (isDecodeFirstFrameNalu) {
                            csd0Info.sps = bytes;
                            isX264 = csd0Info.isX264 = true;
                            break;
                        }
                    default:
                        if (isDecodeFirstFrameNalu) {
                            int typeByteX264 = NALUnitUtil.getX264NaluTypeByDescByte(typeByte);
                            // The first NAL's header is read again with the AVC mask, where 0x68
                            // gives 8, a PPS.
                            switch (typeByteX264) {
                                // x264的SPSPPS
                                case 7:
                                case 8:
                                    csd0Info.isX264 = true;
                                    isX264 = true;
                                    if (typeByteX264 == 7) {
                                        csd0Info.sps = bytes;
                                    } else {
                                        csd0Info.pps = bytes;
                                    }
                                    // 还要继续遍历sei
                                    break;
                                case 9:
                                    // 跳过AUD帧
                                    androidNalu.position(androidNalu.position() + naluLength);
                                    // continue skips the isDecodeFirstFrameNalu resets, so the NAL
                                    // after a leading AUD is still treated as the first one, and
                                    // the AUD stays inside the consumed range.
                                    continue;
                                case 6:
                                    // SEI帧, 按x264通道继续解析
                                    csd0Info.isX264 = true;
                                    isX264 = true;
                                    break;
                                // Any other first NAL is frame data; rewinding by 4 puts the
                                // position back on its prefix, so neither the NAL nor its prefix
                                // goes into the CSD.
                                default:
                                    finished = true;
                                    androidNalu.position(androidNalu.position() - 4);
                                    break;
                            }
                            isDecodeFirstFrameNalu = false;
                        } else {
                            // After the first NAL, any type other than VPS, SPS or PPS ends the
                            // scan in the same way.
                            androidNalu.position(androidNalu.position() - 4);
                            finished = true;
                        }
                }
            } else {
                switch (type) {
                    // In AVC mode an SEI stays inside the consumed range but is not stored.
                    case 6:
                        break;
                    case 7:
                        csd0Info.sps = bytes;
                        break;
                    case 8:
                        csd0Info.pps = bytes;
                        break;
                    case 9:
                        // 跳过AUD帧
                        androidNalu.position(androidNalu.position() + naluLength);
                        continue;
                    default:
                        finished = true;
                        androidNalu.position(androidNalu.position() - 4);
                        break;
                }
            }

            if (finished) {
                break;
            } else {
                androidNalu.position(androidNalu.position() + naluLength);
            }

            // 参数集已齐全时结束
            if (csd0Info.vps != null && csd0Info.sps != null && csd0Info.pps != null
                    || (isX264 && csd0Info.sps != null && csd0Info.pps != null)) {
                // Because && binds tighter than ||, the scan stops on a full HEVC set or, in AVC
                // mode, once both SPS and PPS are present.
                break;
            }

            // Only the first pass counts as the first NAL, apart from a leading AUD skipped above.
            isDecodeFirstFrameNalu = false;

        }

        // Cuts the range from start to the current position out of the entry-time view, which now
        // holds the parameter sets framed with start codes. With a 24-byte VPS, a 42-byte SPS and
        // a 7-byte PPS this is 4+24+4+42+4+7 = 85 bytes, and androidNalu is left on the next NAL's
        // prefix.
        ByteBuffer result = naluBuffer.slice();
        result.limit(androidNalu.position() - start);

        // android_CSD0 gets its own array, so later writes to the caller's buffer do not reach it.
        byte[] bytes = new byte[result.remaining()];
        result.get(bytes);

        csd0Info.formatted_iOS_CSD0 = result;
        csd0Info.android_CSD0 = ByteBuffer.wrap(bytes);

        csd0Info.formatted_iOS_CSD0 = null;
        return csd0Info;
    }

    /**是否包含CSD0信息*/
    public static boolean withCSD0(ByteBuffer nalu) {
        // Reads from the current position and advances it by four bytes, or five once the header
        // byte is read; the position is not restored.
        if (nalu.remaining() < 4) {
            return false;
        }

        long length = nalu.getInt();

        // The first NAL must have more bytes after its prefix than its length value, or the answer
        // is false.
        if (nalu.remaining() <= length) {
            return false;
        }

        // A first int of 1 is the 00 00 00 01 start code, and such data is reported as carrying
        // CSD without checking its type.
        if (length == 1) {
            return true;
        }

        byte firstByte = nalu.get();
        int type = getNaluTypeByDescByte(firstByte);

        switch (type) {
            case 32:
            case 33:
            case 34:
                return true;
            default:
                // The byte is not an HEVC parameter set, so it is read as AVC: 0x67 gives 7 (SPS)
                // and 0x68 gives 8 (PPS).
                int typeByteX264 = NALUnitUtil.getX264NaluTypeByDescByte(firstByte);
                switch (typeByteX264) {
                    case 7:
                    case 8:
                        return true;
                    default:
                        // 1为普通帧, 19 20为IDR帧
                        if (type == 1 || type == 19 || type == 20) {
                            return false;
                        } else {
                            // Unknown types are logged, with the total adding back the 5 bytes
                            // already read, and count as CSD only when the first NAL's length is
                            // under 100.
                            NeuLog.iTag("NALUnitUtil", "we cannot detect this frame type. typeByte: %d, type:%d, first Length: %d, total Length: %d", firstByte, type, length, nalu.remaining() + 5);
                            return length < 100;
                        }
                }
        }

    }

    /** 提取ByteBuffer */
    public static HEVC_CSD0_Info getFromAndroidCSD0(ByteBuffer naluBuffer, boolean copy) {
        HEVC_CSD0_Info csd0Info = new HEVC_CSD0_Info();
        int base;
        int limit;

        byte[] bytes ;
        // With copy set, or with no accessible array, a new array of the remaining bytes is parsed
        // and the caller's buffer is consumed. Otherwise the backing array is read in place
        // between the absolute indexes base and limit, android_CSD0 is a slice that shares it, and
        // the caller's position stays put.
        if (copy || !naluBuffer.hasArray()) {
            limit = naluBuffer.remaining();
            bytes = new byte[limit];

            naluBuffer.get(bytes);
            csd0Info.android_CSD0 = ByteBuffer.wrap(bytes);
            base = 0;
        } else {
            csd0Info.android_CSD0 = naluBuffer.slice();

            bytes = naluBuffer.array();
            base = naluBuffer.arrayOffset() + naluBuffer.position();
            limit = naluBuffer.arrayOffset() + naluBuffer.limit();
        }

        int lastNaluStart;
        int naluStart = base;
        int naluHead;
        int naluLength = 0;
        List<ByteBuffer> list = new ArrayList<>();

        boolean isX264 = false;
        while (naluStart < limit) {
            // The input must be start-code framed from its position on, since each NAL has to
            // begin with a start code.
            if (!isNalu(bytes, naluStart)) {
                throw new RuntimeException("buffer isn't a nalu bytes");
            } else {
                // naluHead is the header byte, 3 bytes past a 00 00 01 start or 4 past 00 00 00
                // 01.
                naluHead = naluStart + 3;
                if (bytes[naluStart + 2] == 0) {
                    naluHead++;
                }

                int type;
                if (isX264) {
                    type = NALUnitUtil.getX264NaluTypeByDescByte(bytes[naluHead]);
                } else {
                    type = NALUnitUtil.getNaluTypeByDescByte(bytes[naluHead]);
                }

                lastNaluStart = naluStart;
                // The next start code ends this NAL; when none follows, the result is the array
                // length, which equals limit for a copied array.
                naluStart = NALUnitUtil.findNextNaluStart(bytes, naluHead);
                // Only the in-place path can land past limit, when the backing array goes on
                // beyond the buffer. That NAL is then dropped and naluStart rolled back, so
                // android_CSD0 ends before it.
                if (naluStart > limit) {
                    // 说明拿不全VPS SPS PPS
                    NeuLog.wTag("NALUnitUtil", "cannot find all need nalu when passed limit. %s", list.size());
                    naluStart = lastNaluStart;
                    break;
                }

                // A payload view over the same array, without its start code.
                ByteBuffer slice = ByteBuffer.wrap(bytes, naluHead, naluStart - naluHead);

                // 尚未确定为x264时按HEVC类型解析
                if (!isX264) {
                    switch (type) {
                        case 32:
                            csd0Info.vps = slice;
                            break;
                        case 33:
                            csd0Info.sps = slice;
                            break;
                        case 34:
                            csd0Info.pps = slice;
                            break;
                        case 51:
                            // x264的SPS描述字节按HEVC解析时为51
                            if (naluHead <= base + 4) {
                                getX264NaluTypeByDescByte(bytes[naluHead]);
                                csd0Info.sps = slice;
                                csd0Info.isX264 = true;
                                isX264 = true;
                                break;
                            }
                        default:
                            // 只检查开头的nalu
                            if (naluHead > base + 4) {
                                break;
                            }
                            // 按x264类型判断开头的nalu
                            int x264Type = NALUnitUtil.getX264NaluTypeByDescByte(bytes[naluHead]);
                            switch (x264Type) {
                                case 7:
                                case 8:
                                    if (x264Type == 7) {
                                        csd0Info.sps = slice;
                                    } else {
                                        csd0Info.pps = slice;
                                    }
                                    csd0Info.isX264 = true;
                                    isX264 = true;
                                    break;
                                case 9:
                                    // 跳过开头的AUD帧
                                    csd0Info.android_CSD0.position(naluStart - base);
                                    csd0Info.android_CSD0 = csd0Info.android_CSD0.slice();
                                    base = naluStart;
                                    break;
                                case 6:
                                    csd0Info.isX264 = true;
                                    isX264 = true;
                                    break;
                            }
                            break;
                    }

                } else {
                    switch (type) {
                        // In AVC mode only SPS and PPS are stored; every other NAL, such as an
                        // SEI, is still added to the list.
                        case 7:
                            csd0Info.sps = slice;
                            break;
                        case 8:
                            csd0Info.pps = slice;
                            break;
                    }
                }

                // naluLength adds each payload plus a 4-byte prefix, which sizes the
                // length-prefixed copy.
                list.add(slice);
                naluLength += slice.remaining() + 4;

                // The loop ends after the NAL that completes the set for the current mode, and
                // otherwise goes on until limit.
                if (isX264) {
                    if (csd0Info.sps == null || csd0Info.pps == null) {
                        continue;
                    }
                } else {
                    if (csd0Info.vps == null || csd0Info.sps == null || csd0Info.pps == null) {
                        continue;
                    }
                }

                break;
            }
        }

        // android_CSD0 now spans from base to the start of the NAL after the last one taken,
        // keeping the start codes.
        csd0Info.android_CSD0.limit(naluStart - base);
        // Each collected NAL is framed again as a 4-byte big-endian length plus payload, so a
        // 24-byte VPS becomes 00 00 00 18 followed by its 24 bytes; flip makes the buffer readable
        // from 0.
        ByteBuffer result = ByteBuffer.wrap(new byte[naluLength]);
        for (ByteBuffer byteBuffer : list) {
            result.putInt(byteBuffer.remaining());
            result.put(byteBuffer.slice());
        }

        result.flip();
        csd0Info.formatted_iOS_CSD0 = result;
        return csd0Info;
    }

    /**
     * Returns the HEVC type of the nal unit received by the first descriptor byte.
     *
     * @param firstDescByte The first description byte of the nal unit
     * @return The type of the nal unit
     */
    public static int getNaluTypeByDescByte(int firstDescByte) {
        // HEVC keeps the type in bits 1 to 6 of the first header byte: 0x40 gives 32, 0x42 gives
        // 33, 0x44 gives 34 and 0x26 gives 19.
        return (firstDescByte & 0x7E) >> 1;
    }

    /**
     * Returns the AVC type of the nal unit received by the first descriptor byte.
     *
     * @param firstDescByte The first description byte of the nal unit
     * @return The type of the nal unit
     */
    public static int getX264NaluTypeByDescByte(int firstDescByte) {
        // AVC keeps the type in the low five bits: 0x67 gives 7, 0x68 gives 8 and 0x06 gives 6.
        return firstDescByte & 0x1f;
    }

    /**
     * Uses the same low-five-bit mask as getX264NaluTypeByDescByte, so 0x65 gives 5.
     */
    public static int gettNaluTypeAVC(int firstDescByte) {
        return firstDescByte & 0x1F;
    }

}

/*
 * Extracts picture width, height, profile and, for H.265, level from an H.264 or H.265 sequence
 * parameter set held in a ByteBuffer. parseAVC and parseSPS walk the SPS syntax field by field
 * through readBits and readExpGolomb, which take bits most significant first from bytes that
 * readByte supplies after dropping emulation-prevention bytes. The bit cursor lives in currentByte
 * and remainingBits and is never reset, so a second parse call continues where the first stopped.
 * Fields the result does not need are still read, only to move the cursor.
 */
package ai.velmerel.kit.video.x265

import ai.velmerel.sdk.utils.unsignedLong

import java.nio.ByteBuffer

class SPSParser(
    val data: ByteBuffer,
) {
    /**
     * Counts consecutive zero bytes seen by readByte, for spotting the escape pattern.
     */
    private var zeroCount = 0
    /**
     * currentByte holds the partly read byte and remainingBits how many of its low bits are still
     * unread; only readBits updates them.
     */
    private var currentByte = 0.toByte()
    private var remainingBits = 0

    // Reads n (1..64) bits, most significant bit first
    private fun readBits(n: Int): Long {
        // Out-of-range n returns 0 and reads nothing. Leftover bits go first, then whole bytes,
        // then the top bits of one more byte. Example: 3 leftover bits 101 and n = 5 give r = 101,
        // then the next byte 11xxxxxx adds 11, returning 10111 with remainingBits 6.
        var r = 0L
        var i = 0
        if (n < 1 || n > 64) {
            return r
        }
        if (remainingBits > 0) {
            if (n <= remainingBits) {
                remainingBits -= n
                r = (currentByte.unsignedLong shr remainingBits) and ((1L shl n) - 1)
                i = n
            } else {
                // remainingBits need not be cleared here: the loop below stops with 1 to 8 bits
                // still wanted, so a fresh byte is always loaded at the end.
                i = remainingBits
                r = (currentByte.unsignedLong and ((1L shl remainingBits) - 1))
            }
        }
        while (n - i > 8) {
            i += 8
            r = (r shl 8) or readByte().unsignedLong
        }
        val remaining = n - i
        if (remaining > 0) {
            currentByte = readByte()
            remainingBits = 8 - remaining
            r = (r shl remaining) or (currentByte.unsignedLong shr remainingBits)
        }
        return r
    }


    /**
     * Returns 0 once the buffer is exhausted, so reading past the end yields zero bits instead of
     * throwing.
     */
    fun readByte(): Byte {
        if (data.remaining() <= 0) {
            return 0
        }

        val get = data.get()
        if (get == 0.toByte()) {
            //如果当前读到的是0，则继续判断后面两个连续的字节，如果也是0，并且紧跟的是3，则将3丢弃
            zeroCount++
            if (zeroCount == 2) {
                // The absolute get peeks without moving the position, which advances only when the
                // escape byte is really there.
                if (data.remaining() > 0 && data.get(data.position()) == 3.toByte()) {
                    zeroCount = 0
                    data.position(data.position() + 1)
                }
            }
        } else {
            zeroCount = 0
        }
        return get
    }

    /**指数哥伦布编码，使得我们在不知道长度的情况下也可以读取数字 */
    private fun readExpGolomb(): Long {
        // Counts zero bits up to the first 1, then reads that many bits and adds 2^n - 1: 1 gives
        // 0, 010 gives 1, 011 gives 2, 00100 gives 3. The remaining() guard ends the zero loop at
        // buffer end, where readByte would keep returning zeros.
        var leadingZeroBits = 0
        while (data.remaining() > 0 && readBits(1) == 0L) {
            leadingZeroBits++
        }
        return readBits(leadingZeroBits) + ((1 shl leadingZeroBits) - 1)
    }


    /**
     * Starts at the one-byte H.264 NAL header and prints intermediate fields to standard output.
     * Fills profile, width and height; level_idc is only printed. A pic order count cycle longer
     * than 255 returns with width and height still 0.
     */
    fun parseAVC(): Parameter {
        val param = Parameter()
        readByte() // nalu unit type
        val profileIdc = readByte()
        param.profile = profileIdc.toInt() and 0xFF
        println("profileIdc = $profileIdc")
        readByte() //constranit set flag
        readByte().also { println("levelIdc = $it") }
        val sps_id = readExpGolomb() //读取sps
        println("seqId = $sps_id")
        var chromaFormatIdc: Long = 1
        // Only these profiles carry chroma format, bit depths and scaling matrices in the SPS; for
        // the rest chroma_format_idc keeps its default of 1, meaning 4:2:0.
        if (profileIdc == 100.toByte() || profileIdc == 110.toByte() ||
            profileIdc == 122.toByte() || profileIdc == 244.toByte() || profileIdc == 44.toByte()
            || profileIdc == 83.toByte() || profileIdc == 86.toByte() || profileIdc == 118.toByte()
            || profileIdc == 128.toByte()
        ) {
            chromaFormatIdc = readExpGolomb()
            println("chromaFormatIdc = $chromaFormatIdc")

            if (chromaFormatIdc == 3.toLong())
                readBits(1) // separate_colour_plane_flag
            readExpGolomb() // bit_depth_luma_minus8

            readExpGolomb() // bit_depth_chroma_minus8

            readBits(1) // qpprime_y_zero_transform_bypass_flag
            if (readBits(1) != 0L) { // seq_scaling_matrix_present_flag
                // Scaling lists are parsed only to move past them: six lists of 16 entries, then
                // two of 64, or six of 64 for chroma_format_idc 3.
                val listCount = if (chromaFormatIdc != 3L) 8 else 12
                for (i in 0 until listCount) {
                    if (readBits(1) != 0L) { // seq_scaling_list_present_flag[i]
                        val size = if (i < 6) 16 else 64
                        var lastScale = 8L
                        var nextScale = 8L
                        for (j in 0 until size) {
                            if (nextScale != 0L) {
                                val k = readExpGolomb()
                                // Maps the unsigned code to a signed delta: k 3 gives 2, k 4 gives
                                // -2. Once nextScale is 0, no more codes are read for this list.
                                val deltaScale = if (k % 2 == 1L) (k + 1) / 2 else -(k / 2)
                                nextScale = (lastScale + deltaScale + 256) % 256
                            }
                            if (nextScale != 0L) lastScale = nextScale
                        }
                    }
                }
            }
        }

        readExpGolomb() // log2_max_frame_num_minus4

        val poc_type = readExpGolomb() // pic_order_cnt_type

        println("pic_order_cnt_type = $poc_type")
        // Type 0 adds one field and type 1 a variable-length cycle; other types add nothing here.
        if (0L == poc_type) {
            readExpGolomb() // log2_max_pic_order_cnt_lsb_minus4
        } else if (1L == poc_type) {
            readBits(1) // delta_pic_order_always_zero_flag

            readExpGolomb() // offset_for_non_ref_pic

            readExpGolomb() // offset_for_top_to_bottom_field

            val refPicCount = readExpGolomb()
            if (refPicCount > 255) {//num_ref_frames_in_pic_order_cnt_cycle 0..255
                return param
            }

            var i: Long = 0
            while (i < refPicCount) {

                readExpGolomb()// offset_for_ref_frame[i]
                i++
            }
        }
        readExpGolomb() // max_num_ref_frames
        readBits(1) // gaps_in_frame_num_value_allowed_flag



        // Width comes in 16-pixel macroblocks minus one and height in map units minus one; a map
        // unit spans two macroblock rows when frame_mbs_only_flag is 0.
        val picWidthInMbsMinus1 = readExpGolomb().toInt()
        val picHeightInMapUnitsMinus1 = readExpGolomb().toInt()
        println("width = $picWidthInMbsMinus1,height = $picHeightInMapUnitsMinus1")
        val frameMbsOnlyFlag: Long = readBits(1)

        if (frameMbsOnlyFlag == 0L) {
            readBits(1) //mb_adaptive_frame_field_flag
        }
        readBits(1) //direct_8x8_inference_flag
        val frameCroppingFlag: Long = readBits(1)
        var frameCropLeft = 0
        var frameCropRight = 0
        var frameCropTop = 0
        var frameCropBottom = 0
        if (frameCroppingFlag != 0L) {
            frameCropLeft = readExpGolomb().toInt()
            frameCropRight = readExpGolomb().toInt()
            frameCropTop = readExpGolomb().toInt()
            frameCropBottom = readExpGolomb().toInt()
        }
        println("left = $frameCropLeft,right = $frameCropRight,top = $frameCropTop,bottom = $frameCropBottom")
        // Macroblocks are 16 pixels and crop offsets count in units of 2, doubled vertically for
        // field map units. Example: 119 and 67 with a bottom crop of 4 give 1920 x 1080.
        val fieldFactor = (2 - frameMbsOnlyFlag).toInt()
        param.width = (picWidthInMbsMinus1 + 1) * 16 - (frameCropLeft + frameCropRight) * 2
        param.height = fieldFactor * (picHeightInMapUnitsMinus1 + 1) * 16 - (frameCropTop + frameCropBottom) * 2 * fieldFactor
        return param
    }

    /**
     * Reads from sps_video_parameter_set_id onward, so the buffer must already be past the
     * two-byte NAL header. Fills profile, level, width and height; under 20 bytes, over 6
     * sub-layers, sps_id over 15 or chroma_format_idc over 3 return what was filled so far, with
     * zeros elsewhere.
     */
    fun parseSPS(): Parameter {
        val param = Parameter()
        if (data.remaining() < 20) {
            //数据太少直接返回
            return param
        }
        readBits(4) // sps_video_parameter_set_id
        val maxSubLayersMinus1 = readBits(3).toInt() // sps_max_sub_layers_minus1
        if (maxSubLayersMinus1 > 6) {
            return param
        }
        // Skips sps_temporal_id_nesting_flag, general_profile_space and general_tier_flag ahead of
        // general_profile_idc.
        readBits(1)
        readBits(2)
        readBits(1)
        param.profile = readBits(5).toInt()
        // Skips 32 compatibility flags, four source flags and 44 reserved bits before
        // general_level_idc.
        readBits(32)
        readBits(1)
        readBits(1)
        readBits(1)
        readBits(1)
        readBits(44)
        param.level = readBits(8).toInt()
        // Six slots suffice because the loops index below maxSubLayersMinus1, which is at most 6.
        val layers = BooleanArray(6) { false }
        val subLayers = BooleanArray(6) { false }

        for (i in 0 until maxSubLayersMinus1) {
            layers[i] = readBits(1) != 0L
            subLayers[i] = readBits(1) != 0L
        }
        // With any sub-layers, the flag pairs are padded to eight entries by 2-bit fields;
        // maxSubLayersMinus1 2 skips six of them.
        if (maxSubLayersMinus1 > 0) {
            for (i in maxSubLayersMinus1 until 8) {
                readBits(2)
            }
        }

        for (i in 0 until maxSubLayersMinus1) {
            // A present sub-layer profile spans 88 bits in the general layout; a present level is
            // 8 bits.
            if (layers[i]) {
                readBits(2)
                readBits(1)
                readBits(5)
                readBits(32)
                readBits(1)
                readBits(1)
                readBits(1)
                readBits(1)
                readBits(44)
            }
            if (subLayers[i]) {
                readBits(8)
            }
        }
        val sps_id = readExpGolomb() // sps_id
        if (sps_id > 15) {//MaxSPSCount - 1
            return param
        }
        val chromaFormatIdc = readExpGolomb() // chromaFormatIdc
        if (chromaFormatIdc > 3) {
            return param
        }

        if (chromaFormatIdc == 3.toLong())
            readBits(1) // separate_colour_plane_flag
        // H.265 gives width and height directly in luma samples, unlike the macroblock counts in
        // parseAVC.
        param.width = readExpGolomb().toInt()
        param.height = readExpGolomb().toInt()

        val isConformanceWindowFlag = readBits(1) != 0L
        if (isConformanceWindowFlag) {
            val win_left_offset = readExpGolomb()
            val win_right_offset = readExpGolomb()
            val win_top_offset = readExpGolomb()
            val win_bottom_offset = readExpGolomb()
            // Offsets count in chroma sample units.
            val subWidthC = if (chromaFormatIdc == 1L || chromaFormatIdc == 2L) 2 else 1
            val subHeightC = if (chromaFormatIdc == 1L) 2 else 1
            // Example for 4:2:0: 1920 x 1088 with a bottom offset of 4 becomes 1920 x 1080.
            param.width -= ((win_left_offset + win_right_offset) * subWidthC).toInt()
            param.height -= ((win_top_offset + win_bottom_offset) * subHeightC).toInt()
        }

        val bit_depth_luma_minus8 = readExpGolomb()
        val bitDepthChromaMinus8 = readExpGolomb()

        return param
    }

    /**
     * Mutable result; a field left at 0 was not reached or is not filled by the parse method used.
     */
    data class Parameter(
        var width: Int = 0,
        var height: Int = 0,
        var profile: Int = 0,
        var level: Int = 0,
    )
}

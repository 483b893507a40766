/*
 * Helpers around Android's MediaCodec: copying buffer metadata, finding a codec for a MIME type,
 * and choosing a profile and level to write into a MediaFormat. getCodecInfo scans the device's
 * codec list, and setProfileLevel takes such a codec's info together with the format to configure.
 * The class keeps no state. setProfileLevel only assigns a profile inside its AVC branch, so any
 * other format is left unchanged.
 */
package ai.velmerel.sdk.utils

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build

class CodecHelper {
    /**
     * Returns a new BufferInfo with the same offset, size, timestamp and flags, so later changes
     * to the original do not reach it.
     */
    fun copy(info: MediaCodec.BufferInfo): MediaCodec.BufferInfo {
        val to = MediaCodec.BufferInfo()
        to.set(info.offset, info.size, info.presentationTimeUs, info.flags)
        return to
    }

    //获取编解码器
    fun getCodecInfo(mime: String, isEncode: Boolean): MediaCodecInfo? {
        // ALL_CODECS lists every codec, not only the regular ones. The first codec in list order
        // whose direction matches and whose supported types contain mime, compared
        // case-insensitively, is returned; null if none does.
        val codec_other = MediaCodecList(MediaCodecList.ALL_CODECS)
        // 编解码器
        val codecs = codec_other.codecInfos.filter {
            it.isEncoder == isEncode
        }
        for (codec in codecs) {
            val supportedTypes = codec.supportedTypes
            for (type in supportedTypes) {
                if (type.equals(mime, ignoreCase = true)) {
                    return codec
                }
            }
        }
        return null
    }

    fun setProfileLevel(codecInfo: MediaCodecInfo, format: MediaFormat) {
        val mime = format.getString(MediaFormat.KEY_MIME) ?: ""
        val profileLevels = codecInfo.getCapabilitiesForType(mime).profileLevels
        var profileLevel = MediaCodecInfo.CodecProfileLevel().apply {
            profile = -1
            level = -1
        }

        // For each advertised entry, the inner loop scans from the start for an entry with the
        // same profile that passes the checks, and stops at the first one that does.
        for (level in profileLevels) {
            val profile = level.profile
            val levelRequired = level.level
            for (item in profileLevels) {
                if (item.profile != profile) continue
                if (!mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC, ignoreCase = true)) {
                    if (mime.equals(MediaFormat.MIMETYPE_VIDEO_HEVC, ignoreCase = true)) {
                        // 0x2aaaaaa 为HEVC所有High Tier等级的掩码
                        val itemIsHighTier = (item.level and 0x2aaaaaa) != 0
                        // A High Tier requirement can only be met by a High Tier entry, while a
                        // Main Tier requirement accepts either tier.
                        if ((levelRequired and 0x2aaaaaa) != 0 && !itemIsHighTier) {
                            continue
                        }
                    }
                    // only support level
                    if (item.level < levelRequired) continue
                    // level can't find suitable level for codec
                    val encoder =
                        MediaCodecInfo.CodecCapabilities.createFromProfileLevel(
                            mime,
                            profile,
                            item.level
                        )
                    // createFromProfileLevel gives null for a pair it cannot build. If the entry's
                    // own level builds but the required level does not, this outer entry is
                    // dropped before the AVC choice.
                    if (encoder != null) {
                        val decoder =
                            MediaCodecInfo.CodecCapabilities.createFromProfileLevel(
                                mime,
                                profile,
                                levelRequired
                            )
                        if (decoder == null) {
                            break
                        }
                    }
                }
                if (mime.equals(MediaFormat.MIMETYPE_VIDEO_AVC, ignoreCase = true)) {
                    val matchHighProfile =
                        level.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
                    val matchMainBaseProfile =
                        MediaCodecInfo.CodecProfileLevel.AVCProfileMain == level.profile

                    // The comparison is strictly greater, so the first entry of a profile wins,
                    // and AVCProfileHigh (8) beats AVCProfileMain (2). For example, [Main L4.1,
                    // High L5.1] on API 24 or later picks Main, then High. Below API 24 only Main
                    // can be picked.
                    val usedLevel = matchHighProfile
                            && level.profile > profileLevel.profile
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    val mainBaseLineLevel =
                        matchMainBaseProfile && level.profile > profileLevel.profile
                    if (usedLevel || mainBaseLineLevel) {
                        profileLevel = level
                    }
                }
                break
            }
        }
        // -1 means no entry was chosen, so the format keeps whatever profile and level it had.
        if (-1 == profileLevel.profile) return
        format.setInteger(MediaFormat.KEY_PROFILE, profileLevel.profile)
        format.setInteger(MediaFormat.KEY_LEVEL, profileLevel.level)
    }
}

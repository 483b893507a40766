/*
 * Classifies platform codecs as software or vendor. On API 29 and later it uses the MediaCodecInfo
 * flags; before that it judges by lowercase name prefixes. These checks select the decoders for a
 * MIME type that are software, support that type and are named "omx.google.". Each such decoder is
 * then filtered by tunneling and secure-playback needs and wrapped as a media3 MediaCodecInfo. Any
 * codec whose inspection throws is logged and left out, and the rest are still returned.
 */
package app.cylania.utils

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import java.util.Locale

object MediaCodecUtils {
    private const val TAG = "MediaCodecUtils"

    @JvmStatic
    fun isSoftwareCodec(codecInfo: MediaCodecInfo): Boolean {
        // Since API 29
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isSoftwareOnly
        }

        // Before API 29
        val codecName = codecInfo.name.lowercase(Locale.US)

        // This check must come before the final rule, which would otherwise count any name outside
        // the omx./c2. families as software.
        if (codecName.startsWith("arc.")) {
            return false
        }

        // For example, "omx.google.h264.decoder" is software, and so is any name with neither the
        // omx. nor the c2. prefix. "omx.qcom.video.decoder.avc" is not, since it matches no rule
        // here. The one exact Qualcomm name is listed because its prefix alone would not match.
        return codecName.startsWith("omx.google.")
            || codecName.startsWith("omx.ffmpeg.")
            || (codecName.startsWith("omx.sec.") && codecName.contains(".sw."))
            || codecName == "omx.qcom.video.decoder.hevcswvdec"
            || codecName.startsWith("c2.android.")
            || codecName.startsWith("c2.google.")
            || (!codecName.startsWith("omx.") && !codecName.startsWith("c2."))
    }

    @JvmStatic
    fun isVendorCodec(codecInfo: MediaCodecInfo): Boolean {
        // Since API 29
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isVendor
        }

        // Before API 29
        val codecName = codecInfo.name.lowercase(Locale.US)

        // Before API 29, every name outside these three families counts as vendor, including
        // "arc." names and names with no omx./c2. prefix.
        return !(codecName.startsWith("omx.google.")
            || codecName.startsWith("c2.android.")
            || codecName.startsWith("c2.google."))
    }

    @JvmStatic
    fun getExoPlayerGoogleSoftDecoderCodecByMimeType(
        mimeType: String,
        secure: Boolean,
        tunneling: Boolean
    ): List<androidx.media3.exoplayer.mediacodec.MediaCodecInfo> {
        val codecList = getGoogleSoftDecoderCodecByMimeType(mimeType)
        val decoderInfoList = ArrayList<androidx.media3.exoplayer.mediacodec.MediaCodecInfo>(codecList.size)
        codecList.forEach { codecInfo ->
            try {
                // mimeType is codecInfo.supportedTypes contains, or IllegalArgumentException will be thrown
                val codecMimeType: String? = codecInfo.supportedTypes.firstOrNull { it.equals(mimeType, true) }
                if (codecMimeType != null) {
                    val codecCapabilities: MediaCodecInfo.CodecCapabilities = codecInfo.getCapabilitiesForType(codecMimeType)
                    val tunnelingSupported: Boolean = codecCapabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback)
                    val tunnelingRequired: Boolean = codecCapabilities.isFeatureRequired(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback)

                    // A codec is kept only if it does not require tunneling when none is asked
                    // for, and supports tunneling when it is asked for. For example, with
                    // tunneling = false, a codec that requires tunneling is skipped.
                    if (((tunneling || !tunnelingRequired) && (!tunneling || tunnelingSupported)).not()) {
                        return@forEach
                    }

                    val secureDecodersSupported: Boolean = codecCapabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)
                    val secureDecodersRequired: Boolean = codecCapabilities.isFeatureRequired(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)

                    // The same keep rule is applied to secure playback, using the secure flag and
                    // the codec's FEATURE_SecurePlayback support and requirement.
                    if (((secure || !secureDecodersRequired) && (!secure || secureDecodersSupported)).not()) {
                        return@forEach
                    }

                    // Note: MediaCodecInfo.isHardwareAccelerated() is available since API level 29
                    val isHardwareAccelerated = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        codecInfo.isHardwareAccelerated
                    } else {
                        // Every codec reaching here already passed isSoftwareCodec, so before API
                        // 29 this is always false.
                        !isSoftwareCodec(codecInfo)
                    }

                    val exoPlayerMediaCodecInfo: androidx.media3.exoplayer.mediacodec.MediaCodecInfo =
                        androidx.media3.exoplayer.mediacodec.MediaCodecInfo.newInstance(
                        codecInfo.name,
                        mimeType,
                        codecMimeType,
                        codecCapabilities,
                        isHardwareAccelerated,
                        isSoftwareCodec(codecInfo),
                        isVendorCodec(codecInfo),
                        false,
                        false
                    )
                    decoderInfoList.add(exoPlayerMediaCodecInfo)
                }
            } catch (e: Exception) {
                // A failure affects only this codec; the loop goes on with the next one.
                LogUtils.e(TAG, "getExoPlayerGoogleSoftDecoderCodecByMimeType error: " + e.message)
            }
        }
        return decoderInfoList
    }

    @JvmStatic
    fun getGoogleSoftDecoderCodecByMimeType(mimeType: String): List<MediaCodecInfo> {
        // ALL_CODECS also lists codecs that REGULAR_CODECS would leave out. The filters keep
        // decoders that are software, support the type and start with "omx.google.". That last
        // filter drops "c2.android." and "c2.google." decoders even though they pass
        // isSoftwareCodec.
        return MediaCodecList(MediaCodecList.ALL_CODECS)
            .codecInfos
            .filter {
                !it.isEncoder
            }
            .filter {
                isSoftwareCodec(it)
            }
            .filter {
                // mimeType is codecInfo.supportedTypes contains, or IllegalArgumentException will be thrown
                it.supportedTypes.firstOrNull { supportedType ->
                    supportedType.equals(mimeType, true)
                } != null
            }
            .filter {
                it.name.lowercase(Locale.US).startsWith("omx.google.")
            }
    }
}

/*
 * Supplies the decoder list that Media3 tries in order for a mime type: kind 0 passes the platform
 * query through unchanged, and any other kind appends the app's software decoders and logs the
 * combined list.
 */
package unnamed

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.MediaCodecUtils
import app.cylania.widget.exo.NeuMedia3PlayerManager
import java.util.Arrays

class DecoderInfoSelector(val kind: Int) : MediaCodecSelector {

    override fun getDecoderInfos(mimeType: String, secure: Boolean, tunneling: Boolean): List<MediaCodecInfo> {
        when (kind) {
            0 -> return MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling)
            else -> {
                // Platform decoders followed by the software decoders for the same mime type
                val decoderInfos = MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling)
                val softDecoderInfos = MediaCodecUtils.getExoPlayerGoogleSoftDecoderCodecByMimeType(mimeType, secure, tunneling)
                // Concatenation keeps platform decoders first, so software decoders act only as
                // fallbacks; a decoder present in both lists appears twice.
                val list = decoderInfos + softDecoderInfos
                // Arrays.toString renders each entry's toString for the log line.
                val listText = Arrays.toString(list.toTypedArray())
                LogUtils.i(NeuMedia3PlayerManager.TAG, "setMediaCodecSelector-mimeType: $mimeType, requiresSecureDecoder: $secure, requiresTunnelingDecoder: $tunneling, list: $listText")
                return list
            }
        }
    }
}

package ai.velmerel.sdk

import ai.velmerel.sdk.debug.NeuLog
import java.io.File

/**
 * Decodes an opus file through native-lib (OpusUtils.openFile) and reports whether it worked.
 */
class DecodeOpusPresenter(
    private val opusFilePath: String,
    private val onResult: ((Boolean) -> Unit)? = null
) {

    /**
     * Reads the whole file and hands it to the native decoder; a result above 0 is success.
     */
    fun opusFileDecoder() {
        val file = File(opusFilePath)
        if (!file.isFile) {
            NeuLog.wTag("DecodeOpusPresenter", "opus file not found: %s", opusFilePath)
            handleDecode(false)
            return
        }
        val data = file.readBytes()
        handleDecode(OpusUtils.openFile(data.size, data) > 0)
    }

    fun handleDecode(success: Boolean) {
        NeuLog.iTag("DecodeOpusPresenter", "decode %s: %b", opusFilePath, success)
        onResult?.invoke(success)
    }
}

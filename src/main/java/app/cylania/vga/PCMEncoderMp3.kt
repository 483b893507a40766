/*
 * Wraps a native LAME library to turn 16-bit PCM into MP3 in one of two ways. It can work chunk by
 * chunk through encodeData and flush, which pass results to listener, or convert a whole file
 * through pcmToMp3. The native functions sit in the companion and take no encoder handle, so
 * encodeData and flush depend on the init call made in the constructor.
 */
package app.cylania.vga

import app.cylania.utils.KotlinNoneUtils
import app.cylania.utils.LogUtils
import java.io.File
import java.io.IOException

class PCMEncoderMp3(sampleRate: Int, val bufferSize: Int) {

    private val tag = "PCMEncoderMp3"
    /**
     * This scratch buffer is reused by every encodeData and flush call; a bufferSize of 1024 gives
     * 7200 + 1024 × 5 = 12320 bytes.
     */
    val mp3Buffer: ByteArray =
        ByteArray((7200 + bufferSize.toDouble() * 2.0 * 1.25 * 2.0).toInt())
    var listener: EncoderListener? = null

    companion object {
        /**
         * Runs once, when the companion is first used, so the native library is loaded before any
         * external call, including the constructor's.
         */
        init {
            System.loadLibrary("mp3-lib")
        }

        external fun getLameVersion(): String?
        fun logI(tag: String, message: String) {
            LogUtils.i(tag, message)
        }

        fun logW(tag: String, message: String) {
            LogUtils.w(tag, message)
        }

        // 初始化方法
        external fun init(
            inSampleRate: Int, channel: Int, mode: Int,
            outSampleRate: Int, outBitRate: Int, quality: Int
        )

        // pcm转化为mp3
        external fun pcmConvertMp3(
            pcmBuffer: ShortArray, mp3_buffer: ByteArray,
            sample_num: Int
        ): Int

        // 输出流写入mp3
        external fun flush(mp3_buffer: ByteArray?): Int

        // 获取转换字节数
        external fun getConvertBytes(): Long

        // 关闭操作
        external fun close()

        // 直接将文件转换为MP3文件
        external fun convertMp3(
            inputPath: String,
            mp3Path: String,
            inSampleRate: Int,
            channel: Int,
            mode: Int,
            outSampleRate: Int,
            outBitRate: Int,
            quality: Int
        )

        const val outSampleRate = 22050
        const val outBitRate = 96
        const val channelCount = 2
    }

    init {
        LogUtils.debugI(tag, "init lame:${getLameVersion()}")
        init(
            sampleRate, channelCount, 0,
            outSampleRate, outBitRate, 7
        )
    }

    fun encodeData(data: ByteArray) {
        try {
            // The bytes are converted to shorts, and bufferSize, not the length of data, is passed
            // as the sample count.
            val cvt2Mp3BufCnt = pcmConvertMp3(
                KotlinNoneUtils.byteArray2ShortArray(data)!!,
                mp3Buffer, bufferSize
            )
            if (cvt2Mp3BufCnt >= 0) {
                // Only the returned byte count is copied, so the listener gets its own array while
                // mp3Buffer is reused. A negative count sends nothing.
                listener?.encodeMp3(mp3Buffer.copyOf(cvt2Mp3BufCnt))
            }
        } catch (e: Exception) {
            LogUtils.w(tag, "pcm convert to mp3 fail:${e.message}")
        }
    }

    fun flush() {
        // Remaining output from the native side is written into mp3Buffer; a count of zero sends
        // nothing to the listener.
        val flushCnt = flush(mp3Buffer)
        if (flushCnt > 0) {
            listener?.encodeMp3(mp3Buffer.copyOf(flushCnt))
        }
    }

    //将pcm音频数据转换成mp3
    fun pcmToMp3(sourceFile: File?, targetFile: File?, sampleRate: Int) {
        if (sourceFile == null) {
            LogUtils.w(tag, "sourceFile is null!!!")
            return
        }

        if (!sourceFile.exists()) {
            LogUtils.w(tag, "sourceFile is not exists!!!")
            return
        }

        if (targetFile == null) {
            LogUtils.w(tag, "targetFile is null, please specify a path")
            return
        }

        // A missing target is created first. runCatching turns an exception from createNewFile
        // into false, so both kinds of failure stop here.
        if (!targetFile.exists() && !runCatching { targetFile.createNewFile() }.getOrDefault(false)) {
            LogUtils.w(tag, "targetFile can not be created!!!")
            return
        }

        //进行转换
        try {
            LogUtils.i(
                tag,
                "pc convert to mp3 read start\nsourceFile:${sourceFile.absolutePath}\ntargetFile:${targetFile.absolutePath}"
            )
            // Here the input rate is the sampleRate argument, not the constructor's, while the
            // channel, mode, output and quality values match the constructor's init call.
            convertMp3(
                sourceFile.absolutePath,
                targetFile.absolutePath,
                sampleRate,
                channelCount,
                0,
                outSampleRate,
                outBitRate,
                7
            )
            LogUtils.i(tag, "pcm convert to mp3 read end")
        } catch (e: IOException) {
            LogUtils.e(tag, "pcm convert to mp3 fail:${e.message}")
        }
    }
}

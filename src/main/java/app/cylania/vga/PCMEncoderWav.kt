/*
 * Wraps a raw 16-bit stereo PCM file in a 44-byte RIFF/WAVE header and copies the samples after it
 * into a new file. pcmToWav derives the byte rate and chunk sizes from the input file's length. It
 * calls writeHeader once to emit the header, then streams the input through a buffer of bufferSize
 * bytes. Only the sample rate comes from the constructor. Channel count and bit depth are fixed at
 * 2 and 16 in both methods, so the input must already be in that layout.
 */
package app.cylania.vga

import app.cylania.utils.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class PCMEncoderWav(private val sampleRate: Int, private val bufferSize: Int) {
    private val tag = this::class.java.simpleName

    /**
     * Length of the header writeHeader builds; pcmToWav also uses it to compute the RIFF chunk
     * size.
     */
    private val headerSize = 44
    private val riffId: ByteArray = "RIFF".toByteArray(charset("US-ASCII"))
    private val waveId: ByteArray = "WAVE".toByteArray(charset("US-ASCII"))
    private val fmtId: ByteArray = "fmt ".toByteArray(charset("US-ASCII"))
    private val dataId: ByteArray = "data".toByteArray(charset("US-ASCII"))

    @Throws(IOException::class)
    private fun writeHeader(
        out: FileOutputStream,
        totalAudioLen: Long,
        totalDataLen: Long,
        longSampleRate: Long,
        byteRate: Long,
    ) {
        // Multi-byte fields are stored little-endian, lowest byte first, and only the low 32 bits
        // of each Long are written. For example, a sample rate of 44100 (0xAC44) becomes bytes
        // 0x44, 0xAC, 0, 0 at offsets 24 to 27.
        val header = ByteArray(headerSize)
        System.arraycopy(riffId, 0, header, 0, riffId.size)
        header[4] = (totalDataLen and 0xff).toByte()
        header[5] = (totalDataLen shr 8 and 0xff).toByte()
        header[6] = (totalDataLen shr 16 and 0xff).toByte()
        header[7] = (totalDataLen shr 24 and 0xff).toByte()
        System.arraycopy(waveId, 0, header, 8, waveId.size)
        System.arraycopy(fmtId, 0, header, 12, fmtId.size)
        // The fmt chunk body is 16 bytes long, and it starts with format tag 1 (plain PCM) and
        // then 2 channels.
        header[16] = 16
        header[17] = 0
        header[18] = 0
        header[19] = 0
        header[20] = 1
        header[21] = 0
        header[22] = 2
        header[23] = 0
        header[24] = (longSampleRate and 0xff).toByte()
        header[25] = (longSampleRate shr 8 and 0xff).toByte()
        header[26] = (longSampleRate shr 16 and 0xff).toByte()
        header[27] = (longSampleRate shr 24 and 0xff).toByte()
        header[28] = (byteRate and 0xff).toByte()
        header[29] = (byteRate shr 8 and 0xff).toByte()
        header[30] = (byteRate shr 16 and 0xff).toByte()
        header[31] = (byteRate shr 24 and 0xff).toByte()
        // Block align is 2 channels times 16 bits / 8, which is 4 bytes per frame; offsets 34 to
        // 35 then hold 16 bits per sample.
        header[32] = (2 * 16 / 8).toByte()
        header[33] = 0
        header[34] = 16
        header[35] = 0
        System.arraycopy(dataId, 0, header, 36, dataId.size)
        header[40] = (totalAudioLen and 0xff).toByte()
        header[41] = (totalAudioLen shr 8 and 0xff).toByte()
        header[42] = (totalAudioLen shr 16 and 0xff).toByte()
        header[43] = (totalAudioLen shr 24 and 0xff).toByte()
        out.write(header, 0, 44)
    }

    //将PCM字节码转换为WAV音频格式。
    fun pcmToWav(inFilename: File?, outFilename: File?) {
        val longSampleRate = sampleRate.toLong()
        val channels = 2
        // Bytes per second equal the rate times 16 bits times 2 channels / 8, so at 44100 Hz this
        // is 176400.
        val byteRate = (16 * longSampleRate * channels / 8)
        val data = ByteArray(bufferSize) //填入参数，比bufferSizeInBytes小即可
        try {
            FileInputStream(inFilename).use { inFile ->
            FileOutputStream(outFilename).use { out ->
            val totalAudioLen = inFile.channel.size()
            // The RIFF size counts everything after its own 8-byte id and size field, so 1000
            // bytes of PCM give 1000 + 44 - 8 = 1036.
            val totalDataLen = totalAudioLen + headerSize - 8
            writeHeader(out, totalAudioLen, totalDataLen, longSampleRate, byteRate)
            var length = 0
            // read returns -1 at end of file, which ends the loop; only the first length bytes of
            // each read are copied out.
            while (inFile.read(data).also { length = it } >= 0) {
                LogUtils.debugI(tag, "===pcmToWav===$data")
                out.write(data, 0, length)
            }
            inFile.close()
            out.close()
            }
            }
        } catch (e: IOException) {
            // Failures are logged and not rethrown, so the caller cannot tell from this method
            // whether the output file is complete.
            LogUtils.e(tag, "pcm convert to wav fail:" + e.message)
        }
    }
}

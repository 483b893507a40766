/*
 * Compresses and decompresses byte arrays entirely in memory in two formats: compress and
 * decompress use raw deflate streams with no zlib header or checksum, while compress2 and
 * decompress2 use the GZIP container. Data must be read back with the partner of the method that
 * wrote it, since the two formats are not interchangeable. main is a standalone entry point that
 * compresses a fixed array and prints the size and bytes.
 */
package ai.velmerel.kit.data.doodle.utils.common

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream

/**
 * Deflate/GZIP 压缩与解压工具
 *
 */
object GZipUtils {
    @JvmStatic
    fun main(args: Array<String>) {
        println(34)
        val sourceData = byteArrayOf(7,11,2,2,6,9,6,4,2,2,3,10,3,1,2,12,2,2,7,4,7,3,2,2,3,10,3,1,3,6,3,2,3,9,3,4)

        val compress = compress(sourceData)
        println("compress size = ${compress.size}")
        println(compress.contentToString())
    }

    /**
     * deflate压缩（无zlib头）
     *
     * @param data
     * @return 压缩后的数据
     */
    fun compress(data: ByteArray): ByteArray {
        val bais = ByteArrayInputStream(data)
        val baos = ByteArrayOutputStream()

        // Level 9 favours size over speed; nowrap true omits the zlib header and trailer, matching
        // Inflater(true) in decompress.
        val deflater = Deflater(Deflater.BEST_COMPRESSION, true)
        val gzout = DeflaterOutputStream(baos, deflater)
        try {
            gzout.use{
                val buffer = ByteArray(1024)
                var offset = 0
                while (bais.read(buffer).also { offset = it } > 0) {
                    gzout.write(buffer, 0, offset)
                }
            }
        } finally {
            // end frees the native deflate memory, which closing a stream built on a supplied
            // Deflater does not do; it runs after use has closed gzout and flushed the final block
            // into baos.
            deflater.end()
        }
        return baos.toByteArray()

    }

    fun compress2(data: ByteArray): ByteArray {
        val baos = ByteArrayOutputStream()
        try {
            //使用默认缓冲区大小创建新的输出流 
            val gzip = GZIPOutputStream(baos)
            gzip.write(data)
            // close writes the GZIP trailer; on an exception the stack trace is printed and
            // whatever bytes already reached baos are returned.
            gzip.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return baos.toByteArray()
    }

    /**
     * deflate解压（无zlib头）
     *
     * @param data
     *
     */
    fun decompress(data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        val appByteArrayInputStream = ByteArrayInputStream(data)

        // Inflater(true) expects raw deflate as written by compress; the finally block ends it to
        // free native memory even when a read throws.
        val inflater = Inflater(true)
        try {
            InflaterInputStream(appByteArrayInputStream, inflater).use{
                val b = ByteArray(1024)
                while (true) {
                    val n = it.read(b)
                    if (n <= 0)
                        break
                    out.write(b, 0, n)
                }
            }
        } finally {
            inflater.end()
        }
        return out.toByteArray()
    }

    @Throws(IOException::class)
    fun decompress2(data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        val appByteArrayInputStream = ByteArrayInputStream(data)
        GZIPInputStream(appByteArrayInputStream).use{
            val b = ByteArray(1024)
            while (true) {
                val n = it.read(b)
                if (n <= 0)
                    break
                out.write(b, 0, n)
            }
        }
        return out.toByteArray()
    }

}

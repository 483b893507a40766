/*
 * Compresses and decompresses byte arrays in memory in two formats. compress and decompress use a
 * raw deflate stream with no header or checksum, while compress2 and decompress2 use the gzip
 * format. Each reader only accepts what its partner writes, so output of compress must go to
 * decompress and output of compress2 to decompress2. The streaming methods copy through a
 * 1024-byte buffer.
 */
package ai.velmerel.sdk.sdwan.utils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream

object GZipUtils {
    /**
     * 测试
     */
    @JvmStatic
    fun main(args: Array<String>) {
        println(34)
        val bs = compress(
            byteArrayOf(
                7, 11, 2, 2, 6, 9, 6, 4, 2, 2, 3, 10, 3, 1, 2, 12, 2, 2, 7, 4, 7, 3, 2,
                2, 3, 10, 3, 1, 3, 6, 3, 2, 3, 9, 3, 4
            )
        )

        System.out.println("compress size = " + bs.size)
        System.out.println(bs.contentToString())
    }

    fun compress(data: ByteArray): ByteArray {
        var byteArray = data
        val bais = ByteArrayInputStream(byteArray)
        val bos = ByteArrayOutputStream()
        // nowrap = true leaves out the zlib header and checksum, which matches Inflater(true) in
        // decompress.
        val defer = Deflater(Deflater.BEST_COMPRESSION, true)
        val dos = DeflaterOutputStream(bos, defer)
        byteArray = ByteArray(1024)
        try {
            // Closing the stream finishes compression and writes the last block into bos, which
            // has to happen before toByteArray is called.
            dos.use {
                var len: Int
                while (bais.read(byteArray).also { len = it } > 0) {
                    dos.write(byteArray, 0, len)
                }
            }
        } finally {
            // Releases the Deflater's native memory even when writing throws.
            defer.end()
        }
        return bos.toByteArray()
    }

    fun compress2(data: ByteArray): ByteArray {
        val bos = ByteArrayOutputStream()
        try {
            val gzip = GZIPOutputStream(bos)
            gzip.write(data)
            gzip.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return bos.toByteArray()
    }

    fun decompress(data: ByteArray): ByteArray {
        var byteArray = data
        val bos = ByteArrayOutputStream()
        val bais = ByteArrayInputStream(byteArray)
        // nowrap = true expects the raw stream from compress, so input that carries a header
        // fails.
        val defer = Inflater(true)
        val dos = InflaterInputStream(bais, defer)
        byteArray = ByteArray(1024)
        try {
            dos.use {
                var len: Int
                // read returns -1 at the end of data, which ends the loop.
                while (dos.read(byteArray).also { len = it } > 0) {
                    bos.write(byteArray, 0, len)
                }
            }
        } finally {
            defer.end()
        }
        return bos.toByteArray()
    }

    fun decompress2(data: ByteArray): ByteArray {
        var byteArray = data
        val bos = ByteArrayOutputStream()
        val bais = ByteArrayInputStream(byteArray)

        // The constructor reads and checks the gzip header, so input that is not gzip throws here
        // before any data is read.
        GZIPInputStream(bais).use { gzip ->
            var len: Int
            byteArray = ByteArray(1024)
            while (gzip.read(byteArray).also { len = it } > 0) {
                bos.write(byteArray, 0, len)
            }
        }

        return bos.toByteArray()
    }
}

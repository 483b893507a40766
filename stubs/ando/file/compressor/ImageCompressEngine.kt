// Stand-in for the compressor module of FileOperator (ando.file.compressor), which no registry serves.
package ando.file.compressor

import android.graphics.Bitmap
import android.graphics.Matrix
import kotlin.math.max

/** Sampling and rotation helpers for shrinking photos. */
object ImageCompressEngine {
    private const val TARGET_LONG_SIDE = 1280

    /** The power-of-two sample size that brings the long side of the picture to 1280 px or less. */
    @JvmStatic
    fun calculateInSampleSize(srcWidth: Int, srcHeight: Int): Int {
        val longSide = max(srcWidth, srcHeight)
        var sampleSize = 1
        while (longSide / sampleSize > TARGET_LONG_SIDE) sampleSize *= 2
        return sampleSize
    }

    /** The bitmap turned clockwise by angle degrees; the same bitmap when there is nothing to turn. */
    @JvmStatic
    fun rotatingImage(bitmap: Bitmap?, angle: Int): Bitmap? {
        if (bitmap == null || angle % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(angle.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}

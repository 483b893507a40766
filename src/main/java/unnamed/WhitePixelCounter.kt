/*
 * Returns the fraction of exactly white pixels in the bitmap and writes the scan time in
 * milliseconds into elapsedRef.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color

import kotlin.jvm.internal.Ref

/**
 * 计算白色像素占比
 */
class WhitePixelCounter(
	private val elapsedRef: Ref.LongRef,
	private val bitmap: Bitmap,
) {
	suspend operator fun invoke(): Float {
		val startTime = System.currentTimeMillis()
		var count = 0
		for (i in 0 until bitmap.width) {
			for (j in 0 until bitmap.height) {
				// Only opaque pure white matches; near-white or translucent pixels are not
				// counted.
				if (bitmap.getPixel(i, j) == Color.WHITE) {
					count++
				}
			}
		}
		val endTime = System.currentTimeMillis()
		elapsedRef.element = endTime - startTime
		// A 10x10 bitmap with 25 white pixels yields 0.25.
		return 1F * count / (bitmap.width * bitmap.height)
	}
}

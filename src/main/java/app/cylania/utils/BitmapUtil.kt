/*
 * Extension helpers that convert images between Base64 text, byte arrays, bitmaps and files. They
 * also read EXIF rotation, compress a content Uri into a target file, scale bitmaps, capture a
 * View and pad a bitmap with a colored border. In compressPicture, checkImage gates the input, a
 * bounds-only decode chooses a sample size, and the full decode is rotated by getDegrees before
 * being written to the target file. The two shorter padding overloads both delegate to the
 * four-sided version.
 */
package app.cylania.utils

import ando.file.compressor.ImageCompressEngine
import ando.file.core.FileGlobal
import ando.file.core.FileSizeUtils
import ando.file.core.FileUri

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.util.Base64
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.exifinterface.media.ExifInterface

import app.cylania.base.AppContext

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * base64解码为Bitmap; null when the bytes are not a decodable image.
 */
fun String.base64ToBitmap(): Bitmap? {
    val base64Byte = base64ToByteArray()
    return BitmapFactory.decodeByteArray(base64Byte, 0, base64Byte.size)
}

/**
 * base64解码为byteArray
 */
fun String.base64ToByteArray(flag: Int = 0): ByteArray {
    return Base64.decode(this, flag)
}

/**
 * 判断uri是否为图片
 */
fun Uri.checkImage(): Boolean {
    // Decodes bounds only, so no pixels are allocated; outWidth stays -1 when the data is not a
    // decodable image, and an unopenable Uri or null descriptor yields false.
    return FileGlobal.openFileDescriptor(this, "r")?.use { pfd -> pfd.fileDescriptor?.let {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFileDescriptor(it, null, options)
        options.outWidth != -1
    } } ?: false
}

/**
 * bitmap压缩
 */
fun Bitmap.compress(quality: Int = 100): Bitmap {
    // Round-trips through JPEG at the given quality and decodes back, so the result carries JPEG
    // artifacts and no alpha; if decoding fails the receiver is returned unchanged.
    return ByteArrayOutputStream().use {
        this.compress(Bitmap.CompressFormat.JPEG, quality, it)
        val bytes = it.toByteArray()
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: this
    }
}

/**
 * 压缩图片
 */
fun Uri.compressPicture(targetFile: File, quality: Int = 70, focusAlpha: Boolean = false): Uri? {
    // The Uri is opened separately here, in checkImage, and again in getDegrees, so each pass
    // reads the source independently.
    if (!this.checkImage()) return null
    val descriptor = FileGlobal.openFileDescriptor(this, "r")
    descriptor?.use { pfd -> pfd.fileDescriptor?.let { filePath ->
        val oldFileSize = FileSizeUtils.getFileSize(this)
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFileDescriptor(filePath, null, options)
        val sampleSize = ImageCompressEngine.calculateInSampleSize(options.outWidth, options.outHeight)
        options.inSampleSize = sampleSize

        // Still the full source dimensions from the bounds pass, because the sampled decode has
        // not run yet; these are what get logged.
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        options.inJustDecodeBounds = false
        // The real decode applies the sample size, e.g. sampleSize 2 on a 4000x3000 image gives
        // about 2000x1500.
        val bitmap = BitmapFactory.decodeFileDescriptor(filePath, null, options)

        val degrees = this.getDegrees(AppContext.getAppContext())
        val rotatedBitmap = ImageCompressEngine.rotatingImage(bitmap, degrees)
        // A null rotation result returns before the output stream is opened, so the target file is
        // left untouched.
        rotatedBitmap ?: return null
        // Append false truncates any existing target file; PNG, chosen when focusAlpha keeps
        // transparency, ignores the quality value.
        FileOutputStream(targetFile, false).use {
            rotatedBitmap.compress(
                if (focusAlpha) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                quality,
                it
            )
            // Only the file and its Uri leave this function, so the rotated bitmap is recycled
            // once written.
            rotatedBitmap.recycle()
            LogUtils.i(
                "BitmapUtil",
                "compressPicture: oldFileSize: $oldFileSize, outWidth: $outWidth, outHeight: $outHeight, sampleSize: $sampleSize, degrees: $degrees," +
                        " quality :$quality, focusAlpha: $focusAlpha, width: ${rotatedBitmap.width}, height: ${rotatedBitmap.height}, fileSize: ${targetFile.length()}"
            )
            return FileUri.getUriByFile(targetFile)
        }
    } }
    // Reached when the descriptor or its FileDescriptor is null.
    return null
}

/**
 * 按比例缩小图片
 *
 * @param scale 比例
 * @return 新的bitmap
 */
fun Bitmap.createScaledBitmap(scale: Float): Bitmap {
    // Sizes truncate toward zero, e.g. scale 0.5 on 101x75 gives 50x37; a zero result in either
    // dimension makes createScaledBitmap throw.
    return Bitmap.createScaledBitmap(
        this,
        (width * scale).toInt(),
        (height * scale).toInt(),
        true
    )
}

fun View.getCacheBitmap(autoScale: Boolean = false): Bitmap? {
    // The cache is enabled only for this call, and the cached bitmap is copied because disabling
    // the cache below discards it; null is returned when no cache was produced.
    isDrawingCacheEnabled = true
    val drawingCache = getDrawingCache(autoScale)
    val bitmap =
        if (drawingCache != null) Bitmap.createBitmap(drawingCache)
        else null
    isDrawingCacheEnabled = false
    return bitmap
}

/**
 * 获取uri的旋转度数
 * @receiver 目标图片
 * @param context context
 * @return 旋转度数
 */
@Throws(FileNotFoundException::class)
fun Uri.getDegrees(context: Context): Int {
    var degree = 0
    context.contentResolver.openInputStream(this)?.use { inputStream ->
        val with = ExifInterface(inputStream).getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        // Only the three rotation tags map to degrees; normal, missing, flipped or transposed
        // orientations all give 0.
        when (with) {
            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
        }
    }
    return degree
}

/**
 * 压缩bitmap
 */
fun Bitmap.toBase64(quality: Int = 100): String {
    // The stream is closed by use before toByteArray runs, which still returns its bytes;
    // Base64.DEFAULT inserts line breaks into the output.
    val baos = ByteArrayOutputStream().use {
        this.compress(Bitmap.CompressFormat.JPEG, quality, it)
        it
    }
    val imgByteArray = baos.toByteArray()
    return Base64.encodeToString(imgByteArray, Base64.DEFAULT)
}

/**
 * 压缩bitmap
 */
fun Bitmap.toByteArray(quality: Int = 100): ByteArray {
    val baos = ByteArrayOutputStream().use {
        this.compress(Bitmap.CompressFormat.JPEG, quality, it)
        it.toByteArray()
    }
    return baos
}

/**
 * bitmap拓充背景大小，主要用于bitmap在重合点显示不全
 *
 * @param color 拓充的背景颜色，需要注意的是，以了解dialog的shadow为参照，一般透明或带透明度的底色都不被支持，因为会有边缘线出现
 * @param enlargeWidth 按宽度单边拉伸，因此总拉伸为其两倍宽度
 * @param enlargeHeight 按高度单边拉伸，因此总拉伸为其两倍高度
 */
fun Bitmap.overlayBackground(
    @Px enlargeWidth: Int,
    @Px enlargeHeight: Int,
    @ColorInt color: Int
): Bitmap {
    // Width is used for both left and right and height for both top and bottom, so the total
    // growth is twice each value.
    return overlayBackground(enlargeWidth, enlargeHeight, enlargeWidth, enlargeHeight, color)
}

/**
 * bitmap拓充背景大小，主要用于bitmap在重合点显示不全
 *
 * @param color 拓充的背景颜色，需要注意的是，以了解dialog的shadow为参照，一般透明或带透明度的底色都不被支持，因为会有边缘线出现
 * @param enlargeSize 拉伸像素大小
 */
fun Bitmap.overlayBackground(
    @Px enlargeSize: Int,
    @ColorInt color: Int
): Bitmap {
    return overlayBackground(
        enlargeSize,
        enlargeSize,
        enlargeSize,
        enlargeSize,
        color
    )
}

/**
 * bitmap拓充背景大小，主要用于bitmap在重合点显示不全
 *
 * @param color 拓充的背景颜色，需要注意的是，以了解dialog的shadow为参照，一般透明或带透明度的底色都不被支持，因为会有边缘线出现
 * @param enlargeLeft 左侧按像素进行拉伸
 * @param enlargeTop 顶部按像素进行拉伸
 * @param enlargeRight 右侧按像素进行拉伸
 * @param enlargeBottom 底部按像素进行拉伸
 */
fun Bitmap.overlayBackground(
    @Px enlargeLeft: Int,
    @Px enlargeTop: Int,
    @Px enlargeRight: Int,
    @Px enlargeBottom: Int,
    @ColorInt color: Int
): Bitmap {
    // Output size is the source plus each side's padding, e.g. 100x50 with 10 on every side gives
    // 120x70 with the source drawn at (10,10).
    val outBitmap = Bitmap.createBitmap(
        width + enlargeLeft + enlargeRight,
        height + enlargeTop + enlargeBottom,
        Bitmap.Config.ARGB_8888
    )
    // The whole output is filled with the color first, so the padding shows the color while the
    // source covers the middle.
    outBitmap.eraseColor(color)
    val canvas = Canvas(outBitmap)
    canvas.drawBitmap(this, enlargeLeft.toFloat(), enlargeTop.toFloat(), null)
    return outBitmap
}

/*
 * Acts as one of three things depending on the constructor: an exception collector with a cap, a
 * summed map with its key list, or a JPEG compressor. source and target change type to match, so
 * each method works only on an object built the matching way. For compression, the stream
 * constructor reads just the image bounds into width and height. compress then picks a sample size
 * from them, decodes, rotates JPEG input by the orientation found in its bytes, and writes the
 * result at quality 60.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import top.zibin.luban.InputStreamProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.Path
import java.util.Arrays
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class ImageCompressor2 {
  @JvmField
  val source: Any

  /**
   * Null after the collector constructor and read by addException as an optional Path; otherwise
   * the map's key list or the output File.
   */
  @JvmField
  var target: Any? = null

  @JvmField
  var height = 0

  /**
   * Pixel width when compressing; otherwise the kept-exception limit or the map's value sum.
   * height likewise holds the pixel height or the received-exception count.
   */
  @JvmField
  var width = 0

  /**
   * Creates an exception collector that keeps at most 64 exceptions; [width] holds that limit
   * and [height] counts every exception passed in.
   */
  constructor() {
    width = 64
    source = ArrayList<Any>()
  }

  /**
   * Keeps the map and a list of its keys, and stores the sum of its values in [width].
   */
  constructor(map: HashMap<*, Int>) {
    source = map
    target = ArrayList(map.keys)
    for (value in map.values) {
      width += value
    }
  }

  /**
   * Constructor for compressing a file from an InputStream.
   *
   * @param input Provider for the input image data stream.
   * @param output The target file for the compressed image.
   */
  @Throws(IOException::class)
  constructor(input: InputStreamProvider, output: File) {
      target = output
      source = input
      val options = BitmapFactory.Options()
      options.inJustDecodeBounds = true
      options.inSampleSize = 1
      val stream = input.open()
      BitmapFactory.decodeStream(stream, null, options)
      width = options.outWidth
      height = options.outHeight
  }

  /**
   * Counts the exception and keeps it while fewer than [width] are kept,
   * wrapped in a file system exception for the current path when one is set.
   */
  fun addException(exception: Exception) {
    // height grows even for exceptions dropped over the limit, so it can exceed the number kept.
    height++
    val collector = source as ArrayList<Exception>
    if (collector.size < width) {
      var e: Exception = exception
      val path = target as Path?
      if (path != null) {
        FileExceptions.prepare()
        val typedException = FileExceptions.newFileSystemException(path.toString())
        e = typedException.initCause(e) as FileSystemException
      }
      collector.add(e)
    }
  }

  @Throws(IOException::class)
  fun compress(): File {
    var rotationAngle = 0
    val options = BitmapFactory.Options()

    // Odd sides are rounded up to even before the ratio is taken, so 3001 x 4000 becomes 3002 x
    // 4000.
    width = if (width % 2 == 1) {
      width + 1
    } else {
      width
    }
    height = if (height % 2 == 1) {
      height + 1
    } else {
      height
    }

    val maxSide = max(width, height)
    val minSide = min(width, height)
    val ratio = minSide.toFloat() / maxSide

    var sampleSize = 1
    // Ratios in (0.5625, 1] use size tiers. For example, 3002 x 4000 has ratio about 0.75 and
    // maxSide 4000 < 4990, so it decodes at half size.
    if (!(ratio <= 1 && ratio > 0.5625)) {
      if (ratio <= 0.5625 && ratio > 0.5) {
        sampleSize = (maxSide / 1280.0).toInt()
        if (sampleSize == 0) {
          sampleSize = 1
        }
      } else {
        // Since maxSide times ratio equals minSide, this works out to ceil(minSide / 1280); for
        // 2000 x 8000 that is ceil(1.5625) = 2.
        sampleSize = ceil(maxSide / (1280.0 / ratio)).toInt()
      }
    } else {
      if (maxSide < 1664) {
        sampleSize = 1
      } else if (maxSide < 4990) {
        sampleSize = 2
      } else if (maxSide > 4990 && maxSide < 10240) {
        sampleSize = 4
      } else {
        sampleSize = maxSide / 1280
        if (sampleSize == 0) {
          sampleSize = 1
        }
      }
    }
    options.inSampleSize = sampleSize

    val inputStream = (source as InputStreamProvider).open()
    var bitmap = BitmapFactory.decodeStream(inputStream, null, options)!!
    val byteArrayOutputStream = ByteArrayOutputStream()

    // Rotate JPEG images according to their EXIF orientation
    val bytesReader = ImageBytesReader.SINGLE
    // Each read opens a new stream from the provider. The first three bytes decide whether the
    // input counts as JPEG.
    val imageData = ImageBytesReader.readBytes((source as InputStreamProvider).open())
    val isJpeg = imageData != null && imageData.size >= 3 &&
                 Arrays.equals(bytesReader.jpegHeader, imageData.copyOfRange(0, 3))

    if (isJpeg) {
      val orientationBytes = ImageBytesReader.readBytes((source as InputStreamProvider).open())
      if (orientationBytes != null) {
        var pos = 0

        outer@ while (true) {
          var tiffLength: Int
          if (pos + 3 < orientationBytes.size) {
            var next = pos + 1
            if ((orientationBytes[pos].toInt() and 0xff) == 255) {
              val marker = orientationBytes[next].toInt() and 0xff
              if (marker == 255) {
                pos = next
                continue
              }
              next = pos + 2
              // Markers 216 and 1 carry no length and are stepped over as two bytes. Markers 217
              // and 218 reach the else below and end the search.
              if (marker == 216 || marker == 1) {
                pos = next
                continue
              }
              if (marker != 217 && marker != 218) {
                // The big-endian length counts its own two bytes, so next lands just past the
                // segment: a length of 16 at pos 2 gives next = 4 + 16 = 20.
                tiffLength = ImageBytesReader.readInt(orientationBytes, next, 2, false)
                if (tiffLength < 2) {
                  Log.e("Luban", "Invalid length")
                  break
                }
                next += tiffLength
                if (next > orientationBytes.size) {
                  Log.e("Luban", "Invalid length")
                  break
                }
                // Only a 225 segment with length 8 or more, the expected four-byte identifier and
                // two zero bytes is parsed; all other segments are jumped over.
                if (marker != 225 || tiffLength < 8 ||
                    ImageBytesReader.readInt(orientationBytes, pos + 4, 4, false) != 0x45786966 ||
                    ImageBytesReader.readInt(orientationBytes, pos + 8, 2, false) != 0) {
                  pos = next
                  continue
                }
                // Skipping the marker, the length and the six identifier bytes puts pos at the
                // byte-order signature. Subtracting 8 removes the length and identifier bytes from
                // tiffLength.
                pos += 10
                tiffLength -= 8
              } else {
                tiffLength = 0
                pos = next
              }
            } else {
              tiffLength = 0
              pos = next
            }
          } else {
            tiffLength = 0
          }

          if (tiffLength > 8) {
            val endianSignature = ImageBytesReader.readInt(orientationBytes, pos, 4, false)
            if (endianSignature != 0x49492a00 && endianSignature != 0x4d4d002a) {
              Log.e("Luban", "Invalid byte order")
              break
            }
            val littleEndian = endianSignature == 0x49492a00
            // The +2 skips the entry count stored just before the entries. An IFD offset of 8
            // gives 10, the smallest value accepted, which places the count at pos + 8.
            val ifdOffset = ImageBytesReader.readInt(orientationBytes, pos + 4, 4, littleEndian) + 2
            if (ifdOffset < 10 || ifdOffset > tiffLength) {
              Log.e("Luban", "Invalid offset")
              break
            }
            var entryPos = pos + ifdOffset
            var remaining = tiffLength - ifdOffset
            var numEntries = ImageBytesReader.readInt(orientationBytes, entryPos - 2, 2, littleEndian)
            // Each entry takes 12 bytes. The loop stops when the count runs out or fewer than 12
            // bytes of TIFF data remain.
            while (numEntries > 0 && remaining >= 12) {
              val tag = ImageBytesReader.readInt(orientationBytes, entryPos, 2, littleEndian)
              if (tag == 0x0112) {
                val orientation = ImageBytesReader.readInt(orientationBytes, entryPos + 8, 2, littleEndian)
                when (orientation) {
                  1 -> {}
                  3 -> rotationAngle = 180
                  6 -> rotationAngle = 90
                  8 -> rotationAngle = 270
                  else -> Log.e("Luban", "Unsupported orientation")
                }
                // The first orientation entry ends the whole scan without the not-found log.
                // Unsupported values leave the angle at 0.
                break@outer
              }
              entryPos += 12
              remaining -= 12
              numEntries--
            }
          }
          // Reached after a parsed segment that lacks the tag, or when the scan meets a non-marker
          // byte, marker 217 or 218, or fewer than four bytes left.
          Log.e("Luban", "Orientation not found")
          break
        }
      }

      val matrix = Matrix()
      matrix.postRotate(rotationAngle.toFloat())
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    // Output is always JPEG at quality 60, whatever the input format. The bitmap is recycled once
    // encoded, so it cannot be reused afterwards.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream)
    bitmap.recycle()

    val outputFile = target as File
    val fos = FileOutputStream(outputFile)
    try {
      fos.write(byteArrayOutputStream.toByteArray())
      fos.flush()
    } finally {
      fos.close()
    }
    byteArrayOutputStream.close()

    return outputFile
  }
}

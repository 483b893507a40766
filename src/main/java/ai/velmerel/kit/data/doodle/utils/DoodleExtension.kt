/*
 * Converts doodle items to and from transferable forms. convertToCourseBean builds a
 * CourseBean.Element with data encoded per item type, and parseItemFromElement reverses it by
 * dispatching on the element type and decoding points through readPoints. toData produces a
 * length-prefixed binary record holding a JSON description plus a payload. The Matrix getters read
 * rotation, scale and translation through a shared scratch array, and valueRect maps a Rect
 * through a shared RectF under a lock.
 */
package ai.velmerel.kit.data.doodle.utils

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.InternalProvider
import ai.velmerel.kit.data.doodle.YCKSyncDoodleParse
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.effect.DoodleShape
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem
import ai.velmerel.kit.data.doodle.items.DoodlePath
import ai.velmerel.kit.data.doodle.items.DoodleText
import ai.velmerel.kit.data.doodle.signal.CourseBean
import ai.velmerel.kit.data.doodle.utils.common.GsonUtil
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider
import ai.velmerel.kit.data.doodle.utils.math.unsignedInt

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import java.io.ByteArrayOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Integer centre using truncating division; left 3 and width 5 give 3 + 2 = 5.
 */
fun Rect.centerX(): Int = left + width() / 2

fun Rect.centerY(): Int = top + height() / 2

/**
 * Copies the shared fields from syncDoodleBean, then fills the element's data by concrete item
 * type. Returns null for empty text, a bitmap with no obtainable bytes, a multi item that is not
 * combined, or any other type.
 */
fun IDoodleItem.convertToCourseBean(): CourseBean.Element? {
    val sync = syncDoodleBean
    val element = CourseBean.Element()
    element.type = sync.cmdType
    element.color = sync.color
    element.size = sync.size
    element.rect = CourseBean.Rect(sync.rx, sync.ry, sync.rw, sync.rh)
    element.offset = CourseBean.Offset(sync.ox, sync.oy)
    element.transform = sync.transform
    element.pattern = sync.pattern
    element.isFilled = sync.isFill
    element.pivot = sync.pivot
    if (this is DoodlePath) {
        // Pressure goes inline as a ninth byte per point only when settings ask for it and the
        // path uses the emulation stroke; otherwise the sync bean's pressures list is sent
        // separately and each point takes 8 bytes.
        val hasEdata = doodle.settings().sendPressureDataInEData()
                && linePattern == DoodleStrokeStyle.EMULATION.value
        element.pressures = if (!hasEdata) sync.pressures else null
        val array = this.history
        // The size is exact: two floats per point plus the optional pressure byte, so 10 points
        // with inline pressure need 90 bytes.
        val buffer = ByteBuffer.allocate(array.size * (if (hasEdata) 9 else 8))
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        for (point in array) {
            // Both coordinates are divided by unificationWidth, so y is normalised against the
            // width too; (540, 960) with width 1080 becomes (0.5, 0.888…).
            buffer.putFloat(point.x / doodle.unificationWidth)
            buffer.putFloat(point.y / doodle.unificationWidth)
            if (hasEdata) {
                // toByte keeps only the low 8 bits of the pressure.
                buffer.put(point.pressure.toByte())
            }
        }
        element.encodeData(buffer.array())
        return element
    } else if (this is DoodleBitmap) {
        // Prefers a decoded bitmap and recompresses it, falling back to the raw stored bytes when
        // no bitmap loads.
        val bitmap = ImageProvider.instance.load(this.extract)
        var bytes: ByteArray? = null
        if (bitmap == null) {
            bytes = ImageProvider.instance.loadArray(this.extract)
        } else {
            val outputStream = ByteArrayOutputStream()
            // PNG keeps transparency, and Android's PNG encoder ignores the quality argument;
            // opaque images use lossy JPEG at quality 30.
            if (bitmap.hasAlpha()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, outputStream)
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream)
            }
            bytes = ByteBuffer.wrap(outputStream.toByteArray()).array()
        }
        if (bytes == null) {
            DoodleLog.wTag(
                "doodleView",
                "the item's bitmap is null, cannot get data from disk. this item is %s",
                this
            )
            return null
        }
        element.encodeData(bytes)
        return element
    } else if (this is DoodleText) {
        val text = this.getText()
        if (text.isNullOrEmpty()) {
            return null
        }
        val array = text.toByteArray(Charsets.UTF_8)
        val buffer = ByteBuffer.wrap(array, 0, array.size)
        element.encodeData(buffer.array())
        return element
    } else if (this is DoodleMultiItem) {
        // Only a combined multi item becomes an element. Children are converted recursively and
        // any child that yields null is dropped, so a group can end with fewer, or zero,
        // subElements.
        return if (isCombined) {
            element.subElements = selectedItems.map {
                it.convertToCourseBean()
            }.filterNotNull()
            return element
        } else {
            null
        }
    }
    DoodleLog.wTag(TAG, "  unknown type, cannot convert to element %s", this)
    return null
}

private const val TAG = "YCKCommondParse"
/**
 * Scratch array reused by the rotation, scale and translation getters; each getter refills it
 * before reading, and unlike tempRect it is used without a lock.
 */
private val matrixValues = FloatArray(9)
/**
 * Scratch rectangle used only inside valueRect, guarded by synchronizing on itself.
 */
private val tempRect = RectF()

/**
 * For a pure rotation by θ the two entries are cos θ and −sin θ, so the result is atan2(−sin θ,
 * cos θ) times the constant factor.
 */
val Matrix.rotation: Float
    get() {
        this.getValues(matrixValues)
        return (atan2(
            matrixValues[Matrix.MSKEW_X].toDouble(),
            matrixValues[Matrix.MSCALE_X].toDouble()
        ) * 57.295776f).toFloat()
    }

/**
 * Length of the first column, which stays the uniform scale under rotation; scale 2 rotated a
 * quarter turn gives entries 0 and 2, and sqrt(0 + 4) = 2.
 */
val Matrix.scale: Float
    get() {
        this.getValues(matrixValues)
        val x = matrixValues[Matrix.MSCALE_X].toDouble()
        val y = matrixValues[Matrix.MSKEW_Y].toDouble()
        return sqrt(x.pow(2.0) + y.pow(2.0)).toFloat()
    }

val Matrix.translationX: Float
    get() {
        this.getValues(matrixValues)
        return matrixValues[Matrix.MTRANS_X]
    }
val Matrix.translationY: Float
    get() {
        this.getValues(matrixValues)
        return matrixValues[Matrix.MTRANS_Y]
    }


/**
 * Returns a fresh array of all nine entries, so unlike the getters above it leaves the shared
 * array alone.
 */
val Matrix.value: FloatArray
    get() {
        val values = FloatArray(9)
        this.getValues(values)
        return values
    }

/**
 * Maps a point from the matrix's output space back to its input space, allocating a new Matrix per
 * call. If invert returns false, the new identity matrix is left as is and the point comes back
 * unchanged.
 */
infix fun PointF.invert(matrix: Matrix): PointF {
    val values = floatArrayOf(x, y)
    val matrixInvert = Matrix()
    matrix.invert(matrixInvert)
    matrixInvert.mapPoints(values)
    return PointF(values[0], values[1])
}

/**
 * The offsets are added before mapping, so they are in the matrix's input space; the given point
 * is not modified.
 */
fun Matrix.mapPoint(point: PointF, offsetX: Float = 0f, offsetY: Float = 0f): PointF {
    val values = floatArrayOf(point.x + offsetX, point.y + offsetY)
    this.mapPoints(values)
    return PointF(values[0], values[1])
}


/**
 * Builds a sync bean from the element, stamps it with the own uid and a new position id, then
 * picks a parser by type. An exception while decoding or parsing is logged and gives null, as does
 * an unknown type.
 */
fun CourseBean.Element.parseItemFromElement(doodleView: DoodleView): IDoodleItem? {
    try {
        val bytes = this.decodeData()

        val bean = this.toSyncDoodleBean()
        bean.uid = InternalProvider.getSelfUid()
        bean.eid = doodleView.generateItemPosId()
        bean.itemType = 1

        when (this.type) {
            // path-based item types
            1, in 10..13, in 20..23, in 30..33, in 41..47, in 49..59 -> {
                val buffer = ByteBuffer.wrap(bytes)
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                // Path points arrive as little-endian floats, matching convertToCourseBean. Inline
                // pressure bytes are expected only for emulation strokes that have no separate
                // pressures list.
                return YCKSyncDoodleParse.parsePath(doodleView, bean, buffer.readPoints(
                    doodleView,
                    this.pattern == DoodleStrokeStyle.EMULATION.value,
                    this.pressures,
                    true
                ))
            }

            100 -> {
                return YCKSyncDoodleParse.parseImage(doodleView, bean, bytes)
            }

            110 -> {
                return YCKSyncDoodleParse.parseText(doodleView, bean, String(bytes, Charsets.UTF_8))
            }

            200 -> {
                // A group without subElements is rejected; children that fail to parse are skipped
                // without failing the group.
                val items = this.subElements ?: run {
                    DoodleLog.iTag(TAG, "invaild multiItem data. %s", this)
                    return null
                }
                return YCKSyncDoodleParse.parseCombine(
                    doodleView,
                    bean,
                    items.mapNotNull { it.parseItemFromElement(doodleView) })
            }

            else -> {
                return null
            }
        }
    } catch (e: Exception) {
        DoodleLog.wTag("DoodleView", "parse item failed! %s", e)
    }

    return null
}

/**
 * Writes an int of byte count + 2 to cover the short, then the short byte count, then the UTF-8
 * bytes; "ab" gives 4, 2 and two bytes, the layout readJObject reads.
 */
fun String.putInStream(stream: ByteOutputStream) {
    val bytes = Charsets.UTF_8.encode(this)
    stream.writeInt(bytes.remaining() + 2)
    stream.writeShort(bytes.remaining())
    stream.write(bytes.array(), bytes.position(), bytes.limit())
}

/**
 * Returns an empty string when fewer than 4 bytes remain, or when the declared length overruns the
 * buffer; in that case the position is already past the int. Otherwise it consumes the whole
 * record and decodes the text counted by the unsigned short.
 */
fun ByteBuffer.readJObject(): String {
    if (remaining() < 4) return ""

    val objectLength = this.getInt()
    if (this.remaining() < objectLength) return ""

    val array = ByteArray(objectLength)
    this.get(array)

    val buffer = ByteBuffer.wrap(array, 0, array.size)
    val stringLength = buffer.short.unsignedInt
    return String(array, 2, stringLength, Charsets.UTF_8).also {
        buffer.position(stringLength + 2)
    }
}

/**
 * Decodes consecutive x/y pairs into DoodlePoints in view coordinates. isFloat selects float input
 * with convertUnion; otherwise int input with revertUnionComm is used. A null buffer gives an
 * empty list.
 */
fun ByteBuffer?.readPoints(
    doodleView: DoodleView,
    isEmulation: Boolean,
    pressures: List<Int>? = null,
    isFloat: Boolean = false
): MutableList<DoodlePoint> {
    val list = mutableListOf<DoodlePoint>()
    if (this == null) {
        return list
    }

    //没有压感值的长度的点
    val lengthNoPressures = 8

    // A remainder not divisible by 9 is only logged; decoding goes on, and trailing bytes shorter
    // than one record are ignored.
    if (isEmulation && pressures == null && remaining() % 9 != 0) {
        DoodleLog.wTag("DoodleView", "error! current is emulation mode, pressures is null, but data length is %s", remaining())
    }

    // The stride is 9 only for emulation without a pressures list, so 27 bytes give 3 points at
    // stride 9, or 3 points with 3 bytes left over at stride 8.
    val lengthEachItem = if (!isEmulation || pressures != null) lengthNoPressures else 9

    var index = 0
    while (remaining() >= lengthEachItem) {
        var x = -1f
        var y = -1f
        try {
            x = if (isFloat) doodleView.convertUnionX(this.getFloat()) else doodleView.revertUnionCommX(
                this.int
            )
        } catch (e: Exception) {
            DoodleLog.wTag("DoodleView", "cannot parse path, %s", e)
        }

        try {
            y = if (isFloat) doodleView.convertUnionY(this.getFloat()) else doodleView.revertUnionCommY(
                this.int
            )
        } catch (e: Exception) {
            DoodleLog.wTag("DoodleView", "cannot parse path, %s", e)
        }
        // -1 marks a failed read, so a point with either coordinate equal to -1 is not added.
        if (x == -1f || y == -1f) {
            continue
        }

        // Emulation points always carry a pressure. It is the inline byte read as unsigned, so
        // 0xFF gives 255, or the pressures entry at the point's index. It defaults to 100 when the
        // list is shorter or the byte read fails.
        if (isEmulation) {
            var pressure = 100
            if (pressures == null) {
                try {
                    pressure = this.get().toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                list.add(DoodlePoint(x, y, pressure.toByte().unsignedInt))
            } else {
                pressure = if (index < pressures.size) {
                    pressures[index]
                } else {
                    pressure
                }
                list.add(DoodlePoint(x, y, pressure))
            }
            index++
        } else {
            list.add(DoodlePoint(x, y))
        }
    }
    return list
}

/**
 * Full stack trace as text, including causes, for logging.
 */
fun Throwable.string(): String {
    val out = StringWriter()
    this.printStackTrace(PrintWriter(out))
    return out.toString()
}

/**
 * Writes [int length of the rest][short description length][UTF-8 JSON of
 * syncDoodleBean][payload]; a 50-byte description with a 16-byte payload gives 72 bytes and a
 * leading int of 68. Bitmaps get no payload when isSync is true.
 */
fun IDoodleItem.toData(isSync: Boolean = true, imgData: ByteArray? = null): ByteArray {
    val mView = doodle as DoodleView

    //获取description
    val sync = this.syncDoodleBean
    val description = GsonUtil.toJson(sync);
    DoodleLog.dTag(TAG, description);

    val bytesDes = description.toByteArray(Charsets.UTF_8)
    val bytesLength = bytesDes.size

    //data
    var bytesData: ByteArray? = null
    val extract = this.extract
    if (this is DoodlePath) {
        // Points are written as int union coordinates, the form readPoints decodes with isFloat
        // false. A pressure byte follows each point only for emulation handwriting with the
        // setting enabled.
        val list = extract as List<DoodlePoint?>
        val stream = ByteOutputStream()
        //有些时候点列表里会有null, 这里过滤下
        for (point in list.filterNotNull()) {
            stream.writeInt(mView.getUnionCommX(point.x))
            stream.writeInt(mView.getUnionCommY(point.y))
            if (this.linePattern == DoodleStrokeStyle.EMULATION.value
                && this.shape == DoodleShape.HAND_WRITE
                && mView.settings().sendPressureDataInEData()
            ) {
                // 如果是书写 ，则将压值传递下去
                stream.write(point.pressure.toByte())
            }
        }
        bytesData = stream.toByteArray()
    } else if (this is DoodleText) {
        val text = extract as String
        bytesData = text.toByteArray(charset("utf-8"))
    } else if (this is DoodleMultiItem) {
        val list = this.extract as List<IDoodleItem>
        // Starts at 4 for a leading zero int, followed by each child's full toData record back to
        // back; children inherit isSync and imgData.
        var totalLength = 4
        val byteArrays = list.map {
            val data = it.toData(isSync, imgData)
            totalLength += data.size
            data
        }

        val buffer = ByteBuffer.allocate(totalLength)
        buffer.putInt(0)
        byteArrays.forEach { buffer.put(it) }
        buffer.position(0)
        val combined = ByteArray(buffer.remaining())
        buffer.get(combined)
        bytesData = combined
    } else if (this is DoodleBitmap) {
        //如果是同步的话, 不处理图片
        if (!isSync) {
            // A supplied imgData is used as is; otherwise the image is loaded and recompressed as
            // in convertToCourseBean, and a null result leaves the payload empty.
            var imgData1 = imgData
            if (imgData1 == null) {
                val bitmap = ImageProvider.instance.load(this.extract)
                if (bitmap == null) {
                    imgData1 = ImageProvider.instance.loadArray(this.extract)
                } else {
                    val outputStream = ByteArrayOutputStream()
                    if (bitmap.hasAlpha()) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, outputStream)
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream)
                    }
                    imgData1 = ByteBuffer.wrap(outputStream.toByteArray()).array()
                }
            }
            bytesData = imgData1
        }
    }

    val length = 6 + bytesLength + (bytesData?.size ?: 0)
    val buffer = ByteBuffer.allocate(length)
    buffer.putInt(length - 4)//格式: 第一个int表示其后数据的长度
    // The description must stay under 32768 bytes for the short to hold its length.
    buffer.putShort(bytesLength.toShort())//第二个short表示description长度
    buffer.put(bytesDes)//接着是parameter
    bytesData?.let { buffer.put(it) }//最后是data数据(主要针对涂写和扩展)
    buffer.position(0)
    val result = ByteArray(buffer.remaining())
    buffer.get(result)
    return result
}

/**
 * Consumes all remaining bytes and decodes them as UTF-8.
 */
fun ByteBuffer.toTxt(): String {
    val array = ByteArray(remaining())
    this.get(array)

    try {
        return String(array, Charset.forName("utf-8"))
    } catch (e: UnsupportedEncodingException) {
        DoodleLog.wTag(this, e)
        return ""
    }
}

/**
 * Replaces the rect with the bounding box of its mapped corners; toInt truncates each edge toward
 * zero, so 10.7 becomes 10 and -0.5 becomes 0.
 */
fun Matrix.valueRect(rect: Rect) {
    synchronized(tempRect) {
        tempRect.set(rect)
        this.mapRect(tempRect)
        rect.left = tempRect.left.toInt()
        rect.top = tempRect.top.toInt()
        rect.right = tempRect.right.toInt()
        rect.bottom = tempRect.bottom.toInt()
    }
}

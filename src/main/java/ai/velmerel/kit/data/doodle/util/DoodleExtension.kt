/*
 * Converts doodle items to and from CourseBean.Element and a length-prefixed byte format, and adds
 * small Matrix and Rect helpers. convertToElement stores path points as little-endian float
 * fractions, images as compressed or raw bytes, text as UTF-8 and combined items as sub-elements,
 * and parseItemFromElement reverses this through readPoints and YCKSyncDoodleParse. toData builds
 * a separate frame from an int total length, a short JSON length, the JSON of syncDoodleBean and a
 * per-type payload, and putInStream and readJObject write and read the same int-plus-short framing
 * for a single string. The Matrix getters share one module-level scratch array, and mapRect shares
 * one RectF under a lock.
 */
package ai.velmerel.kit.data.doodle.util

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.YCKSyncDoodleParse
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.effect.DoodleShape
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem
import ai.velmerel.kit.data.doodle.items.DoodlePath
import ai.velmerel.kit.data.doodle.items.DoodleText
import ai.velmerel.kit.data.doodle.signal.CourseBean
import ai.velmerel.kit.data.doodle.util.image.ImageProvider
import ai.velmerel.sdk.debug.LogKey
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.ByteOutputStream
import ai.velmerel.sdk.utils.getUnsignedInt

import android.graphics.Bitmap.CompressFormat.JPEG
import android.graphics.Bitmap.CompressFormat.PNG
import android.graphics.Matrix
import android.graphics.Matrix.MSCALE_X
import android.graphics.Matrix.MSKEW_X
import android.graphics.Matrix.MSKEW_Y
import android.graphics.Matrix.MTRANS_X
import android.graphics.Matrix.MTRANS_Y
import android.graphics.Rect
import android.graphics.RectF

import com.velmerel.account.NeuAccount
import com.velmerel.utils.GsonUtil

import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Scratch buffer filled by getValues in rotation, scale, translationX and translationY, so those
 * getters allocate nothing; each getter reads it straight after filling it.
 */
private val cacehFloatArr = FloatArray(9)

/**
 * Integer division rounds toward zero, so a rect from left 3 to right 8 (width 5) gives 3 + 2 = 5.
 */
fun Rect.centerX(): Int = left + width() / 2

fun Rect.centerY(): Int = top + height() / 2

fun IDoodleItem.convertToElement(): CourseBean.Element? {
    val bean = syncDoodleBean
    NeuLog.iTag("YCKCommondParse", "convertToElement , %s", bean)

    val element = CourseBean.Element()
    element.type = bean.cmdType
    element.color = bean.color
    element.size = bean.size
    element.rect = CourseBean.Rect(bean.rx, bean.ry, bean.rw, bean.rh)
    element.offset = CourseBean.Offset(bean.ox, bean.oy)
    element.transform = bean.transform
    element.pattern = bean.pattern
    // Default for every item type; the DoodlePath branch below decides again with its own stricter
    // condition.
    element.pressures = if (doodle.settings().sendPressureDataInEData()) null else bean.pressures

    when (this) {
        is DoodlePath -> {
            // Pressures travel inline as a ninth byte per point only when the setting is on and
            // the path uses the emulation pattern; otherwise they stay in element.pressures.
            // parseItemFromElement must choose the same 8- or 9-byte stride, or every point after
            // the first would be misread.
            val canSendPressuresIndependent = doodle.settings().sendPressureDataInEData() && this.linePattern == DoodleStrokeStyle.EMULATION.value

            element.pressures = if (canSendPressuresIndependent) null else bean.pressures

            val points = this.history
            val buffer = ByteBuffer.allocate(points.size * (if (canSendPressuresIndependent) 9 else 8))
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            points.forEach {
                // Both axes are divided by unificationWidth, so with a width of 1000 the point
                // (250, 500) is stored as 0.25 and 0.5.
                val xPercent = it.x.div(doodle.unificationWidth)
                val yPercent = it.y.div(doodle.unificationWidth)
                buffer.putFloat(xPercent)
                buffer.putFloat(yPercent)
                if (canSendPressuresIndependent) {
                    // toByte keeps only the low 8 bits of the pressure, so one byte is written per
                    // point.
                    buffer.put(it.pressure.toByte())
                }
            }
            element.encodeData(buffer.array())
        }

        is DoodleBitmap -> {
            var bitmap = ImageProvider.instance.load(this.extract)
            var data: ByteArray? = null
            // When no Bitmap can be loaded, the stored bytes are sent unchanged; otherwise the
            // bitmap is compressed again, as PNG if it has alpha and as JPEG if not.
            if (bitmap == null) {
                data = ImageProvider.instance.loadArray(this.extract)
            } else {
                val array: ByteArray
                val baos = ByteArrayOutputStream()
                if (bitmap.hasAlpha()) {
                    bitmap.compress(PNG, 10, baos)
                } else {
                    bitmap.compress(JPEG, 30, baos)
                }
                array = baos.toByteArray()
                // Wrapping and then calling array() returns the same backing array, so data is the
                // compressed bytes themselves.
                data = ByteBuffer.wrap(array).array()
            }
            if (data == null) {
                NeuLog.wTag(
                    "doodleView",
                    "the item's bitmap is null, cannot get data from disk. this item is %s",
                    this
                )
                // Returning null drops the item: a DoodleMultiItem parent filters it out of its
                // subElements.
                return null
            }
            element.encodeData(data)
        }

        is DoodleText -> {
            // Null or empty text yields no element at all, not an element with an empty payload.
            val array = getText()?.takeIf { it.isNotEmpty() }?.let { ByteBuffer.wrap(it.toByteArray(Charsets.UTF_8)).array() } ?: return null
            element.encodeData(array)
        }

        is DoodleMultiItem -> {
            // Only combined groups become elements; an uncombined selection produces null.
            if (!isCombined) {
                return null
            }

            // Children that cannot be converted are left out, so a group may carry fewer
            // sub-elements than it has selected items.
            element.subElements = selectedItems.map { it.convertToElement() }.filterNotNull()
        }

        else -> {
            NeuLog.wTag("YCKCommondParse", "  unknown type, cannot convert to element %s", this)
            return null
        }
    }

    return element
}

val Matrix.value: FloatArray
    get() {
        // Unlike the getters below, this allocates a new array, so the caller may keep the result.
        val array = FloatArray(9)
        getValues(array)
        return array
    }

val Matrix.rotation: Float
    get() {
        getValues(cacehFloatArr)
        // The angle comes from atan2 of the skew-X and scale-X entries and is then multiplied by a
        // constant factor.
        return atan2(
            cacehFloatArr[MSKEW_X].toDouble(),
            cacehFloatArr[MSCALE_X].toDouble()
        ).times(57.295776F).toFloat()
    }

val Matrix.scale: Float
    get() {
        getValues(cacehFloatArr)
        // Length of the first column, so a pure uniform scale of 2 (scale-X 2, skew-Y 0) returns
        // 2.
        return sqrt((cacehFloatArr[MSCALE_X].toDouble().pow(2) + cacehFloatArr[MSKEW_Y].toDouble().pow(2))).toFloat()
    }

val Matrix.translationX: Float
    get() {
        getValues(cacehFloatArr)
        return cacehFloatArr[MTRANS_X]
    }

val Matrix.translationY: Float
    get() {
        getValues(cacehFloatArr)
        return cacehFloatArr[MTRANS_Y]
    }

private val newBounds = RectF()
fun Matrix.mapRect(rect: Rect) {
    // The shared RectF is guarded so that concurrent callers cannot overwrite each other's
    // intermediate bounds.
    synchronized(newBounds) {
        newBounds.set(rect)
        mapRect(newBounds)
        // toInt truncates toward zero, so mapped edges of 10.7 and -0.5 become 10 and 0.
        rect.left = newBounds.left.toInt()
        rect.top = newBounds.top.toInt()
        rect.right = newBounds.right.toInt()
        rect.bottom = newBounds.bottom.toInt()
    }
}

/**
 * Any exception, whether from decoding, parsing or reading points, is traced and turned into null,
 * so callers only have to handle a missing item.
 */
internal fun CourseBean.Element.parseItemFromElement(doodleView: DoodleView): IDoodleItem? {
    return try {
        val bitmap = decodeData()
        val syncDoodleBean = toSyncDoodleBean()
        syncDoodleBean.uid = NeuAccount.getUid()
        // Each parsed item, children included, receives a fresh eid from the view and the current
        // account uid, whatever ids the element carried.
        syncDoodleBean.eid = doodleView.generateItemPosId()
        syncDoodleBean.itemType = 1

        when (type) {
            1, 10, 11, 12, 20, 21, 22, 23, 30, 31, 32, 33 -> {
                val b = ByteBuffer.wrap(bitmap)
                b.order(ByteOrder.LITTLE_ENDIAN)
                // Inline pressure bytes are expected only for type 1 with the emulation pattern
                // and are read from the buffer only when the element has no pressures list, which
                // mirrors the stride chosen in convertToElement.
                YCKSyncDoodleParse.parsePath(doodleView, syncDoodleBean, b.readPoints(doodleView, pattern == DoodleStrokeStyle.EMULATION.value && type == 1, pressures, true))
            }

            200 -> {
                val subElements = subElements ?: run {
                    NeuLog.iTag("YCKCommondParse", "invaild multiItem data. %s", this)
                    return null
                }
                // Children that fail to parse are dropped, not treated as a failure of the whole
                // group.
                val items = subElements.mapNotNull { it.parseItemFromElement(doodleView) }
                YCKSyncDoodleParse.parseCombine(doodleView, syncDoodleBean, items)
            }

            110 -> {
                // String(ByteArray) decodes UTF-8 in Kotlin, which matches how DoodleText is
                // encoded in convertToElement.
                YCKSyncDoodleParse.parseText(doodleView, syncDoodleBean, String(bitmap))
            }

            100 -> {
                YCKSyncDoodleParse.parseImage(doodleView, syncDoodleBean, bitmap)
            }

            else -> {
                // Unrecognised types produce no item, and no error is logged.
                null
            }
        }
    } catch (e: Exception) {
        NeuLog.trace(LogKey.Doodle.COMMAND_LOCAL_COURSE_ERROR)
        null
    }
}

internal fun String.putInStream(stream: ByteOutputStream) {
    val bytes = Charsets.UTF_8.encode(this)
    // length prefix counts the 2-byte string length plus the text, not itself
    stream.writeInt(bytes.remaining() + 6 - 4)
    stream.writeShort(bytes.remaining())
    stream.write(bytes.array(), bytes.position(), bytes.limit())
}

internal fun ByteBuffer.readJObject(): String {
    // Nothing is consumed when the header is short; when the declared length exceeds what remains,
    // the 4-byte length has already been consumed before returning "".
    if (remaining() < 4) return ""
    val objLen = int
    if (remaining() < objLen) return ""
    val array = ByteArray(objLen)
    get(array)
    val r = ByteBuffer.wrap(array)
    // The short is read unsigned, so string lengths up to 65535 are decoded.
    val len = r.short.getUnsignedInt()
    // Decodes UTF-8 from just after the 2-byte length, matching the layout that putInStream
    // writes.
    val s = String(array, 2, len)
    r.position(2 + len)
    return s
}

fun ByteBuffer?.readPoints(
    doodleView: DoodleView,
    isEmulation: Boolean,
    pressures: List<Int>? = null,
    isFloat: Boolean = false
): List<DoodlePoint> {
    val result = mutableListOf<DoodlePoint>()
    if (this == null) {
        return result
    }
    var index = 0

    // Without a pressures list, emulation data must be a whole multiple of 9 bytes; other lengths
    // are only logged, and the loop still reads as many full 9-byte records as fit.
    if (isEmulation && (pressures == null && remaining() % 9 != 0)) {
        NeuLog.wTag("DoodleView", "error! current is emulation mode, pressures is null, but data length is %s", remaining())
    }

    // in emulation mode without separate pressures every point carries one extra pressure byte
    val length = 8 + (if (isEmulation && pressures == null) 1 else 0)

    // Coordinates take 4 bytes each whether they are floats (fractions, as in convertToElement) or
    // ints (as written by toData).
    while (remaining() >= length) {
        val x = try {
            if (isFloat) doodleView.convertUnionX(getFloat())
            else doodleView.revertUnionCommX(int)
        } catch (e: Exception) {
            NeuLog.wTag("DoodleView", "cannot parse path, %s", e)
            -1F
        }
        val y = try {
            if (isFloat) doodleView.convertUnionY(getFloat())
            else doodleView.revertUnionCommY(int)
        } catch (e: Exception) {
            NeuLog.wTag("DoodleView", "cannot parse path, %s", e)
            -1F
        }
        // Points with either coordinate at -1F are not added, and index is not advanced for them.
        if (x == -1F || y == -1F) continue

        if (isEmulation) {
            if (pressures == null) {
                val pressure = try {
                    get().toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    100
                }
                result.add(DoodlePoint(x, y, pressure.toByte().getUnsignedInt()))
            } else {
                // The list is indexed by accepted point; points beyond its end get pressure 100.
                result.add(DoodlePoint(x, y, if (index < pressures.size) pressures[index]
                else 100))
            }
            index += 1
        } else {
            result.add(DoodlePoint(x, y))
        }
    }
    return result
}

fun IDoodleItem.toData(isSync: Boolean = true, imgData: ByteArray? = null): ByteArray {
    // The cast assumes the owning doodle is a DoodleView, because the coordinate helpers below are
    // defined there.
    val view = doodle as DoodleView
    val json = GsonUtil.toJson(this.syncDoodleBean)
    NeuLog.iTag("YCKCommondParse", "序列化:%s", json)
    val bytes = json.toByteArray(Charsets.UTF_8)
    val size = bytes.size
    val extract = this.extract

    val temp = when (this) {
        is DoodlePath -> (extract as List<DoodlePoint?>).filterNotNull()
            .let { points ->
                val stream = ByteOutputStream()
                points.forEach {
                    stream.writeInt(view.getUnionCommX(it.x))
                    stream.writeInt(view.getUnionCommY(it.y))
                    // The pressure byte is added only for hand-written emulation paths with the
                    // setting on, which is a narrower condition than the one used in
                    // convertToElement.
                    if (this.linePattern == DoodleStrokeStyle.EMULATION.value && this.shape == DoodleShape.HAND_WRITE && view.settings().sendPressureDataInEData()) {
                        stream.write(it.pressure.toByte())
                    }
                }
                stream.toByteArray()
            }

        is DoodleText -> (extract as String)
            .toByteArray(charset("utf-8"))

        is DoodleMultiItem -> {
            val list = (extract as List<IDoodleItem>)
                .map { it.toData(isSync, imgData) }
            // Each child is already a self-framed toData block, so the group payload is a 4-byte
            // zero followed by the children one after another.
            val buffer = ByteBuffer.allocate(list.fold(4) { acc, next -> acc + next.size })
            buffer.putInt(0)
            list.forEach {
                buffer.put(it)
            }
            buffer.position(0)
            val data = ByteArray(buffer.remaining())
            buffer.get(data)
            data
        }

        is DoodleBitmap -> {
            // During sync, bitmap items send only their JSON header, with no image bytes.
            if (isSync) {
                null
            } else {
                imgData ?: run {
                    var bitmap = ImageProvider.instance.load(this.extract)
                    if (null == bitmap) {
                        ImageProvider.instance.loadArray(this.extract)
                    } else {
                        ByteArrayOutputStream().apply {
                            if (bitmap.hasAlpha()) {
                                bitmap.compress(PNG, 10, this)
                            } else {
                                bitmap.compress(JPEG, 30, this)
                            }
                        }.toByteArray().let {
                            ByteBuffer.wrap(it).array()
                        }
                    }
                }
            }
        }

        else -> {
            null
        }
    }
    // layout: total length (excluding this int), json length, json bytes, payload
    val len = size + 6 + (temp?.size ?: 0)
    val bb = ByteBuffer.allocate(len).apply {
        putInt(len - 4)
        // The JSON length is cast to a short, so the header can only describe JSON of up to 32767
        // bytes as a positive value.
        putShort(size.toShort())
        put(bytes)
        temp?.let { put(it) }
    }
    bb.position(0)
    val dst = ByteArray(bb.remaining())
    bb.get(dst)
    return dst
}

fun ByteBuffer.toTxt(): String {
    // Consumes all remaining bytes, leaving the buffer at its limit.
    val arr = ByteArray(remaining())
    get(arr)
    return try {
        String(arr, charset("utf-8"))
    } catch (e: UnsupportedEncodingException) {
        NeuLog.wTag(this, e)
        ""
    }
}

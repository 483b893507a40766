/*
 * Gson-mapped model of a list of course drawing elements, with JSON keys set by SerializedName.
 * Each Element holds drawing attributes, optional nested subElements and a Base64 text payload,
 * and toSyncDoodleBean copies its attributes into a SyncDoodleBean. Rect and Offset group integer
 * coordinates, and CourseSyncBean wraps raw bytes.
 */
package ai.velmerel.kit.data.doodle.signal

import ai.velmerel.kit.data.doodle.SyncDoodleBean
import ai.velmerel.kit.data.doodle.utils.math.MatrixTransform
import android.graphics.Point
import android.util.Base64
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming these members, which Gson reads by
 * reflection.
 */
@Keep
class CourseBean {
    @SerializedName("Element")
    var elements: ArrayList<Element>? = null

    class Element {
        @SerializedName("Type")
        var type: Int = 0

        @SerializedName("Color")
        var color: Long = 0

        @SerializedName("Size")
        var size: Int = 0

        @SerializedName("Rect")
        var rect: Rect? = null

        @SerializedName("Offset")
        var offset: Offset? = null

        @SerializedName("Data")
        var data: String? = null

        @SerializedName("CombineAttribute")
        var isCombine: Int = 0

        @SerializedName("SubElements")
        var subElements: List<Element>? = null

        /**
         * Transformation of the entire element.
         * */
        @SerializedName("transform")
        var transform: MatrixTransform? = null

       @SerializedName("pressures")
       var pressures: MutableList<Int>? = null

        @SerializedName("fill")
        var isFilled: Boolean = false

        @SerializedName("anchor")
        var pivot: Point? = null

        /**
         * Read from the JSON key "pattern2"; because Element has a no-argument constructor, a
         * missing key leaves it at 1.
         */
        @SerializedName("pattern2")
        var pattern = 1

        /**
         * A null payload yields an empty array; malformed Base64 makes decode throw
         * IllegalArgumentException.
         */
        fun decodeData(): ByteArray {
            return data?.let {
                Base64.decode(it, Base64.DEFAULT)
            } ?: ByteArray(0)
        }

        fun encodeData(data: ByteArray) {
            // DEFAULT breaks the output into lines, so newlines are removed to keep the stored
            // payload on one line.
            this.data = Base64.encodeToString(data, Base64.DEFAULT).replace("\n", "")
        }

        /**
         * A missing rect or offset gives zeros; data, isCombine and subElements are not copied,
         * and transform, pressures and pivot are shared by reference rather than copied.
         */
        fun toSyncDoodleBean(): SyncDoodleBean {
            return SyncDoodleBean().apply {
                this.cmdType = this@Element.type
                this.color = this@Element.color
                this.size = this@Element.size
                this.rx = rect?.x ?: 0
                this.ry = rect?.y ?: 0
                this.rw = rect?.w ?: 0
                this.rh = rect?.h ?: 0
                this.ox = offset?.x ?: 0
                this.oy = offset?.y ?: 0
                this.pattern = this@Element.pattern
                this.transform = this@Element.transform
                this.pressures = this@Element.pressures
                this.isFill = this@Element.isFilled
                this.pivot = this@Element.pivot
            }
        }
    }

    data class Rect(
        @SerializedName("X") var x: Int,
        @SerializedName("Y") var y: Int,
        @SerializedName("W") var w: Int,
        @SerializedName("H") var h: Int,
    )

    data class Offset(
        @SerializedName("X") var x: Int,
        @SerializedName("Y") var y: Int,
    )

    class CourseSyncBean(val data: ByteArray)

}

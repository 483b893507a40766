/*
 * Mutable holder for one whiteboard drawing element. It carries identifiers, style values,
 * geometry as an android Rect and Path, a raw ByteBuffer payload and touch-tracking points. The
 * nested ElementType object groups the integer type codes. Every field has a default, so an
 * instance can be built empty and filled field by field. @Keep stops code shrinking from removing
 * or renaming the class.
 */
package ai.velmerel.kit.data.doodle.bean

import ai.velmerel.kit.data.doodle.DoodleManager
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import androidx.annotation.Keep
import java.nio.ByteBuffer

@Keep
class WhiteboardElement {
    var uid: Long = 0
    var type: Int = 0
    var eid: Int = 0
    var size: Int = 0
    var color: Int = 0
    var status: Int = 0
    var pattern: Int = 0
    /**
     * The geometry, payload and point fields stay null until some caller assigns them.
     */
    var rect: Rect? = null
    var path: Path? = null
    var data: ByteBuffer? = null
    var prevTouchPoint: Point? = null
    var prevPoint: Point? = null
    var offset: Point? = null
    var wbid: Int = 0
    /**
     * Evaluated once per construction, so each element is stamped with the server time at the
     * moment it is created. DoodleManager.instance() must therefore be callable before any element
     * is built.
     */
    var timestamp: Long = DoodleManager.instance().serverTime.toLong()
    
    /**
     * Codes are grouped by range: 1–2 and 100–110 for non-shape kinds, 10s for lines and arcs, 20s
     * for rectangles, 30s for circles and ovals, 41–59 for math shapes. Each filled variant is its
     * outline code plus one, for example SHAPE_RECT 20 and SHAPE_FILL_RECT 21.
     */
    object ElementType {
        const val DOODLE = 1 
        const val LASER = 2
        const val SHAPE_LINE = 10
        const val SHAPE_POLY_LINE = 11
        const val SHAPE_FILL_POLY_LINE = 12
        const val SHAPE_ARC = 13
        const val SHAPE_RECT = 20
        const val SHAPE_FILL_RECT = 21
        const val SHAPE_ROUND_RECT = 22
        const val SHAPE_FILL_ROUND_RECT = 23
        const val SHAPE_CIRCLE = 30
        const val SHAPE_FILL_CIRCLE = 31
        const val SHAPE_OVAL = 32
        const val SHAPE_FILL_OVAL = 33

        const val SHAPE_MATH_ARROW = 41
        const val SHAPE_MATH_TRIANGLE = 42
        const val SHAPE_MATH_TRIANGLE_RIGHT = 43
        const val SHAPE_MATH_TRIANGLE_ISOSCELES = 44
        const val SHAPE_MATH_TRIANGLE_ISOSCELES_RIGHT = 45
        const val SHAPE_MATH_TRIANGLE_EQUILATERAL = 46
        const val SHAPE_MATH_QUADRILATERAL = 47
        const val SHAPE_MATH_SQUARE = 49
        const val SHAPE_MATH_DIAMOND = 50
        const val SHAPE_MATH_PARALLEL_RECT = 51
        const val SHAPE_MATH_TRAPEZOIDAL = 52
        const val SHAPE_MATH_TRAPEZOIDAL_RIGHT = 53
        const val SHAPE_MATH_TRAPEZOIDAL_ISOSCELES = 54
        const val SHAPE_MATH_CIRCLE = 55
        const val SHAPE_MATH_SECTOR = 56
        const val SHAPE_MATH_CUBE = 57
        const val SHAPE_MATH_CYLINDER = 58
        const val SHAPE_MATH_CONE = 59

        const val COMBINE = 200
        const val IMAGE = 100
        const val IMAGE_GROUP = 101
        const val CHILD_DOODLE = 102

        const val TEXT = 110
        const val ERASER = 255
    }
}

package ai.velmerel.kit.data

import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect

import androidx.annotation.Keep

import java.nio.ByteBuffer

/**
 * Runtime state of one drawn element, with geometry, path and raw data.
 */
@Keep
class WhiteboardElement {
    var wbid = 0
    var rect: Rect? = null
    var eid = 0
    var size = 0
    var pattern = 0
    var type = 0
    var color = 0
    var uid : Long = 0
    var status = 0
    var prevPoint: Point? = null
    var prevTouchPoint: Point? = null
    var offset: Point? = null
    var path: Path? = null
    var data: ByteBuffer? = null
    /**
     * Set once when the object is built.
     */
    var timestamp = System.currentTimeMillis() // 创建时间戳

    /**
     * Codes are grouped by tens: 1x lines, 2x rectangles, 3x circles and ovals. In the 20s and
     * 30s, the filled variant is the outline code plus one.
     */
    object ElementType {
        const val DOODLE = 1    //随动
        const val LASER = 2     //激光笔
        const val SHAPE_LINE = 10    //直线
        const val SHAPE_POLY_LINE = 11   //不闭合的不规则多边形
        const val SHAPE_FILL_POLY_LINE = 12   //闭合、填充的不规则多边形
        const val SHAPE_RECT = 20    //方框
        const val SHAPE_FILL_RECT = 21   //闭合、填充的矩形
        const val SHAPE_ROUND_RECT = 22  //圆角矩形
        const val SHAPE_FILL_ROUND_RECT = 23  //闭合、填充的圆角矩形
        const val SHAPE_CIRCLE = 30 //圆形
        const val SHAPE_FILL_CIRCLE = 31  //闭合、填充的圆形
        const val SHAPE_OVAL = 32 //椭圆
        const val SHAPE_FILL_OVAL = 33   //闭合、填充的椭圆
        const val IMAGE = 100 //图片元素
        const val IMAGE_GROUP = 101 //图片元素集合 翻页 和用于老降新的组 都是这个
        const val CHILD_DOODLE = 102 // 用于标记 child_doodle
        const val TEXT = 110 // 文本组元素，集合 翻页 和用于老降新的组 都是这个

        const val COMBINE = 200 //橡皮擦产生的特殊元素，他是 IMAGE,IMAGE_GROUP,COMBINE
        const val ERASER = 255    //橡皮擦
    }

    /**
     * Lifecycle state stored in status.
     */
    object ElementStatus {
        const val CREATED = 1 //创建成功
        const val APPENDING = 2 //追加中的（涂鸦）
        const val EDITING = 3 //编辑中的（笔迹、图形）
        const val DELETED = 4   //已经删除的（笔迹、图形）
        const val LOCKED = 5    //锁定的
    }
}

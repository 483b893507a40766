/*
 * Enumerates the shape kinds, each tagged with an integer type code, and also acts as the
 * IDoodleShape strategy for them. Two companion lookups turn integers back into shapes with
 * different numberings: convertElementType reads the constants' own codes, while toType reads a
 * separate 1 to 17 sequence starting at TRIANGLE. Paint setup in config depends on the item passed
 * in, not on the receiving constant.
 */
package ai.velmerel.kit.data.doodle.effect

import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleShape
import ai.velmerel.kit.data.doodle.items.DoodlePath

import android.graphics.Canvas
import android.graphics.Paint

import androidx.annotation.Keep

/**
 * 涂鸦形状，例如画笔/直线/圆/方/椭圆
 */
@Keep
enum class DoodleShape(val type: Int) : IDoodleShape {

    //画笔
    HAND_WRITE(1),

    /**
     * Codes are sparse and grouped by family: tens for lines, twenties for rectangles, thirties
     * for circles, forties and fifties for arrows, polygons and solids; 48 has no constant.
     */
    LINE( 10) //直线
            , ARC(13) //弧线
            , HOLLOW_RECT(20) //空心矩形
            , FILL_RECT(21) //矩形
            , OVAL_CIRCLE(32) //圆环
            , FILL_CIRCLE(33) //实心圆
            , ARROW(41)
            , TRIANGLE(42)// 三角形
            , TRIANGLE_RIGHT(43)// 直角三角形
            , TRIANGLE_ISOSCELES(44)// 等腰三角形
            , TRIANGLE_ISOSCELES_RIGHT(45)// 等腰直角三角形
            , TRIANGLE_EQUILATERAL(46)// 等边三角形
    //四边形
            , QUADRILATERAL(47)// 四边形-菱形/平行四边形/任意四边形
            , SQUARE(49)// 正方形/长方形
            , DIAMOND(50)// 菱形。四个轴角相等(90)，和四个边长相等，轴角为钝角。
            , PARALLEL_RECT(51)// 平行四边形。轴角相对相等
            , TRAPEZOIDAL(52)// 任意四边形/梯形
            , TRAPEZOIDAL_RIGHT(53)// 直角梯形/等腰梯形
            , TRAPEZOIDAL_ISOSCELES(54)// 等腰梯形。两腰相等，下底轴角相等
            , CIRCLE(55)// 圆形
            , SECTOR(56)// 扇形
            , CUBE(57)// 立方体
            , CYLINDER(58)// 圆柱体
            , CONE(59); // 圆锥体

    /**
     * Only a DoodlePath's own shape picks the style, so FILL_RECT.config on a DoodlePath whose
     * shape is LINE yields STROKE; any other item type is always stroked.
     */
    override fun config( doodleItem: IDoodleItem,paint: Paint) {
        if (doodleItem !is DoodlePath) {
            paint.style = Paint.Style.STROKE
        } else when (doodleItem.shape) {
            // Solid shapes fill their interior without an outline.
            FILL_CIRCLE,
            FILL_RECT -> paint.style = Paint.Style.FILL
            // Arrows are filled and outlined with the same paint.
            ARROW -> paint.style = Paint.Style.FILL_AND_STROKE
            else -> paint.style = Paint.Style.STROKE
        }
    }

    /**
     * Draws nothing for every constant.
     */
    override fun drawHelpers(canvas: Canvas, doodle: IDoodle) {

    }

    /**
     * Enum constants are singletons, so the copy is the same instance.
     */
    override fun copy(): IDoodleShape {
        return this
    }

    companion object {

        /**
         * Maps each enum code back to its constant, e.g. 13 gives ARC; unknown codes such as 0 or
         * 48 fall back to HAND_WRITE instead of failing.
         */
        fun convertElementType(type: Int): DoodleShape =
            when (type) {
                1->HAND_WRITE
                10->LINE //直线
                13 ->ARC //弧线
                20 ->HOLLOW_RECT //空心矩形
                21->FILL_RECT //矩形
                32->OVAL_CIRCLE //圆环
                33->FILL_CIRCLE //实心圆
                41->ARROW
                42->TRIANGLE// 三角形
                43->TRIANGLE_RIGHT// 直角三角形
                44->TRIANGLE_ISOSCELES// 等腰三角形
                45->TRIANGLE_ISOSCELES_RIGHT// 等腰直角三角形
                46->TRIANGLE_EQUILATERAL// 等边三角形
                47->QUADRILATERAL// 四边形-菱形/平行四边形/任意四边形
                49->SQUARE// 正方形/长方形
                50->DIAMOND// 菱形。四个轴角相等(90)，和四个边长相等，轴角为钝角。
                51->PARALLEL_RECT// 平行四边形。轴角相对相等
                52->TRAPEZOIDAL// 任意四边形/梯形
                53->TRAPEZOIDAL_RIGHT// 直角梯形/等腰梯形
                54->TRAPEZOIDAL_ISOSCELES// 等腰梯形。两腰相等，下底轴角相等
                55->CIRCLE// 圆形
                56->SECTOR// 扇形
                57->CUBE// 立方体
                58->CYLINDER// 圆柱体
                59->CONE// 圆锥体
                else -> HAND_WRITE
            }


        /**
         * Uses its own numbering, so 13 gives CIRCLE here but ARC in convertElementType; values
         * outside 1 to 17 throw IllegalArgumentException.
         */
        fun toType(value: Int): DoodleShape = when (value) {
            1->TRIANGLE	// 三角形
            2->TRIANGLE_RIGHT	// 直角三角形
            3->TRIANGLE_ISOSCELES	// 等腰三角形
            4->TRIANGLE_ISOSCELES_RIGHT	// 等腰直角三角形
            5->TRIANGLE_EQUILATERAL	// 等边三角形
            6->QUADRILATERAL // 四边形-菱形/平行四边形/任意四边形
            7->SQUARE	// 正方形/长方形
            8->DIAMOND	// 菱形。四个轴角相等(90)，和四个边长相等，轴角为钝角。
            9->PARALLEL_RECT	// 平行四边形。轴角相对相等
            10->TRAPEZOIDAL// 任意四边形/梯形
            11->TRAPEZOIDAL_RIGHT	// 直角梯形/等腰梯形
            12->TRAPEZOIDAL_ISOSCELES // 等腰梯形。两腰相等，下底轴角相等
            13->CIRCLE // 圆形
            14->SECTOR	// 扇形
            15->CUBE // 立方体
            16->CYLINDER 	// 圆柱体
            17->CONE	// 圆锥体
            else -> throw IllegalArgumentException("unknown type $value")
        }
    }
}

/*
 * Holds one user's tip display state: point p from x and y, visibility, show timestamp and whether
 * LaserManager draws the arrow.
 */
package ai.velmerel.kit.data.doodle

import android.graphics.PointF

import androidx.annotation.Keep

@Keep
class UserTipsShowConf(var uid: Long, x:Float, y:Float, var isShow: Boolean, var showTs:Long = 0, var showArrow:Boolean = false) {

    val p = PointF(x,y)

    override fun equals(other: Any?): Boolean {
        return other!=null&&other is Long&&uid==other
    }

    override fun hashCode(): Int {
        return uid.toString().hashCode()
    }

}

/*
 * Holds one user's laser pointer state: position p built from x and y, color, display flags and an
 * optional file name.
 */
package ai.velmerel.kit.data.doodle

import android.graphics.PointF

import androidx.annotation.Keep

@Keep
class LaserShowConf(var uid: Long, x: Float, y: Float, var color: Int, var isShowMyBmp: Boolean, var isEnd: Boolean, var fileName: String? = "") {

    val p = PointF(x, y)

    override fun equals(other: Any?): Boolean {
        return other != null && other is Long && uid == other
    }

    override fun hashCode(): Int {
        // The hash comes from the decimal text of uid, so confs with equal uids hash alike.
        return uid.toString().hashCode()
    }

}

/*
 * A mutable float box whose x and y default to -1 and whose tW and tH default to 0.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy.bean

import androidx.annotation.Keep

@Keep
class LayoutFloatSizeData {
    var x: Float = -1F

    var y: Float = -1F

    var tW: Float = 0F

    var tH: Float = 0F

    override fun toString(): String {
        return "LayoutFloatSizeData(x=$x, y=$y, tW=$tW, tH=$tH)"
    }
}

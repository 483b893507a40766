/*
 * Holds one view's left, top, width, height and a scaled height as mutable floats that start at
 * zero. @Keep stops minification from removing the class.
 */
package app.cylania.videoclass.control.classdata.viewInfo

import androidx.annotation.Keep

/**
 * 视图位置与大小
 */
@Keep
class ImViewInfo {
    var viewLeft = 0F
    var viewTop = 0F
    var viewWidth = 0F
    var viewHeight = 0F
    var viewScaleHeight = 0F

    override fun toString(): String {
        return "ImViewInfo(viewLeft=$viewLeft, viewTop=$viewTop, viewWidth=$viewWidth, viewHeight=$viewHeight)"
    }
}

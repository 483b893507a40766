/*
 * Zoom message adding target height, width and percentage offsets to the inherited trigger.
 */
package app.cylania.videoclass.module.browser

import androidx.annotation.Keep

/**
 * 放大缩放信息
 */
@Keep
class BrowserScaleData : BaseBrowserData() {
    var tHeight: Float = 0f

    var tWidth: Float = 0f

    // 位移距离左边屏幕距离百分比
    var tx: Float = 0f

    // 位移距离上边屏幕距离百分比
    var ty: Float = 0f
}

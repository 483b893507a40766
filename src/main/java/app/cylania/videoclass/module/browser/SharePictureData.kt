/*
 * Picture message with image width, height and a fit mode step from 0 to 3.
 */
package app.cylania.videoclass.module.browser

import androidx.annotation.Keep

/**
 * 当前课件数据
 */
@Keep
open class SharePictureData : BaseBrowserData() {
    var picHeight: Float = 0f
    var picWidth: Float = 0f

    /**
     * 0: 原始
     * 1：定宽
     * 2：定高
     * 3：原尺寸占满
     */
    var step: Int = 0

    /**
     * Leaves out step and the inherited trigger.
     */
    override fun toString(): String {
        return "SharePictureData(picWidth=$picWidth, picHeight=$picHeight)"
    }
}

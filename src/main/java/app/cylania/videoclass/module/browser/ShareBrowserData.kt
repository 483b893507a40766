/*
 * Courseware view state without a trigger: size, offsets, two ids, and visibility defaulting to
 * true.
 */
package app.cylania.videoclass.module.browser

import androidx.annotation.Keep

/**
 * 当前课件数据
 */
@Keep
open class ShareBrowserData {
    var tHeight: Float = 0f
    var tWidth: Float = 0f
    var tx: Float = 0f
    var ty: Float = 0f
    var wbid = -1L
    var wid: Long = 0L
    var visible: Boolean = true

    /**
     * Gives the default class-name-and-hash text, not field values.
     */
    override fun toString(): String {
        return super.toString()
    }
}

/*
 * Sync message for content changes, holding a nullable url plus view size and offsets.
 */
package app.cylania.videoclass.module.browser

import androidx.annotation.Keep

/**
 * 白板变化，图片变化
 */
@Keep
open class BrowserSyncData : BaseBrowserData() {
    var url: String? = null
    var tHeight: Float = 0f
    var tWidth: Float = 0f
    var tx: Float = 0f
    var ty: Float = 0f

    /**
     * Leaves out the inherited trigger.
     */
    override fun toString(): String {
        return "BrowserSyncData(url=$url, tx=$tx, ty=$ty, tWidth=$tWidth, tHeight=$tHeight)"
    }
}

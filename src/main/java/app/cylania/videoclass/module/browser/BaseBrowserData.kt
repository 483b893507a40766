/*
 * Base for browser sync messages, giving each subclass a trigger time.
 */
package app.cylania.videoclass.module.browser

import androidx.annotation.Keep

@Keep
open class BaseBrowserData {
    // 触发时间
    var trigger: Long = 0
}

/*
 * Message setting a follow flag for a uid, plus the inherited trigger.
 */
package app.cylania.videoclass.module.browser

import androidx.annotation.Keep

@Keep
class BrowserSwitchData : BaseBrowserData() {
    var followed: Boolean = false

    var uid: Long = 0
}

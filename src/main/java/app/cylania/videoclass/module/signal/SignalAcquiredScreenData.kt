/*
 * Mutable holder for screen-share signal fields; after no-arg construction the defaults shown
 * apply and members stays null.
 */
package app.cylania.videoclass.module.signal

import androidx.annotation.Keep

@Keep
class SignalAcquiredScreenData {
    var acquired: Int = 0
    var members: List<Long>? = null
    var trigger: Long = 0
    var banVideoOnScreenShareStage = 3
    var videoNumOnScreenShare = 1
    var maxShowTools = 2
    var banToolsOnScreenShare = 0
}

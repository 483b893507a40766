/*
 * Network check row; isTitle marks headings, and state starts at 2.
 */
package app.cylania.videoclass.view.equipmentdetection

import androidx.annotation.StringRes

class NetOptionBean(
    @StringRes val contentResId: Int,
    var timeDelay: String = "",
    val isTitle: Boolean = false,
    var state: Int = 2,
    val isDns: Boolean = false
)

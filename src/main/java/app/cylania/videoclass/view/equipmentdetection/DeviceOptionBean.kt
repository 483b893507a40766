/*
 * Holds one device-check row: its text, a description string resource, a title flag, a numeric
 * state and a tips flag.
 */
package app.cylania.videoclass.view.equipmentdetection

import androidx.annotation.StringRes

class DeviceOptionBean(var content: String,
                       @StringRes var contentDescriptionResId:Int,
                       val isTitle:Boolean = false,
                       var state:Int = 0,
                       val isShowTips:Boolean = false
) {
}

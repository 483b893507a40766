/*
 * Pairs a drawable and optional string resource with a type and a mutable state.
 */
package app.cylania.videoclass.view.equipmentdetection

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class DetectionBean(
    @DrawableRes val resId: Int,
    val type: Int,
    @StringRes val strResId: Int? = null,
    var state: Int = 3
)

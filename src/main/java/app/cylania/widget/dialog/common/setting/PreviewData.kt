/*
 * One reward preview choice, with its images, cup animation id and selection flag.
 */
package app.cylania.widget.dialog.common.setting

import androidx.annotation.Keep

@Keep
data class PreviewData(
    val cupAnimationId: String = "1",
    val iconRes: Any,
    val bgRes: Any,
    var isSelected: Boolean,
) {
    /**
     * Ids that are not numbers give 1; for example "2" gives 2 and "a" gives 1.
     */
    val cupAnimationIdToInt: Int
        get() = cupAnimationId.toIntOrNull() ?: 1
}

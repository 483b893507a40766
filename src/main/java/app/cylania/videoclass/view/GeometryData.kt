/*
 * Pairs a shape icon resource with its DoodleShape and a mutable state int.
 */
package app.cylania.videoclass.view

import ai.velmerel.kit.data.doodle.effect.DoodleShape

class GeometryData(
    val drawableResId: Int, val type: DoodleShape, var state: Int = 0
)

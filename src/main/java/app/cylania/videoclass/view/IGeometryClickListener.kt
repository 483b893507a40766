package app.cylania.videoclass.view

import ai.velmerel.kit.data.doodle.effect.DoodleShape

/**
 * GeometryView calls these. Hide and close are separate actions, and onSelectedShape gets the
 * shape of the tapped grid item.
 */
interface IGeometryClickListener {

    fun hideGeometry()

    fun closeGeometry()

    fun onSelectedShape(type: DoodleShape)
}

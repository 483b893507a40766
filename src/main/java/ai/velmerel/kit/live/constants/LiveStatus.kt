/*
 * Holds two nested enums: screen orientation and capture source.
 */
package ai.velmerel.kit.live.constants

class LiveStatus {

    enum class Orientation {
        Portrait, Landscape
    }

    enum class Source {
        Screen, Camera, Custom
    }

}

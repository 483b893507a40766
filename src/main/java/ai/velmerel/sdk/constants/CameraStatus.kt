/*
 * Holds the Facing enum naming the front and back camera directions.
 */
package ai.velmerel.sdk.constants

class CameraStatus {
    enum class Facing {
        Front,
        Back
    }
}

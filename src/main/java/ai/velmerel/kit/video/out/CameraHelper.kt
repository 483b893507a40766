/*
 * Declares an empty singleton object with no members or state.
 */
package ai.velmerel.kit.video.out

object CameraHelper {
}

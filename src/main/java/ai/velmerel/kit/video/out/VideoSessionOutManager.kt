/*
 * Declares an empty singleton object in the video output package.
 */
package ai.velmerel.kit.video.out

internal object VideoSessionOutManager {
}

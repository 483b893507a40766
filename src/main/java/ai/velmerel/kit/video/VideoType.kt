/*
 * Declares two constants, Clear and Thumb, with no fields or behaviour.
 */
package ai.velmerel.kit.video

enum class VideoType {
    Clear, Thumb
}

/*
 * Fixed width limits for the default preview and for the largest thumbnail video.
 */
package ai.velmerel.kit.video

internal object VideoConfig {
    const val PREVIEW_DEFAULT_RESOLUTION_WIDTH = 720
    const val THUMB_VIDEO_MAX_RESOLUTION_WIDTH = 240
}

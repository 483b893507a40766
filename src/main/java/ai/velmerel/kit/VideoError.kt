/*
 * Enumerates two video failures: encoder codec initialization and EGL initialization.
 */
package ai.velmerel.kit

enum class VideoError {
    ENCODE_CODEC_INIT_FAIL,
    EGL_INIT_FAIL,
}

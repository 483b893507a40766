/*
 * Video error listener whose methods default to no-ops, so implementers override only what they
 * need.
 */
package ai.velmerel.kit.video

import ai.velmerel.kit.VideoError

interface VideoCallback {
    fun onVideoError(error: VideoError) {}
    fun onAllDecoderError(uid: Long) {}
}

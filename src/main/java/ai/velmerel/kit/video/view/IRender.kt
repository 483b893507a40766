/*
 * Sets out the calls a renderer gets for its surface lifecycle and frames, and the texture, mirror
 * and rotation settings that the video views push to it.
 */
package ai.velmerel.kit.video.view

import ai.velmerel.kit.video.VideoContext

interface IRender {
    fun onSurfaceCreated()
    fun onSurfaceChanged(width: Int, height: Int)
    fun onDrawFrame(transformMatrix: FloatArray)
    fun release()
    fun clear()
    fun setTextureTransform(matrix: FloatArray)
    fun setTextureId(textureId: Int)
    fun updateTextureLocation(context: VideoContext)
    fun updateMirror(xMirror: Boolean, yMirror: Boolean)
    fun updatePreviewRotate(rotate: Int)
    fun setTextureMirror(xMirror: Boolean, yMirror: Boolean)
}

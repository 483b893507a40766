/*
 * Contract for a video renderer: surface creation and resize callbacks, per-frame drawing with an
 * optional matrix, layout updates from a VideoContext, and release.
 */
package ai.velmerel.kit.live.view

import ai.velmerel.kit.live.context.VideoContext

/** 视频渲染器
 **/
interface IRender {

    val name: String

    var textureId: Int

    //视频画面变化回调
    fun onDrawFrame(matrix: FloatArray? = null)

    //更新纹理尺寸
    fun onSurfaceChanged(width: Int, height: Int)

    //渲染表面创建回调
    fun onSurfaceCreated()

    //更新画面
    fun updateTextureLocation(context: VideoContext)

    //释放资源
    fun release()
}

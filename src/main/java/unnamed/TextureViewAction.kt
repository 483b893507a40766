/*
 * Runs one of five actions on a texture view, chosen by type: a render callback, a pending size
 * update, a semaphore release, or one of two debug logs.
 */
package unnamed

import ai.velmerel.kit.video.view.BaseTextureView
import ai.velmerel.sdk.utils.logD

/**
 * 按类型执行渲染回调、尺寸更新、信号释放或日志输出
 */
class TextureViewAction(private val view: BaseTextureView, private val type: Int) : Function0<Unit> {
    override fun invoke() {
        when (type) {
            0 -> {
                // Previewing views report a preview render. Others report a peer render with their
                // uid.
                if (view.isPreviewing) {
                    view.onRenderListener?.onPreviewRender()
                } else {
                    view.onRenderListener?.onPeerRender(view.uid)
                }
            }

            1 -> {
                if (view.mSurfaceTextureSizeChanged) {
                    view.eglHelper.onSurfaceChanged(view.surfaceTextureWidth, view.surfaceTextureHeight)
                    // Clearing the flag means the EGL surface is resized once per size change, not
                    // on every run.
                    view.mSurfaceTextureSizeChanged = false
                }
            }
            2 -> {
                view.semaphore.release()
            }
            3 -> {
                view.logD("init eglHelper finish,count = %d", view.count)
            }
            else->{
                view.logD("release surfaceTexture:%d", view.uid)
            }
        }
    }
}

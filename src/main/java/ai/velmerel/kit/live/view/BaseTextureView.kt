/*
 * Shows rendered video in a TextureView while the GL work runs as tasks queued on the view's own
 * event pipeline. The view registers itself as its SurfaceTexture listener, forwards every
 * callback to an optional outside listener, and records the new size on resize. The task logged as
 * initEgl is queued when the surface becomes available. It is also queued when a new eglContext
 * arrives while egl is set and the surface is available. draw, requestRender and release queue
 * further tasks. Rendering goes through a CameraRender created with the view, which receives the
 * texture id, the filter and the panel layout.
 */
package ai.velmerel.kit.live.view

import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.kit.live.gl.Egl
import ai.velmerel.kit.live.texture.impl.filter.BaseFilter
import ai.velmerel.kit.live.texture.impl.sticker.BaseSticker
import ai.velmerel.sdk.pipline.Pipeline
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.opengl.EGLContext
import android.util.AttributeSet
import android.util.Size
import android.view.TextureView

import unnamed.EglTextureTask
import unnamed.TextureViewTask

open class BaseTextureView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes:Int
) : TextureView(context, attrs, defStyleAttr, defStyleRes), TextureView.SurfaceTextureListener {

    constructor(context: Context) : this(context, null, 0, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    internal val render: BaseRender = getDefaultRender()

    internal var egl: Egl? = null

    private var listener: TextureView.SurfaceTextureListener? = null

    var renderMode: RenderMode = RenderMode.CENTER_CROP

    internal val pipeline: Pipeline = EventPipeline("view")

    /**
     * Null and the current context are ignored. The task is queued only when egl exists and the
     * surface is available; otherwise the new context is just stored.
     */
    var eglContext: EGLContext? = null
        set(value) {
            if (value != null && value != field) {
                field = value
                if(egl != null && isAvailable){
                    logD(this,"initEgl")
                    pipeline.enqueue(TextureViewTask(this,0))
                }
            }
        }

    private fun getDefaultRender(): BaseRender {
        // The render comes from this private method during construction, so subclasses cannot
        // replace it.
        return CameraRender("camera preview")
    }

    fun setTextureId(texture: Int) {
        render.textureId = texture
    }

    init {
        // super is called directly because the override below only stores an outside listener,
        // which each callback then forwards to.
        super.setSurfaceTextureListener(this)
    }

    internal var sizeChanged: Boolean = false

    internal var surfaceWidth = 0
    internal var surfaceHeight = 0

    override fun onAttachedToWindow() {
        logD(this,"onAttachedToWindow() this = %s",this)
        super.onAttachedToWindow()
    }
    override fun onDetachedFromWindow() {
        logD(this,"onDetachedFromWindow() this = %s",this)
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        logD(this,"onLayout")
    }

    override fun setSurfaceTextureListener(listener: TextureView.SurfaceTextureListener?) {
        this.listener = listener
    }

    /**
     * The drawable is not passed to TextureView; setting a background only asks for a redraw.
     */
    final override fun setBackgroundDrawable(background: Drawable?) {
        // may be called by the super constructor before the render exists
        render ?: return
        requestRender()
    }

    fun addRender() {

    }

    fun addSticker(sticker: BaseSticker) {

    }

    fun setFilter(filter: BaseFilter) {
        render.filter = filter
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        logE(this,"onSurfaceTextureAvailable(),this = %s,surface = %s",this,surface)
        if(isAvailable){
            logD(this,"initEgl")
            pipeline.enqueue(TextureViewTask(this,0))
        }
        listener?.onSurfaceTextureAvailable(surface, width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        logE(this,"onSurfaceTextureSizeChanged(),width = %d,height = %d", width,height)
        // The size is kept in surfaceWidth and surfaceHeight, with sizeChanged raised, for code
        // that reads these internal fields.
        surfaceWidth = width
        surfaceHeight = height
        sizeChanged = true
        listener?.onSurfaceTextureSizeChanged(surface, width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        listener?.onSurfaceTextureDestroyed(surface)
        logE(this,"onSurfaceTextureDestroyed(),this = %s,surface = %s",this, surface)
        // Returns true whatever the outside listener answers, so TextureView releases the
        // SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        listener?.onSurfaceTextureUpdated(surface)
    }

    internal fun draw(st: SurfaceTexture) {
        // Frames that arrive while the surface is unavailable are dropped rather than queued.
        if(!isAvailable){
            return
        }
        pipeline.enqueue(EglTextureTask(0,this,st))
    }

    fun requestRender(){
        // Does nothing until egl has been set.
        egl ?: return
        pipeline.enqueue(TextureViewTask(this,2))
    }

    fun release() {
        logE(this,"release(),this:%s",this)
        // Release is queued as a task on the pipeline rather than done on the calling thread.
        pipeline.enqueue(TextureViewTask(this,1))
    }

    // scales the preview according to the render mode, then rotates it around the view center
    @Deprecated("")
    fun updateTransform(previewSize:Size, rotation: Int){
        val matrix = Matrix()
        val width = width.toFloat()
        val height = height.toFloat()
        val cX = width / 2f
        val cY = height / 2f
        // Preview width and height are swapped here, so a 1280x720 preview counts as 720 wide and
        // 1280 high.
        val pWidth = previewSize.height.toFloat()
        val pHeight = previewSize.width.toFloat()

        var scaleX: Float = 1f
        var scaleY = 1f
        logE(
            this,
            "configureTransform(),width = %.2f,height = %.2f,pWidth = %.2f,pHeight=%.2f,rotation = %d,renderMode = %s",
            width,
            height,
            pWidth,
            pHeight,
            rotation,
            renderMode
        )
        // Example for CENTER_CROP: a 1000x1000 view (ratio 1) and a 1280x720 preview (ratio
        // 720/1280 = 0.5625) with rotation 0 take the first branch. This gives scaleY = 1 / 0.5625
        // ≈ 1.78 with scaleX 1. FIT_CENTER instead gives scaleX = 0.5625 with scaleY 1. Any other
        // render mode leaves both scales at 1.
        when (renderMode) {
            RenderMode.CENTER_CROP -> {
                if ((width / height) > (pWidth / pHeight)) {
                    if (rotation % 180 == 0) {
                        scaleY = (width / height) / (pWidth / pHeight)
                    } else {
                        scaleX = pWidth / pHeight
                        scaleY = width / height
                    }
                } else {
                    if (rotation % 180 == 0) {
                        scaleX = (pWidth / pHeight) / (width / height)
                    } else {
                        scaleX = pWidth / pHeight
                        scaleY = width / height
                    }

                }
            }

            RenderMode.FIT_CENTER -> {
                if ((width / height) > (pWidth / pHeight)) {
                    if (rotation % 180 == 0) {
                        scaleX = (pWidth / pHeight) / (width / height)
                        scaleY = 1f
                    } else {
                        scaleX = 1 / (width / height)
                        scaleY = 1 / (pWidth / pHeight)
                    }

                } else {
                    if (rotation % 180 == 0) {
                        scaleY = (width / height) / (pWidth / pHeight)
                    } else {
                        scaleX = 1 / (width / height)
                        scaleY = 1 / (pWidth / pHeight)
                    }
                }
            }

            else -> {}
        }
        logD(this, "scaleX = %.2f,scaleY = %.2f", scaleX, scaleY)
        matrix.postScale(scaleX, scaleY, cX, cY)
        // The remainder keeps its sign, so -90 stays -90 and 450 becomes 90.
        var angle = rotation % 360
        matrix.postRotate(angle.toFloat(), cX, cY)
        setTransform(matrix)
    }

    fun update(context: VideoContext, rotation: Int) {
        // Uses the view's laid-out width and height, which are 0 before the first layout.
        val panel = VideoContext.Panel(
            width = width,
            height = height,
            mode = renderMode,
            rotate = rotation
        )
        context.panel = panel
        render.updateTextureLocation(context)
    }
    interface ImageListener {
        fun onUpdate(st: SurfaceTexture)
        fun onClear()
    }
}

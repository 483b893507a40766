/*
 * Keeps an off-screen ARGB bitmap that covers a growing rectangle of doodle space, so strokes can
 * be drawn once and blitted later. updateNewSpace records the area being drawn, creates the inner
 * canvas and bitmap on first use, and enlarges the bitmap one tile per side whenever that area
 * passes an edge. getCanvas hands out the inner canvas, endDraw crops the bitmap to the recorded
 * area and marks the path finished, and drawIntoDoodle paints the result onto another canvas.
 * reset and destroy clear or release the shared bitmap state.
 */
package ai.velmerel.kit.data.doodle.util

import ai.velmerel.sdk.debug.NeuLog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF

class AdaptiveCachePath(
    val width: Int,
    val height: Int,
    startX: Float,
    startY: Float
) {

    /**
     * Counts getCanvas calls since the last reset; isAvaiable is true once this is non-zero.
     */
    private var drawCnt: Int = 0
    /**
     * Area in doodle coordinates that cacheBitmap covers; it starts as one width by height tile at
     * the start point.
     */
    private var drawRect: RectF = RectF(startX, startY, startX + width, startY + height)
    private var innerCanvas: Canvas? = null
    @Volatile
    private var cacheBitmap: Bitmap? = null
    /**
     * Last rect passed to updateNewSpace; endDraw crops the bitmap to its size.
     */
    private val actuallyRect: Rect by lazy { Rect(0, 0, 0, 0) }
    private val offset: PointF by lazy { PointF() }

    var isFinished: Boolean = false
        private set

    @Volatile
    var isSaveToCache: Boolean = false
        private set

    var isSyncing: Boolean = false

    /**
     * Reuses cacheBitmap only when its size matches exactly; the growth steps always ask for a
     * larger size, so they get a fresh bitmap.
     */
    @Synchronized
    private fun createOrExistsBitmap(
        width: Int = drawRect.width().toInt(),
        height: Int = drawRect.height().toInt()
    ): Bitmap {
        val currentBitmap = cacheBitmap
        return if (currentBitmap != null && currentBitmap.width == width && currentBitmap.height == height) {
            currentBitmap
        } else {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
    }

    /**
     * Once the path is finished, the first call only raises isSaveToCache and leaves cacheBitmap
     * unchanged; only calls made while unfinished, or after the flag is set, store the new bitmap.
     */
    private fun updateBitmap(newBitmap: Bitmap) {
        if (isFinished && !isSaveToCache) {
            isSaveToCache = true
            return
        }
        cacheBitmap = newBitmap
    }

    val left: Float
        get() = drawRect.left

    val top: Float
        get() = drawRect.top

    fun destroy() {
        reset()
        recycleBitmap()
    }

    /**
     * Returns false when there is nothing to blit; with isSaveToCache set, it also recycles the
     * bitmap first. Otherwise it shifts the canvas so the bitmap's corner lands at (left - x, top
     * - y) and leaves that translation on the canvas.
     */
    fun drawIntoDoodle(canvas: Canvas, x: Float, y: Float, paint: DoodlePaint): Boolean {
        if (isSaveToCache) {
            cacheBitmap?.let {
                if (!it.isRecycled) {
                    it.recycle()
                    cacheBitmap = null
                }
            }
            return false
        }
        cacheBitmap?.let {
            if (!it.isRecycled) {
                canvas.translate(left - x, top - y)
                canvas.drawBitmap(it, 0f, 0f, null)
                return true
            }
        }
        return false
    }

    @Synchronized
    fun endDraw(x: Float, y: Float) {
        if (!isFinished) {
            val it = cacheBitmap ?: return
            if (it.isRecycled) return
            // offset of the drawn area's origin within the cache bitmap
            var actuallyLeft = actuallyRect.left - drawRect.left.toInt()
            var actuallyTop = actuallyRect.top - drawRect.top.toInt()
            // A negative offset wraps by one tile, e.g. -30 with width 200 becomes 170.
            if (actuallyLeft < 0) {
                actuallyLeft += width
            }
            if (actuallyTop < 0) {
                actuallyTop += height
            }
            // E.g. with drawRect.left at 100 and actuallyRect.left at 150, copying starts at
            // bitmap column 50.
            val newCacheBitmap = Bitmap.createBitmap(
                it, actuallyLeft, actuallyTop, actuallyRect.width(), actuallyRect.height()
            )
            // isFinished is set before updateBitmap, which reads it, and the canvas is detached so
            // later draws do not reach the bitmap.
            isFinished = true
            innerCanvas?.setBitmap(null)
            updateBitmap(newCacheBitmap)
            NeuLog.dTag(
                "DoodlePath",
                "endDraw create a bitmap about (%d,%d - %d,%d) cacheBitmap recycle? %b",
                actuallyLeft,
                actuallyTop,
                actuallyRect.width(),
                actuallyRect.height(),
                cacheBitmap?.isRecycled ?: true
            )
        }
        offset.x = x
        offset.y = y
    }

    fun getCanvas(): Canvas? {
        drawCnt++
        return innerCanvas
    }

    fun isAvaiable(): Boolean = drawCnt != 0

    fun recycleBitmap() {
        innerCanvas?.setBitmap(null)
        cacheBitmap?.recycle()
        cacheBitmap = null
    }

    @Synchronized
    fun reset() {
        cacheBitmap?.let {
            innerCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
        isFinished = false
        isSaveToCache = false
        drawCnt = 0
    }

    fun updateNewSpace(rect: Rect) {
        // A finished path that is syncing keeps its bitmap and recorded area untouched.
        if (isFinished && isSyncing) return
        actuallyRect.set(rect)
        if (innerCanvas == null) {
            innerCanvas = Canvas()
        }
        if (cacheBitmap == null) {
            cacheBitmap = createOrExistsBitmap()
            innerCanvas?.setBitmap(cacheBitmap)
        }
        var currentBitmap = cacheBitmap!!

        var newBitmap: Bitmap
        // Growing upward copies the old content height pixels down, so each pixel keeps its doodle
        // position as drawRect.top moves up; with height 300, old row 0 becomes row 300.
        if (rect.top < drawRect.top) {
            newBitmap = createOrExistsBitmap(drawRect.width().toInt(), drawRect.height().toInt() + height)
            innerCanvas?.setBitmap(newBitmap)
            innerCanvas?.drawBitmap(currentBitmap, 0f, height.toFloat(), null)
            updateBitmap(newBitmap)
            // currentBitmap follows each step so later sides copy the already grown bitmap; each
            // side grows by exactly one tile per call.
            currentBitmap = newBitmap
            val oldTop = drawRect.top
            drawRect.top -= height
            NeuLog.dTag("DoodlePath", "向上扩展$rect  -  old: $oldTop new:$drawRect")
        }
        if (rect.bottom > drawRect.bottom) {
            newBitmap = createOrExistsBitmap(drawRect.width().toInt(), drawRect.height().toInt() + height)
            innerCanvas?.setBitmap(newBitmap)
            innerCanvas?.drawBitmap(currentBitmap, 0f, 0f, null)
            updateBitmap(newBitmap)
            currentBitmap = newBitmap
            val oldBottom = drawRect.bottom
            drawRect.bottom += height
            NeuLog.dTag("DoodlePath", "向下扩展$rect  -  old: $oldBottom new:$drawRect")
        }
        // Mirrors upward growth on the horizontal axis, shifting old content right by width.
        if (rect.left < drawRect.left) {
            newBitmap = createOrExistsBitmap(drawRect.width().toInt() + width, drawRect.height().toInt())
            innerCanvas?.setBitmap(newBitmap)
            innerCanvas?.drawBitmap(currentBitmap, width.toFloat(), 0f, null)
            updateBitmap(newBitmap)
            currentBitmap = newBitmap
            val oldLeft = drawRect.left
            drawRect.left -= width
            NeuLog.dTag("DoodlePath", "向左扩展$rect  -  old: $oldLeft new:$drawRect")
        }
        if (rect.right > drawRect.right) {
            newBitmap = createOrExistsBitmap(drawRect.width().toInt() + width, drawRect.height().toInt())
            innerCanvas?.setBitmap(newBitmap)
            innerCanvas?.drawBitmap(currentBitmap, 0f, 0f, null)
            updateBitmap(newBitmap)
            val oldRight = drawRect.right
            drawRect.right += width
            NeuLog.dTag("DoodlePath", "向右扩展$rect  -  old: $oldRight new:$drawRect")
        }
    }
}

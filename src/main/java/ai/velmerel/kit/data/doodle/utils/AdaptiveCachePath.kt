/*
 * Keeps an off-screen ARGB_8888 bitmap that grows one tile at a time, using the constructor's
 * width and height as the tile size, so drawing can spread in any direction. Later it can be
 * cropped to a final region. updateNewSpace records the target rect and enlarges the cache. Each
 * larger bitmap gets the old pixels copied in at an offset, so content keeps its position.
 * getCanvas hands out the shared Canvas and counts uses, endDraw crops the cache to the recorded
 * rect and marks it finished, and drawIntoDoodle paints the current bitmap positioned relative to
 * a doodle origin. bounds gives the cache's place in doodle coordinates, and reset or destroy
 * clear that state.
 */
package ai.velmerel.kit.data.doodle.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import kotlin.Lazy

class AdaptiveCachePath(
    private val width: Int,
    private val height: Int,
    startX: Float,
    startY: Float,
) {
    /**
     * Volatile because drawIntoDoodle reads and recycles it without taking the object lock.
     */
    @Volatile
    private var cacheBitmap: Bitmap? = null
    private var canvas: Canvas? = null
    /**
     * Starts as one tile at the start point, for example start (100,50) with a 200×100 tile gives
     * 100,50–300,150; its size is the cache bitmap's size.
     */
    private val bounds = RectF(startX, startY, startX + width, startY + height)

    /**
     * Once true, drawIntoDoodle recycles the bitmap and draws nothing.
     */
    @Volatile
    private var saveToCache = false
    private var finished: Boolean = false
    private var syncing: Boolean = false
    /**
     * Raised by getCanvas and cleared by reset, so isAvaiable tells whether the canvas was taken
     * since the last reset.
     */
    private var useCount: Int = 0

    /**
     * Holds the last region given to updateNewSpace; endDraw crops to it.
     */
    private val rect: Lazy<Rect> = lazy { Rect() }
    private val endPoint: Lazy<PointF> = lazy { PointF() }

    fun isSyncing(): Boolean {
        return syncing
    }

    fun setSyncing(sync: Boolean) {
        syncing = sync
    }

    fun isAvaiable(): Boolean {
        return useCount != 0
    }

    fun createOrExistsBitmap(width: Int = bounds.width().toInt(), height: Int = bounds.height().toInt()) = getOrCreateBitmap(width, height)

    @Synchronized
    private fun getOrCreateBitmap(width: Int, height: Int): Bitmap {
        val cacheBitmap = this.cacheBitmap
        if (cacheBitmap != null
            && cacheBitmap.width == width
            && cacheBitmap.height == height
        ) {
            return cacheBitmap
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Before finish this replaces the cache. After finish, the first call only raises saveToCache
     * and keeps the current bitmap; later calls replace it.
     */
    private fun saveBitmap(bitmap: Bitmap?) {
        if (finished && !saveToCache) {
            // finished 后只做标记，不替换缓存bitmap
            saveToCache = true
        } else cacheBitmap = bitmap
    }

    /**
     * 缓存区移动
     */
    fun updateNewSpace(rect: Rect) {
        // A finished path that is syncing ignores further moves.
        if (finished && syncing) return
        this.rect.value.set(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom
        )
        if (canvas == null) {
            canvas = Canvas()
        }
        // The first call creates a one-tile bitmap and binds the canvas to it.
        if (cacheBitmap == null) {
            cacheBitmap =
                createOrExistsBitmap()
            canvas?.setBitmap(cacheBitmap)
        }
        // Each expansion below copies the bitmap left by the previous expansion in this call.
        var cacheBitmap = cacheBitmap!!

        /* check out of area */
        val oldTop = bounds.top
        // Each direction grows one tile at a time until the bounds cover the rect.
        while (rect.top < bounds.top) {
            // Upward growth makes a bitmap one tile taller. Old pixels are drawn at y = height, so
            // they stay put when bounds.top moves up; e.g. top 50, tile 100, rect.top -120 takes
            // two passes, 50 → -50 → -150.
            val newCache: Bitmap =
                createOrExistsBitmap(
                    bounds.width().toInt(),
                    bounds.height().toInt() + height
                )
            canvas?.setBitmap(newCache)
            canvas?.drawBitmap(cacheBitmap, 0f, height.toFloat(), null)
            // Stores the new bitmap as the cache; the local variable carries it into the next step
            // so pixels pass from step to step.
            saveBitmap(bitmap = newCache)
            cacheBitmap = newCache
            bounds.top -= height.toFloat()
            DoodleLog.dTag(
                "DoodlePath",
                "向上扩展$rect  -  old: $oldTop new:$bounds"
            )
        }
        val oldBottom = bounds.bottom
        // Downward growth keeps the origin, so old pixels are drawn at 0,0.
        while (rect.bottom > bounds.bottom) {
            val newCache: Bitmap =
                createOrExistsBitmap(
                    bounds.width().toInt(),
                    bounds.height().toInt() + height
                )
            canvas?.setBitmap(newCache)
            canvas?.drawBitmap(cacheBitmap, 0f, 0f, null)
            saveBitmap(bitmap = newCache)
            cacheBitmap = newCache
            bounds.bottom += height.toFloat()
            DoodleLog.dTag(
                "DoodlePath",
                "向下扩展$rect  -  old: $oldBottom new:$bounds"
            )
        }
        val oldLeft = bounds.left
        // Runs after vertical growth, so the wider bitmap uses the already-grown height; old
        // pixels shift right by one tile.
        while (rect.left < bounds.left) {
            val newCache: Bitmap =
                createOrExistsBitmap(
                    bounds.width().toInt() + width,
                    bounds.height().toInt()
                )
            canvas?.setBitmap(newCache)
            canvas?.drawBitmap(cacheBitmap, width.toFloat(), 0f, null)
            saveBitmap(bitmap = newCache)
            cacheBitmap = newCache
            bounds.left -= width.toFloat()
            DoodleLog.dTag(
                "DoodlePath",
                "向左扩展$rect  -  old: $oldLeft new:$bounds"
            )
        }
        val oldRight = bounds.right
        // Rightward growth keeps the origin, like the downward case.
        while (rect.right > bounds.right) {
            val newCache: Bitmap =
                createOrExistsBitmap(
                    bounds.width().toInt() + width,
                    bounds.height().toInt()
                )
            canvas?.setBitmap(newCache)
            canvas?.drawBitmap(cacheBitmap, 0f, 0f, null)
            saveBitmap(bitmap = newCache)
            cacheBitmap = newCache
            bounds.right += width.toFloat()
            DoodleLog.dTag(
                "DoodlePath",
                "向右扩展$rect  -  old: $oldRight new:$bounds"
            )
        }
    }

    fun getWidth(): Int {
        return width
    }

    fun getHeight(): Int {
        return height
    }

    fun getLeft(): Float {
        return bounds.left
    }

    fun getTop(): Float {
        return bounds.top
    }

    fun destroy() {
        reset()
        recycleBitmap()
    }

    /**
     * Detaches the canvas before recycling so it holds no recycled bitmap.
     */
    fun recycleBitmap() {
        canvas?.setBitmap(null)
        cacheBitmap?.recycle()
        cacheBitmap = null
    }

    @Synchronized
    fun reset() {
        if (cacheBitmap != null) {
            canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
        finished = false
        saveToCache = false
        useCount = 0
    }

    fun drawIntoDoodle(
        canvas: Canvas,
        doodleLeft: Float,
        doodleTop: Float,
        paint: DoodlePaint
    ): Boolean {
        // A path flagged for caching frees its bitmap here and reports nothing drawn.
        if (saveToCache) {
            cacheBitmap?.let {
                if (!it.isRecycled) {
                    it.recycle()
                    cacheBitmap = null
                }
            }
            return false
        }
        return cacheBitmap?.let {
            if (!it.isRecycled) {
                val left = getLeft() - doodleLeft
                val top = getTop() - doodleTop
                // Shifts by the cache offset from the doodle origin, e.g. bounds.left -50 and
                // doodleLeft 0 give -50; the shift is left applied to the caller's canvas.
                canvas.translate(left, top)
                canvas.drawBitmap(
                    it,
                    0f,
                    0f,
                    null
                )
                true
            } else false
        } ?: false
    }

    fun isFinished(): Boolean {
        return finished
    }

    fun isSaveToCache(): Boolean {
        return saveToCache
    }

    fun getRect(): Rect {
        return rect.value
    }

    @Synchronized
    fun endDraw(finishX: Float, finishY: Float) {
        val cache = cacheBitmap
        if (!finished) {
            if (cache == null || cache.isRecycled) return
            // The crop offset is measured from the cache origin; negative offsets are wrapped into
            // the tile.
            var left = (getRect().left - bounds.left).toInt()
            var top = (getRect().top - bounds.top).toInt()
            // A negative offset wraps by one tile, e.g. rect.left 20 and bounds.left 60 give -40 +
            // 200 = 160.
            if (left < 0) left += width
            if (top < 0) top += height
            val cropped = Bitmap.createBitmap(
                cache,
                left,
                top,
                getRect().width(),
                getRect().height()
            )

            // Set before saveBitmap, so that call takes the finished branch.
            finished = true
            canvas?.setBitmap(null)
            saveBitmap(
                bitmap = cropped
            )
            DoodleLog.dTag(
                "DoodlePath",
                "endDraw create a bitmap about (%d,%d - %d,%d) cacheBitmap recycle? %b",
                left,
                top,
                getRect().width(),
                getRect().height(),
                cacheBitmap?.isRecycled ?: true
            )
        }
        endPoint.value.x = finishX
        endPoint.value.y = finishY
    }

    fun getCanvas(): Canvas? {
        // Each call counts as a use; returns null until updateNewSpace has made the canvas.
        useCount++
        return canvas
    }
}

/*
 * Draws one bitmap item on the doodle canvas, looked up in the shared ImageProvider cache by a key
 * built from the item's ids. The cached bitmap's pixel size, scaled to the item's size, sets
 * mInitRect, the unscaled base. mDstRect is the current drawn rect, in coordinates relative to
 * location, and setScale and changePosition rewrite it. onLoadData either reads the size from a
 * cached bitmap or asks the DoodleView to sync the data, with a throttle between requests.
 * changeRePath and rePath rescale every rect, pivot and location when the doodle width changes.
 */
package ai.velmerel.kit.data.doodle.items

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.SyncDoodleBean
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.items.abs.DoodleCacheable
import ai.velmerel.kit.data.doodle.items.abs.DoodleRotatableItemBase
import ai.velmerel.kit.data.doodle.utils.valueRect
import ai.velmerel.kit.data.doodle.utils.DoodleLog
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect

import kotlin.math.roundToInt

import unnamed.LogFormat

/**
 * The base item gets the negated doodle rotation, so a new bitmap starts counter-rotated to the
 * view.
 */
class DoodleBitmap(doodle: IDoodle, width: Float, px: Float, py: Float) : DoodleRotatableItemBase(doodle, -doodle.doodleRotation, px, py), DoodleCacheable {
    /**
     * Set by setCanSync; when true, onLoadData may go straight to a network request without the
     * error-count gate.
     */
    private var canSyncData = false

    /**
     * Volatile, so a load started on one thread is seen on others; it stops overlapping size loads
     * in onLoadData.
     */
    @Volatile
    private var isLoading = false
    /**
     * Time of the last syncDataOfEid call, used for the 800 ms throttle.
     */
    private var lastRequestTime = 0L
    /**
     * Source rect in bitmap pixels, the full bitmap size; doDraw uses it as the source area.
     */
    private var mSrcRect = Rect()
    private var mDstRect = Rect()
    /**
     * Unscaled size at scale 1; a zero width or height means no size has been read from a bitmap
     * yet.
     */
    private var mInitRect = Rect()
    private var mScale = 1.0f
    private var tmpRect = Rect()
    /**
     * Cache key built lazily by getExtract; an empty value means not built yet.
     */
    private var requestSyncKey = ""

    private var syncUid = -1L
    /**
     * Starts at 5, so the first five unsyncable onLoadData calls return and the sixth reaches the
     * request (count 11); after that, 10 calls return before each request.
     */
    private var errorCnt = 5

    init {
        this.markItemCurType(1)
        setMinScale(0.5f, false)
        setMaxScale(2.0f, false)
        this.setProp(doodle, width, px, py)
    }

    /**
     * Scales the bitmap to the item's size, keeping the aspect ratio, e.g. size 300 and a 600x400
     * bitmap give a 300x200 dst. With no pivot set, the pivot becomes the centre, and location is
     * the pivot minus half the size.
     */
    private fun setInitWidthHeight(width: Int, height: Int) {
        val size = getSize()
        mSrcRect.set(0, 0, width, height)
        mDstRect.set(0, 0, size.toInt(), (size * height.toFloat() / width.toFloat()).toInt())
        mInitRect.set(mDstRect)
        if (getPivotX() == 0.0f && getPivotY() == 0.0f) {
            setPivotX(mInitRect.width().toFloat() / 2.0f)
            setPivotY(mInitRect.height().toFloat() / 2.0f)
        }
        setLocation(getPivotX() - (mInitRect.width() / 2), getPivotY() - (mInitRect.height() / 2), false)
        setOriginLocation(getLocation().x, getLocation().y)
    }

    private fun setMScale(scale: Float) {
        mScale = scale
    }

    /**
     * The pivot is only set when px or py is non-zero; (0,0) leaves it for setInitWidthHeight to
     * centre.
     */
    private fun setProp(doodle: IDoodle, width: Float, px: Float, py: Float) {
        setPen(DoodlePen.BITMAP)
        setSize(width)
        if (px != 0.0f || py != 0.0f) {
            setPivotX(px)
            setPivotY(py)
        }
    }

    /**
     * Applies no translate or rotate itself; applyCanvas holds that transform. A draw failure is
     * logged, not thrown.
     */
    override fun doDraw(canvas: Canvas) {
        val bitmapCache: Bitmap? = ImageProvider.instance.load(this.getExtract())
        if (bitmapCache != null) {
            try {
                canvas.drawBitmap(bitmapCache, this.mSrcRect, this.mDstRect, null as Paint?)
            } catch (e: Exception) {
                DoodleLog.wTag("DoodleBitmap", "draw bitmap error ,%s", e)
            }
        } else {
            DoodleLog.wTag(this, "这张图片还没存到cache里,%s", this)
        }
    }

    /**
     * Self-contained draw: it saves the canvas, applies the same translate and rotate as
     * applyCanvas, and restores before drawAfter, so later draws are untouched.
     */
    override fun drawOnce(canvas: Canvas) {
        val bitmapSaveCount = canvas.save()
        canvas.translate(getLocation().x, getLocation().y)
        canvas.rotate(this.getItemRotate(), this.getPivotX() - getLocation().x, this.getPivotY() - getLocation().y)
        val bitmap = ImageProvider.instance.load(this.getExtract())
        if (bitmap != null) {
            try {
                // Here the source is the whole bitmap, not mSrcRect.
                canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), mDstRect, null as Paint?)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            DoodleLog.wTag(this, "drawOnce(), cannot find %s in diskCache. %s", this.getExtract(), this)
        }
        canvas.restoreToCount(bitmapSaveCount)
        drawAfter(canvas)
    }

    /**
     * Returns the shared tmpRect, overwritten on each call; callers must copy it to keep it.
     */
    override fun getAbsoluteRect(): Rect {
        tmpRect.set(mDstRect)
        tmpRect.offset(location.x.toInt(), location.y.toInt())
        return tmpRect
    }

    /**
     * Key is belongId_id_keySubfix, built once and then reused; the cast requires the doodle to be
     * a DoodleView.
     */
    override fun getExtract(): String {
        if (requestSyncKey.length == 0) {
            val num = getBelongId().toString() + "_" + getId().toString()
            val doodle: IDoodle = getDoodle()
            requestSyncKey = num + "_" + (doodle as DoodleView).keySubfix
        }
        return requestSyncKey
    }

    /**
     * Returns mDstRect itself, so changes by the caller move the item.
     */
    override fun getRelativeRect(): Rect {
        return mDstRect
    }

    override fun getScale(): Float {
        return mScale
    }

    /**
     * Position is taken relative to ox/oy, and it and the size are converted through the view's
     * getUnionCommX/Y.
     */
    override fun getSyncDoodleBean(): SyncDoodleBean {
        val syncDoodleBean = super.getSyncDoodleBean()
        syncDoodleBean.cmdType = 100
        val view = this.getDoodle() as DoodleView
        this.resetBounds()
        val rect: Rect = this.getAbsoluteRect()
        syncDoodleBean.rx = view.getUnionCommX(rect.left - this.ox.toFloat())
        syncDoodleBean.ry = view.getUnionCommY(rect.top - this.oy.toFloat())
        syncDoodleBean.rw = view.getUnionCommX(rect.width().toFloat())
        syncDoodleBean.rh = view.getUnionCommY(rect.height().toFloat())
        return syncDoodleBean
    }

    override fun isOpenRotate(): Boolean {
        return super.isOpenRotate() && this.getDoodle().settings().isImageRotateHandlerOpened()
    }

    /**
     * Nothing is done until the view has a keySubfix, because the cache key depends on it.
     */
    override fun onLoadData(showing: Boolean, item: IDoodleItem) {
        val view = getDoodle() as DoodleView
        if (view.keySubfix.length == 0) {
            return
        }
        val key: String = this.getExtract()
        canDrawOnCanvas()
        // Cached case: the size is read once from the bitmap and the view is refreshed; a missing
        // or recycled bitmap triggers a re-sync instead.
        if (ImageProvider.instance.contains(key)) {
            if (!isLoading && showing) {
                isLoading = true
                // Size is only taken from the cached bitmap once
                if (this.mInitRect.width() != 0 && this.mInitRect.height() != 0) {
                    isLoading = false
                    return
                }
                val bitmap: Bitmap? = ImageProvider.instance.load(key)
                if (bitmap == null || bitmap.isRecycled) {
                    DoodleLog.wTag(this, "the bitmap has recycled")
                    view.syncDataOfEid(getId().toLong(), getBelongId(), syncUid, 0)
                } else {
                    // Only mSrcRect and mInitRect are set here; mDstRect is left as it is.
                    this.setInitWidthHeightAsync(bitmap.getWidth(), bitmap.getHeight())
                    if (this.canDrawOnCanvas()) {
                        view.reHoldPages(this)
                        if (view.isOptimizeDrawing) {
                            view.notifyCanvasBitmap(item)
                        }
                    }
                    view.refreshWithBackground()
                    var freeMemory = Runtime.getRuntime().freeMemory()
                    DoodleLog.iTag(this, "onLoadData " + key + " from diskCache success@->" + this + ";the app freeMemory is " + freeMemory)
                }
                isLoading = false
                return
            }
            return
        } else if (!this.canDrawOnCanvas()) {
            DoodleLog.iTag(this, "%s这个item暂时没有显示,不请求", this)
            return
        } else if (canSyncData) {
        } else {
            errorCnt += 1
            if (this.errorCnt <= 10) {
                DoodleLog.wTag(this, "%s 这张图片是实时创建的元素,不能进行syncData同步", this)
                return
            }
            DoodleLog.iTag(this, "%s 这张图片是实时创建的元素,但是本地一直无数据,直接去请求", this)
            errorCnt = 0
        }
        // Throttle requests to the server
        if (System.currentTimeMillis() - lastRequestTime < 800) {
            return
        }
        DoodleLog.iTag(this, "onLoadData %s start from network@->%s", key, this)
        lastRequestTime = System.currentTimeMillis()
        // The uid is used for one request only, then reset to -1.
        view.syncDataOfEid(getId().toLong(), getBelongId(), syncUid, 0)
        syncUid = -1L
        val maxMemory = Runtime.getRuntime().maxMemory()
        DoodleLog.iTag(this, "DoodleBitmap onLoadData %s request from net; the app maxMemory is %d", key, maxMemory)
    }

    override fun setCanSync(canSync: Boolean) {
        canSyncData = canSync
    }

    /**
     * Copies the dst rect, relative to location, into rect; a null rect is ignored.
     */
    override fun resetBounds(rect: Rect?) {
        if (mDstRect != null && rect != null) {
            rect.set(mDstRect)
        }
    }

    override fun resetBoundsScaled(rect: Rect) {
        resetBounds(rect)
    }

    /**
     * Moves the dst rect to absolute position by location, then maps it through the item's matrix
     * via valueRect.
     */
    override fun resetRotatedBounds(rect: Rect) {
        rect.set(mDstRect)
        rect.offset(location.x.toInt(), location.y.toInt())
        matrix.valueRect(rect)
    }

    override fun saveData() {}

    /**
     * Recycled bitmaps are refused; otherwise the bitmap is cached under this item's key and sizes
     * the item right away.
     */
    fun setBitmap(bitmap: Bitmap) {
        if (bitmap.isRecycled) {
            DoodleLog.eTag(this, "set a recycled bitmap for $this")
            return
        }
        ImageProvider.instance.put(this.getExtract(), bitmap)
        setInitWidthHeight(bitmap.width, bitmap.height)
    }

    /**
     * Unlike setInitWidthHeight, this leaves mDstRect, pivot and location alone, so only the base
     * size changes.
     */
    fun setInitWidthHeightAsync(width: Int, height: Int) {
        val size = getSize()
        mSrcRect.set(0, 0, width, height)
        mInitRect.set(0, 0, size.toInt(), (size * height.toFloat() / width.toFloat()).toInt())
    }

    override fun setScale(scale: Float) {
        if (isChangeRePath) {
            changeRePath(this.getDoodle().getUnificationWidth())
        }
        // Clamps into [minScale, maxScale]; a value equal to minScale also maps to minScale.
        val clampedScale: Float = if (scale <= minScale) {
            minScale
        } else if (scale > maxScale) {
            maxScale
        } else {
            scale
        }
        setMScale(clampedScale)
        val scaledWidth = mInitRect.width().toFloat() * clampedScale
        val scaledHeight = mInitRect.height().toFloat() * clampedScale
        val left: Int = mDstRect.left
        val top: Int = mDstRect.top
        val width: Int = mDstRect.width()
        val height: Int = mDstRect.height()
        val centerX = width / 2 + left
        val centerY = height / 2 + top
        // Example: init 200x100 at scale 1.5 gives 300x150; dst (10,20,210,120) has centre
        // (110,70), scaledLeft 60 and scaledTop 45.
        val scaledLeft = ((scaledWidth - width.toFloat()) / 2.0f + left.toFloat()).toInt()
        val scaledTop = ((scaledHeight - height.toFloat()) / 2.0f + top.toFloat()).toInt()
        // Shift the scaled rect so it stays centred on the previous centre
        val newLeft = scaledLeft + (centerX - (scaledWidth / 2.0f + scaledLeft).toInt())
        val newTop = scaledTop + (centerY - (scaledHeight / 2.0f + scaledTop).toInt())
        // Continuing: newLeft = 60+(110-210) = -40 and newTop = 45+(70-120) = -5, so
        // (-40,-5,260,145) keeps the centre (110,70).
        mDstRect.set(newLeft, newTop, scaledWidth.toInt() + newLeft, scaledHeight.toInt() + newTop)
        // Origin is cleared after a scale.
        setOriginLocation(0.0f, 0.0f)
        resetBounds()
    }

    fun setSyncUid(uid: Long) {
        this.syncUid = uid
    }

    override fun toString(): String {
        return LogFormat.concat("DoodleBitmap", super.toString(), "  ->", this.getExtract())
    }

    override fun clone(): Any {
        return super.clone()
    }

    override fun canScale(): Boolean {
        return true
    }

    override fun applyCanvas(canvas: Canvas, isSelected: Boolean) {
        canvas.translate(getLocation().x, getLocation().y)
        canvas.rotate(this.getItemRotate(), this.getPivotX() - getLocation().x, this.getPivotY() - getLocation().y)
    }

    /**
     * Scale is the smaller of the width and height ratios against mInitRect, e.g. 300x120 over
     * 200x100 gives min(1.5,1.2) = 1.2; with no base size it is 1.
     */
    override fun changePosition(left: Int, top: Int, right: Int, bottom: Int) {
        var min: Float
        if (mInitRect.width() != 0 && mInitRect.height() != 0) {
            min = Math.min(
                (right - left).toFloat() / mInitRect.width().toFloat(),
                (bottom - top).toFloat() / mInitRect.height()
                    .toFloat()
            );
        } else {
            min = 1.0f;
        }
        // Ratios within 0.02 of 1 snap to 1, e.g. 202x101 over 200x100 gives 1.01 and then 1.0.
        this.setMScale(if (Math.abs((1.0f - min).toDouble()) > 0.02) min else 1.0f)
        mDstRect.set(left, top, right, bottom)
        // The pivot moves to the rect's centre in absolute coordinates.
        setPivotX((getLocation().x + mDstRect.left + mDstRect.width() / 2).toFloat())
        setPivotY((getLocation().y + mDstRect.top + mDstRect.height() / 2).toFloat())
    }

    /**
     * Scales the origin, dst rect, base size, pivot and location by width/doodleWidth, e.g. 1000
     * to 500 turns a left of 100 into 50. It clears the repath flag first and records the new
     * width.
     */
    override fun changeRePath(width: Float) {
        setMChangeRePath(false)
        val doodleWidth: Float = this.doodleWidth
        val originLocation: PointF? = getOriginLocation()
        if (originLocation != null) {
            originLocation.x = originLocation.x / doodleWidth * width
            originLocation.y = originLocation.y / doodleWidth * width
            setOriginLocation(originLocation.x, originLocation.y)
        }
        val x: Float = getLocation().x
        val y: Float = getLocation().y
        mDstRect.left = (mDstRect.left.toFloat() / doodleWidth * width).roundToInt()
        mDstRect.top = (mDstRect.top.toFloat() / doodleWidth * width).roundToInt()
        mDstRect.right = (mDstRect.right.toFloat() / doodleWidth * width).roundToInt()
        mDstRect.bottom = (mDstRect.bottom.toFloat() / doodleWidth * width).roundToInt()
        mInitRect.set(0, 0, (mInitRect.width().toFloat() / doodleWidth * width).roundToInt(), (mInitRect.height().toFloat() / doodleWidth * width).roundToInt())
        setPivotX(getPivotX() / doodleWidth * width)
        setPivotY(getPivotY() / doodleWidth * width)
        setLocation(x / doodleWidth * width, y / doodleWidth * width, false)
        setDoodleWidth(width)
        resetBounds()
    }

    /**
     * Copies the rects so the copy and the original share no mutable Rect, and keeps the cache key
     * so both draw the same cached bitmap.
     */
    override fun copy(): IDoodleItem {
        val copy = super.copy() as DoodleBitmap
        copy.mSrcRect = Rect(this.mSrcRect)
        copy.mDstRect = Rect(this.mDstRect)
        copy.mInitRect = Rect(this.mInitRect)
        copy.requestSyncKey = requestSyncKey
        return copy
    }

    /**
     * Same rescale as changeRePath, but toward the doodle's unification width and without clearing
     * the flag; the origin point is changed in place, not set again.
     */
    override fun rePath() {
        val unificationWidth: Float = doodle.getUnificationWidth().toFloat()
        val doodleWidth: Float = this.doodleWidth
        val originLocation: PointF? = getOriginLocation()
        if (originLocation != null) {
            originLocation.x = originLocation.x / doodleWidth * unificationWidth
            originLocation.y = originLocation.y / doodleWidth * unificationWidth
        }
        val x: Float = getLocation().x
        val y: Float = getLocation().y
        mDstRect.left = (mDstRect.left.toFloat() / doodleWidth * unificationWidth).roundToInt()
        mDstRect.top = (mDstRect.top.toFloat() / doodleWidth * unificationWidth).roundToInt()
        mDstRect.right = (mDstRect.right.toFloat() / doodleWidth * unificationWidth).roundToInt()
        mDstRect.bottom = (mDstRect.bottom.toFloat() / doodleWidth * unificationWidth).roundToInt()
        mInitRect.set(0, 0, (mInitRect.width().toFloat() / doodleWidth * unificationWidth).roundToInt(), (mInitRect.height().toFloat() / doodleWidth * unificationWidth).roundToInt())
        setPivotX((getPivotX() / doodleWidth * unificationWidth))
        setPivotY((getPivotY() / doodleWidth * unificationWidth))
        setLocation(x / doodleWidth * unificationWidth, y / doodleWidth * unificationWidth, false)
        setDoodleWidth(unificationWidth)
        resetBounds()
    }

}

/*
 * Groups several selectable doodle items so they can be moved and selected as one unit, and can
 * merge them into a single drawn item and split them back. The children live in combinedItems,
 * guarded by OPERATION_LOCK. resetRect takes the union of the children's bounds and from it sets
 * the group's location, pivot, mInitRect and mDstRect. While the group is not combined, changes to
 * location, moving state and start point are passed on to each child. Once combine() runs, the
 * children are drawn once into a cached bitmap and removed from the view, with undo copies
 * recorded, and draw() paints that bitmap stretched from mInitRect into mDstRect. combine and
 * split send commands to other participants, while combineFromSync and splitFromSingal rebuild the
 * matching local state without sending anything.
 */
package ai.velmerel.kit.data.doodle.items

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.InternalProvider
import ai.velmerel.kit.data.doodle.SyncDoodleBean
import ai.velmerel.kit.data.doodle.YCKDoodleGenerate
import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.items.abs.DoodleRotatableItemBase
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase
import ai.velmerel.kit.data.doodle.utils.DoodleLog
import ai.velmerel.kit.data.doodle.utils.DoodleRect
import ai.velmerel.kit.data.doodle.utils.DrawUtil
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

import kotlin.math.max
import kotlin.math.min

import unnamed.ListHelper

/**
 * 多选合并和拆分
 */
class DoodleMultiItem : DoodleRotatableItemBase {
    /**
     * False while this is a live multi-selection whose edits are passed on to the children; true
     * once the children have been drawn into one bitmap and the group acts as a single item.
     */
    var isCombined = false
    override fun setMoving(value: Boolean) {
            super.setMoving(value)
            // Only an uncombined selection forwards the moving state, because a combined group's
            // children are no longer drawn on their own.
            if(!isCombined) {
                for (item in combinedItems) {
                    item.isMoving = value
                }
            }
    }

    /**
     * Assigned the same Rect object as mDstRect in the constructor and in copy(), so getBounds
     * reflects every later change to mDstRect.
     */
    private var bounds: Rect

    override fun getBounds(): Rect = bounds

    /**
     * Returns the shared tmpRect, so each call overwrites the result of the previous one. It locks
     * on mDstRect, the same monitor resetRect holds while rewriting the rects.
     */
    override fun getAbsoluteRect(): Rect {
            synchronized(mDstRect) {
                tmpRect.set(mDstRect)
                tmpRect.offset(location.x.toInt(), location.y.toInt())
                return tmpRect
            }
    }

    override fun getRelativeRect(): Rect = mDstRect

    /**
     * Hands out the live child list itself, not the snapshot that selectedItems returns.
     */
    override fun getExtract(): Any = combinedItems

    override fun isOpenRotate(): Boolean = false
    /**
     * Size of the children's union at scale 1, always anchored at (0,0) relative to location. It
     * is the source rect of the cached bitmap.
     */
    private var mInitRect = Rect()
    /**
     * Current drawn rect relative to location. setScale and changePosition resize it while
     * mInitRect stays fixed.
     */
    private var mDstRect = Rect()
    private var mScale = 1f
    private var combinedItems: MutableList<DoodleSelectableItemBase> = ArrayList()
    var isSelecting = true
        set(value) {
            field = value
        }
    private var tmpRect = Rect()

    private var bitmapKey: String = ""
    /**
     * Guards every read and write of combinedItems, because children are iterated here while the
     * list can be replaced or edited.
     */
    private val OPERATION_LOCK = Any()

    constructor(
        items: List<IDoodleItem>,
        doodle: IDoodle
    ) : super(doodle, 0, 0f, 0f) {
        // Items that are not DoodleSelectableItemBase are dropped silently, so the group can end
        // up with fewer members than were passed in.
        val list = items.filterIsInstance<DoodleSelectableItemBase>()
        this.combinedItems.addAll(list)
        resetRect()
        this.bounds = this.mDstRect
    }

    constructor(
        doodle: IDoodle
    ) : this(emptyList(), doodle) {
        resetRect()
    }

    /**
     * The scale is the smaller of the two axis ratios. For example, mInitRect 100x50 resized to
     * 200x200 gives min(2, 4) = 2. The pivot moves to the new rect's centre in absolute
     * coordinates.
     */
    override fun changePosition(left: Int, top: Int, right: Int, bottom: Int) {
        mScale = min((right - left) * 1.0f / mInitRect.width(), (bottom - top) * 1.0f / mInitRect.height())
        mDstRect.set(left, top, right, bottom)
        setPivotX((location.x + mDstRect.left + mDstRect.width() / 2).toFloat())
        setPivotY((location.y + mDstRect.top + mDstRect.height() / 2).toFloat())
    }

    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Order matters here. The id must be assigned before generateBitmap, because that method
     * returns early while id is -1 and builds the bitmap key from id. Undo copies of the children
     * are added before the children are removed from the view, so the removal can be undone.
     */
    fun combine(fromUser: Boolean) {
        if(doodle !is DoodleView) {
            DoodleLog.eTag(this@DoodleMultiItem, "this doodle is not a doodleView. please check %s", doodle)
            return
        }
        val doodleView = doodle as DoodleView
        isCombined = true
        if(fromUser) {
            id = doodleView.generateItemPosId()
        }

        resetRect()
        generateBitmap()
        markItemCurType(1)
        if(fromUser) {
            doodleView.sendCommand(YCKDoodleGenerate.gItemCombine(doodleView, this))
        }
        doodleView.notifyItemFinishedDrawing(this)

        // Each child is copied with its own timestamp and marked type 6 for undo. Only after that
        // loop is the child's timestamp set to the group's, so the undo entries keep the original
        // times.
        synchronized(OPERATION_LOCK) {
            for (item in combinedItems) {
                item.setSelected(false)
                val copy = item.copy()
                copy.timeStamp = item.timeStamp
                copy.markItemCurType(6) // 用于新增撤销行为, 并且及时移除
                doodleView.addNewUndo(ListHelper.listOf(copy), true)
            }
            for (item in combinedItems) {
                // 先同步时间戳
                item.timeStamp = timeStamp
                doodleView.removeMultiChildItem(item)
            }
        }

        // Records the current location as the origin before the group is registered with the view
        // and made the selection.
        setOriginLocation(location.x, location.y)
        doodleView.addMultiItem(this)
        doodleView.selectedItem = this
        doodleView.refreshAll()
    }

    /**
     * Used for a combine received from elsewhere. It sends no command, records no undo and leaves
     * the children in the view, and only switches to combined mode and builds the bitmap.
     */
    fun combineFromSync() {
        if(doodle !is DoodleView) {
            DoodleLog.eTag(this@DoodleMultiItem, "this doodle is not a doodleView. please check %s", doodle)
            return
        }
        val doodleView = doodle as DoodleView
        isCombined = true
        setOriginLocation(location.x, location.y)
        generateBitmap()
    }


    /**
     * Maps the touch point into the group's own coordinates by subtracting location, then undoes
     * the rotation around the pivot. The result is tested against mInitRect padded by half the
     * stroke size, or by 3 unit sizes when the intersect setting is off.
     */
    override fun contains(cx: Float, cy: Float): Boolean {
        val rect = DoodleRect.obtain()
        val rect0 = rect.rect
        var tx = cx
        var ty = cy
        tx -= location.x
        ty -= location.y
        mTemp = DrawUtil.rotatePoint(
            mTemp,
            -itemRotate,
            tx,
            ty,
            pivotX - location.x,
            pivotY - location.y
        )

        rect0.set(mInitRect)
        val unitSize = doodle.unitSize

        if(doodle.settings().isIntersects) {
            // 单独选择会有线宽的默认扩充宽度
            rect0.left -= (size / 2).toInt()
            rect0.top -= (size / 2).toInt()
            rect0.right += (size / 2).toInt()
            rect0.bottom += (size / 2).toInt()
        } else {
            rect0.left -= (3 * unitSize).toInt()
            rect0.top -=  (3 * unitSize).toInt()
            rect0.right +=  (3 * unitSize).toInt()
            rect0.bottom +=  (3 * unitSize).toInt()
        }
        val contains = rect0.contains(mTemp.x.toInt(), mTemp.y.toInt())
        rect.recycle()
        return contains
    }


    /**
     * Empty, because all painting is done in draw.
     */
    override fun doDraw(canvas: Canvas) {

    }

    /**
     * Copies the rects and the list into new objects so the copy can be resized or edited without
     * touching this group, and points the copy's bounds at its own mDstRect. The children
     * themselves are shared.
     */
    override fun copy(): IDoodleItem {
        val copy = super.copy() as DoodleMultiItem
        copy.mInitRect = Rect(mInitRect)
        copy.mDstRect = Rect(mDstRect)
        copy.bounds = copy.mDstRect
        copy.combinedItems = ArrayList(combinedItems)
        copy.bitmapKey = bitmapKey
        return copy
    }

    /**
     * An uncombined group paints nothing of its own, only drawAfter. If the cached bitmap is
     * missing, the combined content is skipped as well.
     */
    override fun draw(canvas: Canvas) {
        // 实际绘制的内容
        if (isCombined) {
            val step = canvas.save()
            applyCanvas(canvas, false)
            val bitmap = ImageProvider.instance.load(bitmapKey)
            if(bitmap != null) {
                canvas.drawBitmap(bitmap, mInitRect, mDstRect, null)
            }
            canvas.restoreToCount(step)
        }
        drawAfter(canvas)
    }

    /**
     * The key is built only once, from belongId, id and the view's key suffix, so later rebuilds
     * replace the same cache entry. Any old entry is cleared before the new bitmap is stored.
     */
    private fun generateBitmap() {
        if(id == -1) return
        if(isCombined && bitmapKey.isEmpty()) {
            bitmapKey = "${belongId}_${id}_${(doodle as DoodleView).keySubfix}"
        }
        if(ImageProvider.instance.contains(bitmapKey)) {
            ImageProvider.instance.clear(bitmapKey)
        }
        if(mDstRect.width() == 0 || mDstRect.height() == 0) {
            resetRect()
        }
       // A zero size is still possible after resetRect, for example when every child is an eraser
       // path. In that case no bitmap is made and draw shows nothing.
       if (mDstRect.width() == 0 || mDstRect.height() == 0) {
           DoodleLog.wTag(
               this@DoodleMultiItem,
               "%s cannot create bitmap because the width or height <=0 ",
               this@DoodleMultiItem,
           )
            return
        }
        val bitmap = Bitmap.createBitmap(
            mDstRect.width(),
            mDstRect.height(),
            Bitmap.Config.ARGB_8888
        )

        // 转换到画布上绘制
        val canvas = Canvas(bitmap)
        val step = canvas.save()
        // Children draw in absolute coordinates. Shifting by the group's location, which resetRect
        // set to the union's top-left, puts the union at the bitmap's origin.
        canvas.translate(-location.x, -location.y)
        synchronized(OPERATION_LOCK) {
            for (item in combinedItems) {
                item.draw(canvas)
            }
        }
        canvas.restoreToCount(step)

        // 生成了内容即可。
        ImageProvider.instance.putInMemory(bitmapKey, bitmap)
    }

    override fun drawAtTheTop(canvas: Canvas) {
        super.drawAtTheTop(canvas)
    }

    private fun refreshRect() {
        val doodleRect = DoodleRect.obtain()
        val rectF = doodleRect.rect
        synchronized(OPERATION_LOCK) {
            var first = true
            for (item in combinedItems) {
                if(item is DoodlePath && item.pen == DoodlePen.ERASER) continue
                val itemRect = item.rotatedRect
                if (first) {
                    rectF.set(itemRect)
                    first = false
                } else {
                    rectF.left = min(rectF.left, itemRect.left)
                    rectF.right = max(rectF.right, itemRect.right)
                    rectF.top = min(rectF.top, itemRect.top)
                    rectF.bottom = max(rectF.bottom, itemRect.bottom)
                }
            }
        }
        synchronized(mDstRect) {
            setOriginLocation(rectF.left.toFloat(), rectF.top.toFloat())
            mInitRect.set(0, 0, rectF.width().toInt(), rectF.height().toInt())
            mDstRect.set(mInitRect)
        }
        doodleRect.recycle()
    }

    /**
     * Unions the rotated rects of all children except eraser paths. For example, children at
     * (10,20,60,80) and (40,5,100,50) give the union (10,5,100,80). That sets location to (10,5),
     * the pivot to (55,42.5) and mInitRect and mDstRect to (0,0,90,75).
     */
    private fun resetRect() {
        val rect = DoodleRect.obtain()
        val rectF = rect.rect
        synchronized(OPERATION_LOCK) {
            var first = true
            for (item in combinedItems) {
                if(item is DoodlePath && item.pen == DoodlePen.ERASER) continue
                val itemRect = item.rotatedRect
                if (first) {
                    rectF.set(itemRect)
                    first = false
                } else {
                    rectF.left = min(rectF.left, itemRect.left)
                    rectF.right = max(rectF.right, itemRect.right)
                    rectF.top = min(rectF.top, itemRect.top)
                    rectF.bottom = max(rectF.bottom, itemRect.bottom)
                }
            }
        }
        synchronized(mDstRect) {
            setOriginLocation(rectF.left.toFloat(), rectF.top.toFloat())
            // Passes false so the pivot is not moved here; it is set just below.
            setLocation(rectF.left.toFloat(), rectF.top.toFloat(), false)
            setPivotX(rectF.left + rectF.width() / 2f)
            setPivotY(rectF.top + rectF.height() / 2f)
            mInitRect.set(0, 0, rectF.width().toInt(), rectF.height().toInt())
            mDstRect.set(mInitRect)
        }
        rect.recycle()
    }

    /**
     * Returns a copy taken under the lock, so later changes to the group do not change the
     * returned list.
     */
    val selectedItems
        get() = synchronized(OPERATION_LOCK) {
            combinedItems.toList()
        }

    /**
     * A duplicate is ignored without any recompute. Otherwise the bounds are recomputed, and the
     * bitmap is rebuilt only for a combined group.
     */
    fun addElements(item: DoodleSelectableItemBase) {
        synchronized(OPERATION_LOCK) {
            if(item in combinedItems) return
            combinedItems.add(item)
        }
        resetRect()
        if(isCombined) {
            generateBitmap()
        }
    }


    /**
     * 变更原图内容时，需要一起变更。
     */
    fun updateElements(items: List<IDoodleItem>) {
        synchronized(OPERATION_LOCK) {
            combinedItems.clear()

            for (item in items) {
                if(item is DoodleSelectableItemBase){
                    combinedItems.add(item)
                }
            }
        }
        resetRect()
        if(isCombined) {
            generateBitmap()
        }
    }

    /**
     * Removes the item by list equality. If it is not a member, the rects and bitmap are still
     * recomputed.
     */
    fun removeItemElement(item: IDoodleItem) {
        synchronized(OPERATION_LOCK) {
            combinedItems.remove(item)
            // The rects, location and pivot are recomputed; a combined group also rebuilds its bitmap.
            resetRect()
            if(isCombined) {
                generateBitmap()
            }
        }
    }

    /**
     * Position is sent relative to the ox/oy origin. Position and size both pass through the
     * view's getUnionCommX/Y conversion.
     */
    override fun getSyncDoodleBean(): SyncDoodleBean {
            val doodleView = doodle as DoodleView
            val bean = super.getSyncDoodleBean()
            val rect = absoluteRect
            bean.rx = doodleView.getUnionCommX(rect.left - ox)
            bean.ry = doodleView.getUnionCommY(rect.top - oy)

            bean.rw = doodleView.getUnionCommX(rect.width().toFloat())
            bean.rh = doodleView.getUnionCommY(rect.height().toFloat())
            return bean
    }

    /**
     * While the group is selecting, it reports the local user as the one holding the selection.
     */
    override fun getSelectedUid(): Long = if (isSelecting) InternalProvider.getSelfUid() else super.getSelectedUid()

    override fun setPivotX(pivotX: Float) {
        super.setPivotX(pivotX)
        // the base constructor may call this before the list is created
        if(isCombined && combinedItems != null) {
            synchronized(OPERATION_LOCK) {
                // Pushing the pivot to each child makes a combined group's children share the
                // group's centre.
                for (item in combinedItems) {
                    item.setPivotX(pivotX)
                }
            }
        }
    }

    override fun setPivotY(pivotY: Float) {
        super.setPivotY(pivotY)
        if(isCombined && combinedItems != null) {
            synchronized(OPERATION_LOCK) {
                for (item in combinedItems) {
                    item.setPivotY(pivotY)
                }
            }
        }
    }


    override fun setStartXY(x: Float, y: Float) {
        // Before an uncombined drag starts, each child records its own location as its start
        // point.
        if(!isCombined && combinedItems != null) {
            synchronized(OPERATION_LOCK) {
                for (item in combinedItems) {
                    // 通报组合的初始坐标
                    item.setStartXY(item.location.x, item.location.y)
                }
            }
        }
        super.setStartXY(x, y)
    }


    override fun isSelected() = if (isSelecting) {
        true
    } else {
        super.isSelected()
    }
    override fun setLocation(x: Float, y: Float, changePivot: Boolean) {
        // An uncombined group that is not selecting shifts every child by the same delta. For
        // example, moving from (10,5) to (30,15) moves each child by (20,10).
        if(!isCombined && combinedItems != null && !isSelecting) {
            val dx = x - location.x
            val dy = y - location.y
            synchronized(OPERATION_LOCK) {
                for (element in combinedItems) {
                    val location = element.location
                    element.setLocation(location.x + dx, location.y + dy)
                }
            }
        }
        super.setLocation(x, y, changePivot)
    }


    /**
     * Ignored until combined. The scale is clamped to the range minScale to maxScale, and mDstRect
     * is resized around its current centre. For example, with mInitRect width 100, mDstRect 0..100
     * and scale 2, the centre is 50 and newLeft = 50 + (50 - 150) = -50, giving -50..150, still
     * centred on 50.
     */
    override fun setScale(itemScale: Float) {
        var scale = itemScale
        if(!isCombined) return // do nothing
        if(scale <= minScale) {
            scale = minScale
        } else if(scale > maxScale) {
            scale = maxScale
        }
        mScale = scale
        val newWidth = mScale * mInitRect.width()
        val newHeight = mScale * mInitRect.height()
        val currentLeft = mDstRect.left
        val currentTop = mDstRect.top
        val currentWidth = mDstRect.width()
        val currentHeight = mDstRect.height()
        val centerX = currentWidth / 2 + currentLeft
        val centerY = currentHeight / 2 + currentTop
        val scaledLeft = ((newWidth - currentWidth) / 2f + currentLeft).toInt()
        val scaledTop = ((newHeight - currentHeight) / 2f + currentTop).toInt()
        val afterLeft = centerX - (newWidth / 2 + scaledLeft).toInt()
        val afterTop = centerY - (newHeight / 2 + scaledTop).toInt()
        val newLeft = scaledLeft + afterLeft
        val newTop = scaledTop + afterTop
        mDstRect.set(newLeft, newTop, newLeft +newWidth.toInt(), newTop + newHeight.toInt())
        setOriginLocation(0f, 0f)
        super.setScale(mScale)
    }

    /**
     * Only deselection cascades to the children; selecting the group leaves the children's own
     * state unchanged.
     */
    override fun setSelected(value: Boolean) {
        super.setSelected(value)
        if(!value) {
            for (element in combinedItems) {
                element.setSelected(value)
            }
        }
    }

    fun isSelected(item: IDoodleItem) = item in combinedItems


    /**
     * Marks the group type 6, removes it from the view and sends a decombine command. It then adds
     * a copy of each child stamped with the command's timestamp, so both sides label the restored
     * items the same way.
     */
    fun split() {
        if(doodle !is DoodleView) {
            DoodleLog.eTag(this@DoodleMultiItem, "this doodle is not a doodleView. please check %s", doodle)
            return
        }
        val doodleView = doodle as DoodleView
        markItemCurType(6)
        doodleView.removeFromUnification(this)

        val command = YCKDoodleGenerate.gItemDecombine(doodleView, this)
        doodleView.sendCommand(command)

        synchronized(OPERATION_LOCK) {
            for (item in combinedItems) {
                item.copy().also {
                    it.timeStamp = command.timestamp
                    it.markItemCurType(1)
                    doodleView.addItem(it)
                }
            }
        }
        doodleView.selectedItem = null
        doodleView.refreshAll()
    }

    /**
     * Same as split, but for an incoming command: nothing is sent, and the copies take the
     * received command's timestamp.
     */
    fun splitFromSingal(command: WhiteboardCommand) {
        if(doodle !is DoodleView) {
            DoodleLog.eTag(this@DoodleMultiItem, "this doodle is not a doodleView. please check %s", doodle)
            return
        }
        val doodleView = doodle as DoodleView
        markItemCurType(6)
        doodleView.removeFromUnification(this)
        synchronized(OPERATION_LOCK) {
            for (item in combinedItems) {
                item.copy().also {
                    it.timeStamp = command.timestamp
                    it.markItemCurType(1)
                    doodleView.addItem(it)
                }
            }
        }
        doodleView.selectedItem = null
        doodleView.refreshAll()
    }

    override fun toString(): String {
        return "DoodleMultiItem isCombine:$isCombined $bitmapKey  "
    }
}

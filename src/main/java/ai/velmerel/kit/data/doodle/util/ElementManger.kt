/*
 * Keeps the items of a paged drawing board in one master stack, guarded by LIST_LOCK, and in a
 * copy-on-write list of items shown on the view canvas. A pending list tracks items queued for the
 * page bitmaps. Two maps, guarded by the instance monitor, link each item's union id to the pages
 * its absolute rect spans, where a page is one multiple of height. Visible pages are worked out
 * from the view's vertical translation and scale, and each page is painted through a small pool of
 * page-sized DrawingBitmap objects. setWidthAndHeight must set a real page size before page
 * indexes mean anything, since both sizes start at 1.
 */
package ai.velmerel.kit.data.doodle.util

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.UtilsBridge

import android.graphics.Bitmap
import android.graphics.Bitmap.createBitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

import androidx.core.graphics.BitmapCompat

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 *
 * 画板画图类
 */
class ElementManger {
    private val LIST_LOCK = Any()
    /**
     * Master ordered list of every item, drawable or not; insertion order here is the order
     * returned by all item queries.
     */
    private val mItemStack = ArrayList<IDoodleItem>()

    /**
     * 在[DoodleView]画布上面显示的元素
     */
    private val mItemStackOnViewCanvas = CopyOnWriteArrayList<IDoodleItem>()

    /**
     * 需要绘制到bitmap的item
     */
    private val mPendingItemsDrawToBitmap = ArrayList<IDoodleItem>()


    /**
     * Page index to the union ids of the items overlapping that page. A page's list is emptied on
     * removal, but its key stays.
     */
    private val pageToItems = mutableMapOf<Int, MutableList<String>>()

    /**
     * Reverse of pageToItems, holding the pages an item was last indexed under; updateItemPosition
     * diffs against it and removal reads it.
     */
    private val itemToPages = mutableMapOf<String, List<Int>>()
    /**
     * Page height is a divisor in every page calculation, so it starts at 1 rather than 0.
     */
    private var width = 1f // 防止出现0
    private var height = 1f // 防止出现0
    private var wbid: Long = -1

    /**
     * Per-page bitmap pool. getDrawingBitmap adds entries only while it holds fewer than three.
     */
    private val bitmaps = mutableListOf<DrawingBitmap>()

    /**
     * Resizes every pooled bitmap to the rounded new size and keeps its page. Items already
     * indexed keep pages from the old height until updateItemPosition runs for them again.
     */
    fun setWidthAndHeight(width: Float, height: Float, wbid: Long) {
        this.width = width
        this.height = height
        this.wbid = wbid
        bitmaps.forEach {
            it.refreshBitmap(width = width.roundToInt(), height.roundToInt())
        }

    }

    fun size(): Int {
        return mItemStack.size
    }

    /**
     * contains() compares with equals, so an item already in the stack is not inserted a second
     * time.
     */
    fun add(index: Int, item: IDoodleItem) {
        synchronized(LIST_LOCK) {
            if (!mItemStack.contains(item)) {
                mItemStack.add(index, item)
            }
        }
    }

    /**
     * Only the stack insert is deduplicated and logged; the pending list is appended regardless,
     * and page indexing happens only for drawable items.
     */
    fun add(item: IDoodleItem) {

        synchronized(LIST_LOCK) {
            if (!mItemStack.contains(item)) {
                mItemStack.add(item)
                NeuLog.iTag("DoodleView(${wbid})", "add new item %s to stack", item)
            }
        }
        mPendingItemsDrawToBitmap.add(item)
        // 只需要绘制的元素才需要添加进主线分组信息内。
        if (item.canDrawOnCanvas()) {
            // updateItemPosition indexes only items present in mItemStack, which holds at this
            // point.
            updateItemPosition(item)
        }
    }

    /**
     * Unlike add, the bulk adds skip the duplicate check and do no page indexing.
     */
    fun addAll(items: List<IDoodleItem>) {
        synchronized(LIST_LOCK) {
            mItemStack.addAll(items)
        }
    }

    fun addAll(index: Int, items: List<IDoodleItem>) {
        synchronized(LIST_LOCK) {
            mItemStack.addAll(index, items)
        }
    }

    /**
     * 查找画板上的所有元素（备份原件），不能排除不需要画的元素
     */
    fun getAllItems(): List<IDoodleItem> {
        synchronized(LIST_LOCK) {
            // Returns a copy, so callers can iterate it without holding LIST_LOCK.
            return mItemStack.toList()
        }
    }

    /**
     * 获取所有可见或者需要绘制的元素
     */
    fun getAvailableItems(): List<IDoodleItem> {
        synchronized(LIST_LOCK) {
            // getAllItems takes LIST_LOCK again; Kotlin monitors are reentrant, so this nesting
            // does not block.
            return getAllItems().filter {
                it.canDrawOnCanvas()
            }
        }
    }

    /**
     * 返回所有需要绘制的元素
     */
    fun getBackItems(): List<IDoodleItem> {
        return getAvailableItems()
    }


    fun getItem(eid: Int, uid: Long, timestamp: Long): IDoodleItem? {
        // All three fields must match; the first match in stack order wins.
        return getAllItems().find { it.id == eid && it.belongId == uid && it.timeStamp == timestamp }
    }

    /**
     * 先在需要绘制的元素中查找，找不到再到画布显示的元素中查找
     */
    fun getItem(unionID: String): IDoodleItem? {
        // Drawable stack items are searched first, then the on-canvas list.
        return getAvailableItems().find {
            DoodleSelectableItemBase.getUnionId(it.belongId, it.id) == unionID
        } ?: getFrontItems().find {
            DoodleSelectableItemBase.getUnionId(it.belongId, it.id) == unionID
        }
    }

    /**
     * Returns the lowest indexed page, for example 2 for pages [2, 3], or -1 when the item has no
     * page entry.
     */
    fun getItemOnPage(item: IDoodleItem): Int {
        val unionId = item.unionId
        val pages = synchronized(this@ElementManger) {
            itemToPages[unionId] ?: return -1
        }
        var minPage = Int.MAX_VALUE
        for (page in pages) {
            if (page < minPage) {
                minPage = page
            }
        }
        return minPage
    }

    fun getItemsWithFilter(predicate: (IDoodleItem) -> Boolean): List<IDoodleItem> {
        return getAllItems().filter { predicate(it) }
    }

    /**
     * 获取指定页的元素，page 为 -1 时获取当前可见页的元素
     */
    fun getPageItems(doodle: DoodleView? = null, page: Int = -1): List<IDoodleItem> {
        val pageUnions = mutableListOf<String>()
        if (page == -1) {
            if (doodle == null) {
                NeuLog.wTag(this, "getCurrentPage items, the doodle cannot be null.")
                return emptyList()
            }
            // Fractional page at the top of the view. With height 1000, scale 1 and allTranY
            // -2500, current is 2.5; the fraction 0.5 is above 0.2, so pages 2..3 are used. With
            // allTranY -2100, the fraction 0.1 gives pages 1..3.
            val current = -doodle.allTranY / (height * doodle.allScale)
            // 超出当前页 0.2 以上时不再包含上一页
            val min = if (current % 1 > 0.2f) {
                0
            } else {
                -1
            }
            for (index in current.toInt() + min..current.toInt() + 1) {
                // Negative page indexes from the -1 offset are skipped.
                if (index >= 0) {
                    synchronized(this@ElementManger) {
                        // The id list is copied before iteration, and ids shared by two pages are
                        // collected once.
                        pageToItems[index]?.toList()?.forEach { uid ->
                            if (!pageUnions.contains(uid)) {
                                pageUnions.add(uid)
                            }
                        }
                    }
                }
            }
        } else {
            synchronized(this@ElementManger) {
                pageToItems[page]?.toList()?.forEach { uid ->
                    if (!pageUnions.contains(uid)) {
                        pageUnions.add(uid)
                    }
                }

            }
        }
        synchronized(LIST_LOCK) {
            // Keeps stack order; an item is returned only if it is drawable and its union id was
            // collected above.
            return getItemsWithFilter { item ->
                item.canDrawOnCanvas() && pageUnions.contains(item.unionId)
            }
        }
    }

    /**
     * 获取在画布上显示的元素副本
     */
    fun getFrontItems(): List<IDoodleItem> {
        // A snapshot of the copy-on-write list, so later front changes do not affect the returned
        // list.
        return ArrayList(mItemStackOnViewCanvas)
    }

    fun getItems(vararg unionIds: String) {

    }

    /**
     * 在画布显示的元素中查找第一个满足条件的元素
     */
    fun findFromFront(predicate: (IDoodleItem) -> Boolean): IDoodleItem? {
        val items = getFrontItems()
        for (item in items) {
            val be = predicate(item)
            if (be) {
                return item
            }
        }
        return null
    }

    fun deleteItem(item: IDoodleItem) {
        // Only marks the item deleted; it stays in the master stack.
        markDelete(listOf(item))
    }

    fun indexOf(item: IDoodleItem): Int {
        return getAllItems().indexOf(item)
    }

    fun isItemAdded(item: IDoodleItem): Boolean {
        return mItemStack.contains(item)
    }

    /**
     * Takes the instance monitor, then LIST_LOCK, the same order clear() uses. It detaches each
     * item by nulling its doodle rather than calling onRemove, then recycles and drops every
     * pooled bitmap.
     */
    @Synchronized
    fun destroy() {
        synchronized(LIST_LOCK) {
            val i = mItemStack.iterator()
            while (i.hasNext()) {
                val item = i.next()
                item.doodle = null
            }
            mItemStack.clear()
        }
        mItemStackOnViewCanvas.clear()
        pageToItems.clear()
        itemToPages.clear()
        bitmaps.forEach {
            it.release()
        }
        bitmaps.clear()

    }

    /**
     * For every selectable item whose selected uid matches and whose itemDrawType is 3, sets its
     * current type to 1.
     */
    @Synchronized
    fun release(uid: Long) {
        getAllItems().run {
            forEach {
                if (it is DoodleSelectableItemBase) {
                    if (it.getSelectedUid() == uid && it.itemDrawType == 3) {
                        it.markItemCurType(1)
                    }
                }
            }
        }
    }

    /**
     * 将item添加到主线
     */
    fun addToFront(item: IDoodleItem) {
        // The front list skips items it already holds.
        if (!mItemStackOnViewCanvas.contains(item)) {
            mItemStackOnViewCanvas.add(item)
        }
    }

    fun addToFront(index: Int, item: IDoodleItem) {
        if (!mItemStackOnViewCanvas.contains(item)) {
            mItemStackOnViewCanvas.add(index, item)
        }
    }

    /**
     * 仅仅是给item标记为删除状态，此时item仍存在图层存在，可以从其中恢复出来
     */
    fun markDelete(items: List<IDoodleItem>) {
        // Each item gets type 4 before onRemove. Because canReposition rejects 4, a later
        // updateItemPosition keeps it out of the page maps. The item stays in mItemStack, so
        // getAllItems still returns it.
        items.forEach { item ->
            item.markItemCurType(4)
            item.onRemove()
        }
        mItemStackOnViewCanvas.removeAll(items)
        mPendingItemsDrawToBitmap.removeAll(items)
        items.forEach {
            it.unionId.let { it1 -> removeFromPageByUnionId(it1) }
        }
    }

    /**
     * 在该层移除该item, 会改变图层集合
     */
    fun removeItem(vararg items: IDoodleItem) {
        // The three lists are updated under LIST_LOCK. Page entries are removed only for drawable
        // items, the same ones add() indexes.
        synchronized(LIST_LOCK) {
            mItemStack.removeAll(items)
            mItemStackOnViewCanvas.removeAll(items)
            mPendingItemsDrawToBitmap.removeAll(items)

        }
        items.forEach {
            if (it.canDrawOnCanvas()) {
                it.unionId.let { it1 -> removeFromPageByUnionId(it1) }
            }
        }
    }

    fun removeItem(items: List<IDoodleItem>) {
        removeItem(*items.toTypedArray())
    }

    /**
     * Touches only the master stack; the front list, pending list and page maps keep these items.
     */
    fun removeAll(items: List<IDoodleItem>) {
        synchronized(LIST_LOCK) {
            mItemStack.removeAll(items)
        }
    }


    /**
     * 从画布显示的元素中移除item
     */
    fun removeItemFromFront(item: IDoodleItem): Boolean {
        // Returns true only if the item was in the front list.
        return mItemStackOnViewCanvas.remove(item)
    }

    /**
     * 根据belongUid 清空该用户的元素
     */
    @Synchronized
    fun clear(uid: Long) {
        // Works on a snapshot of the user's items, then removes them from each list and from the
        // page maps.
        val list = getAllItems().filter {
            it.belongId == uid
        }
        synchronized(LIST_LOCK) {
            mItemStack.removeAll(list)
        }
        mItemStackOnViewCanvas.removeAll(list)
        mPendingItemsDrawToBitmap.removeAll(list)
        list.forEach {
            removeFromPageByUnionId(
                it.unionId
            )
        }
    }

    @Synchronized
    fun clear() {
        // Calls onRemove on each item, where destroy() nulls doodle instead. Pooled bitmaps are
        // kept.
        synchronized(LIST_LOCK) {
            val i = mItemStack.iterator()
            while (i.hasNext()) {
                val item = i.next()
                item.onRemove()
            }
            mItemStack.clear()
        }
        mItemStackOnViewCanvas.clear()
        mPendingItemsDrawToBitmap.clear()
        pageToItems.clear()
        itemToPages.clear()
    }

    /**
     * 根据item的absoluteRect刷新其所在页的信息，不能重新定位的元素从分页信息中移除
     */
    fun updateItemPosition(item: IDoodleItem) {
        // Type 2 returns early without changing any page entries, even stale ones.
        if (item.itemDrawType == 2) {
            return
        }
        // Works on a copy so the item's own rect is untouched.
        val rect: Rect = Rect(item.absoluteRect)
        val unionId = item.unionId
        // Items missing from the stack, or with a type that cannot be repositioned, lose their
        // page entries.
        if (mItemStack.contains(item) && canReposition(item.itemDrawType)) {
            // Pages from top to bottom row, truncated. With height 1000, top 1800 and bottom 2300
            // gives pages 1..2, and a top of -200 gives -0.2, which truncates to page 0.
            val pages = ((rect.top / height).toInt()..(rect.bottom / height).toInt()).toList()
            synchronized(this@ElementManger) {
                val lastPages = itemToPages[unionId] ?: emptyList()

                if (lastPages.isNotEmpty()) {
                    // Ranges hold no duplicates, so equal size plus containsAll means the same
                    // page set and nothing changes.
                    if (lastPages.containsAll(pages) && lastPages.size == pages.size) {
                        return
                    } else {
                        NeuLog.dTag("devtag", "updateItemPosition: " + unionId)
                    }
                }


                // Old page links are removed before the new ones are added, so a page kept across
                // the move still ends up holding the id once.
                lastPages.forEach {
                    pageToItems[it]?.remove(unionId)
                }
                pages.forEach { page ->
                    if (pageToItems.containsKey(page)) {
                        pageToItems[page]!!.add(unionId)
                    } else {
                        pageToItems[page] = mutableListOf(unionId)
                    }
                }

                itemToPages[unionId] = pages
            }
        } else {
            removeFromPageByUnionId(unionId)
        }
    }


    /**
     * @return 返回是否可以显示在界面上的元素。
     */
    private fun canReposition(type: Int): Boolean {

        // Types 4, 6 and 7 cannot be repositioned; every other value can.
        return type != 4 && type != 7 && type != 6
    }

    private fun getCanDrawPages(doodle: DoodleView): List<Int> {
        val ty = -doodle.allTranY
        // Same calculation as getPageItems with a 0.3 threshold. A page of 2.25 has fraction 0.25,
        // so pages 1..3 are drawn; 2.4 gives 2..3.
        val page = ty / (height * doodle.allScale)
        val min = if (page % 1 > 0.3f) {
            0
        } else {
            -1
        }
        val max = 1
        return (page.toInt() + min..page.toInt() + max).toList()
    }

    /**
     * Returns the bitmap already holding this page. Otherwise, with three or more pooled, the one
     * whose page is farthest is cleared or reallocated and reassigned. With pages 0, 1 and 2 and a
     * request for 4, distances are 4, 3 and 2, so page 0's bitmap becomes page 4.
     */
    private fun getDrawingBitmap(page: Int): DrawingBitmap {
        if (bitmaps.isNotEmpty()) {
            val bitmap = bitmaps.find { it.page == page }
            if (bitmap != null) {
                return bitmap
            } else if (bitmaps.size >= 3) {
                // 复用页码相差最远的bitmap
                val farthest = bitmaps.maxByOrNull { abs(it.page - page) }
                if (farthest != null) {
                    farthest.refreshBitmap(width.roundToInt(), height.roundToInt(), page)
                    return farthest
                }
            }
        }
        return DrawingBitmap(width.roundToInt(), height.roundToInt(), page).also {
            bitmaps.add(it)
        }

    }

    /**
     * Only copies pooled bitmaps onto the view canvas; item painting into the bitmaps happens in
     * drawElement.
     */
    fun drawElements(doodle: DoodleView, canvas: Canvas) {
        val canDrawPages = getCanDrawPages(doodle)
        for (page in canDrawPages) {
            if (page < 0) {
                continue
            }
            val drawingBitmap = getDrawingBitmap(page)

            drawingBitmap.draw(canvas)
        }
    }

    /**
     * Offscreen bitmap covering one page. Its local y equals global y minus page*height.
     */
    inner class DrawingBitmap(
        private var width: Int,
        private var height: Int,
        var page: Int,
    ) {
        private var mBitmap: Bitmap
        private var mCanvas: Canvas
        /**
         * CLEAR mode makes any shape drawn with this paint erase to transparent.
         */
        val paint: Paint by lazy {
            Paint().also {
                it.isAntiAlias = true
                it.xfermode = (PorterDuffXfermode(PorterDuff.Mode.CLEAR))
            }
        }

        init {
            mBitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888)
            mCanvas = Canvas(mBitmap)
        }

        /**
         * @param rect 全局rect
         */
        fun clearDirtyArea(rect: Rect? = null) {
            val save = mCanvas.save()

            // Shifts the canvas so callers pass global coordinates.
            mCanvas.translate(0f, -page * height.toFloat())

            if (rect == null) {
                // After the shift, the global span page*height to (page+1)*height maps to the full
                // bitmap.
                mCanvas.drawRect(0f, page * height.toFloat(), width / 1f, (page + 1) * height.toFloat(), paint)
            } else {
                // 扩大一下擦除区域。
                rect.left -= 20
                rect.top -= 20
                rect.right += 20
                rect.bottom += 20
                mCanvas.drawRect(
                    rect.left - 20f,
                    rect.top - 20f,
                    rect.right + 20f,
                    rect.bottom + 20f,
                    paint
                )
            }

            mCanvas.restoreToCount(save)

        }

        /**
         * @param canvas 初始canvas, 应该是view的canvas
         * 将bitmap(手绘内容)绘制到view的canvas上。
         */
        @Synchronized
        fun draw(canvas: Canvas) {
            // A recycled bitmap is replaced with a blank one of the current size, so its earlier
            // content is gone.
            if(mBitmap.isRecycled){
                mBitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888)
                mCanvas.setBitmap(mBitmap)
            }
            val save = canvas.save()
            // Moves the bitmap's local origin to the page's global top.
            val dy = page * height.toFloat()
            canvas.translate(0f, dy)
            canvas.drawBitmap(mBitmap, 0f, 0f, null)
            canvas.restoreToCount(save)
            NeuLog.dTag("devtag", "第${page + 1}页 图片绘制完成,偏移${dy}")
        }


        fun drawElement(list: List<IDoodleItem>) {
            // An empty list returns before the canvas is saved.
            if (list.isEmpty()) {
                return
            }
            val save = mCanvas.save()
            // Items draw in global coordinates; this shift places the page's part inside the
            // bitmap.
            mCanvas.translate(0f, -page * height.toFloat())
            list.forEach {
                it.draw(mCanvas)
            }
            mCanvas.restoreToCount(save)
            NeuLog.dTag("devtag","第${page + 1}页元素 重绘完成bitmap大小为${UtilsBridge.byte2FitMemorySize(BitmapCompat.getAllocationByteCount(mBitmap).toLong())}")
        }

        @Synchronized
        fun refreshBitmap(width: Int, height: Int, page: Int = -1): Boolean {
            if (page != -1) {
                this.page = page
            }
            this.width = width
            this.height = height
            if (mBitmap.width == width && mBitmap.height == height && !mBitmap.isRecycled) {
                // No translation is active here, so this clears the whole bitmap in local
                // coordinates.
                mCanvas.drawRect(0f, 0f, width / 1f, height / 1f, paint)

                return true
            } else {
                if (!mBitmap.isRecycled) {
                    mBitmap.recycle()
                }
                mBitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888)
                mCanvas.setBitmap(mBitmap)
            }
            return false
        }

        internal fun release() {
            // Detaches the canvas after recycling; draw() would allocate a fresh bitmap if this
            // instance were still used.
            mBitmap.recycle()
            mCanvas.setBitmap(null)
        }
    }

    fun removeFromPageByUnionId(unionId: String) {
        synchronized(this@ElementManger) {
            // An unknown union id has no pages, so the call does nothing.
            val pages = itemToPages[unionId] ?: emptyList()
            pages.forEach {
                pageToItems[it]?.remove(unionId)
            }
            itemToPages.remove(unionId)
        }

    }
}

/*
 * Keeps the doodle items of one whiteboard view and paints them, page by page, over courseware
 * background images. Items live in a z-ordered list indexed by unionId. A separate front list
 * holds items being edited, which are left out of the cached page pictures. A page index maps each
 * unionId to the pages its bounds cross, and a dirty-page set records pages whose cached picture
 * must be fully rebuilt. drawWithBitmap keeps up to five page bitmaps around the scroll position.
 * Dirty pages are repainted with courseware and all page items; other pages get only the items
 * queued in canvasItems since the last frame. Each structure has its own lock object, and
 * `settings` plus setWidthAndHeight must be set before positioning or drawing.
 */
package ai.velmerel.kit.data.doodle.utils

import ai.velmerel.kit.data.doodle.DoodleSetting
import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem
import ai.velmerel.kit.data.doodle.items.abs.DoodleCacheable
import ai.velmerel.kit.data.doodle.items.abs.DoodleItemBase
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Most methods copy a structure under its lock and then work on the copy outside it. clear,
 * destroy, clear(items) and release additionally synchronize on the manager instance itself.
 */
class ElementManger {
    /**
     * Read by notifyBitmapRedraw, drawElement and the course-drawing code. Reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var settings: DoodleSetting

    /**
     * Centre page for drawCourse when it is called without a page; the pages on either side of it
     * are drawn too.
     */
    var coursePosition: Int = 0

    /**
     * Read once into a local at the start of drawWithBitmap, and used as drawCourse's default, so
     * one frame uses a single rotation value.
     */
    @Volatile
    var courseRotate: Float = 0f

    /**
     * updateItemPosition divides bounds by pageHeight. With the default 1, an item spanning y
     * 0..300 would be recorded on pages 0 through 300, so setWidthAndHeight must come first.
     */
    var pageWidth = 1f
    var pageHeight = 1f

    /**
     * 记录绑定父ViewModule键值
     */
    private var wbid = -1L

    /**
     * 涂鸦数据源列表
     */
    private val items = arrayListOf<IDoodleItem>()
    /**
     * Guards both `items` and `allItemsMap`, so that a unionId entry and the list change together.
     */
    private val itemsLock = Any()

    /**
     * 加速图片涂鸦结构
     */
    private val allItemsMap = hashMapOf<String, ArrayList<IDoodleItem>>()
    /**
     * The copy is shallow: the inner ArrayLists are the same objects the manager holds. Later
     * in-place removals by clear(items) or removeItem can therefore show up in the returned map.
     */
    fun getMapAllItems(): HashMap<String, ArrayList<IDoodleItem>> {
        val temp = hashMapOf<String, ArrayList<IDoodleItem>>()
        synchronized(itemsLock) {
            temp.putAll(allItemsMap)
        }
        return temp
    }

    /**
     * The predicate runs on a snapshot outside any lock, so it may call back into this manager.
     */
    fun getItemsWithFilter(predicate: (IDoodleItem) -> Boolean): List<IDoodleItem> {
        var allItems = getAllItems()
        return allItems.filter(predicate)
    }

    /**
     * Index 0 is the bottom of the draw order; add and adjustTopOrBottom(isTop = true) append at
     * the end, which is the top.
     */
    fun getAllItems(): List<IDoodleItem> {
        synchronized(itemsLock) {
            return items.toList()
        }
    }

    /**
     * Returns drawable items in z order. The snapshot is taken first, so canDrawOnCanvas runs
     * without itemsLock held.
     */
    fun getAvailableItems(): List<IDoodleItem> {
        val allItems = getAllItems()
        val availableItems = allItems.filterTo(arrayListOf()) { item ->
            // 禁用掉在画布上的显示 但本身
            if (!item.canDrawOnCanvas()) {
                return@filterTo false
            }
            return@filterTo true
        }
        return availableItems
    }

    /**
     * 加速图片涂鸦结构
     */
    fun getMapAvailableItems(list: List<IDoodleItem>): HashMap<String, ArrayList<IDoodleItem>> {
        val tempMap = hashMapOf<String, ArrayList<IDoodleItem>>()
        val itemMap = getMapAllItems()
        // Keys come from the given list, but each value holds every registered item sharing that
        // unionId whose canDrawOnCanvas is true, not only the item passed in. A unionId with no
        // registration maps to an empty list. Duplicate unionIds simply rewrite the same key.
        list.forEach { item ->
            val unionId = item.unionId
            val elementList = itemMap[unionId]
            val tempList = arrayListOf<IDoodleItem>()
            elementList?.filterTo(tempList) { item ->
                // 禁用掉在画布上的显示 但本身
                if (!item.canDrawOnCanvas()) {
                    return@filterTo false
                }
                return@filterTo true
            }
            tempMap[unionId] = tempList
        }
        return tempMap
    }

    /**
     * 被销毁或者清空时添加进来的 但是用户还在编辑 那么这种再添加进来肯定是不能画在底层的
     */
    private val frontItems = CopyOnWriteArrayList<IDoodleItem>()
    /**
     * Guards frontItems and frontItemsMap together. frontItems is copy-on-write, so iterating it
     * is safe, but paired updates of list and map still need this lock.
     */
    private val frontLock = Any()
    /**
     * unionId to the front items sharing it. Unlike allItemsMap, addToFront mutates these lists in
     * place.
     */
    private val frontItemsMap = hashMapOf<String, ArrayList<IDoodleItem>>()
    /**
     * Shallow copy: the inner lists stay shared with the manager.
     */
    fun getMapAllFrontItems(): HashMap<String, ArrayList<IDoodleItem>> {
        val frontItemsMapTemp = hashMapOf<String, ArrayList<IDoodleItem>>()
        synchronized(frontLock) {
            frontItemsMapTemp.putAll(frontItemsMap)
        }
        return frontItemsMapTemp
    }

    /**
     * Snapshot in insertion order; later edits to the front list do not affect it.
     */
    fun getFrontItems(): List<IDoodleItem> {
        val result = arrayListOf<IDoodleItem>()
        synchronized(frontLock) {
            result.addAll(frontItems)
        }
        return result
    }

    fun findFromFront(predicate: (IDoodleItem) -> Boolean): IDoodleItem? {
        return getFrontItems().firstOrNull(predicate)
    }

    internal val lazyValue = lazy {
        { list: List<IDoodleItem>, front: (IDoodleItem) -> Boolean ->
            val elements: Sequence<IDoodleItem> = list.asSequence()
            elements.firstOrNull(front)
        }
    }

    /**
     * page 不限定于单页 因为用户在编辑某些图形时会短暂跨于多页 比如 自由绘制
     */
    private val pageItemMap = linkedMapOf<Int, LinkedHashSet<IDoodleItem>>()
    /**
     * unionId to the page numbers the item's bounds cover. It is filled by updateItemPosition and
     * read to decide which pages to mark dirty.
     */
    private val itemPages = linkedMapOf<String, HashSet<Int>>()
    /**
     * Page to whether its pageItemMap set is non-empty. drawWithBitmap deletes the cached picture
     * of every page flagged false.
     */
    private val pageHasItems = linkedMapOf<Int, Boolean>()
    /**
     * Guards pageItemMap, itemPages and pageHasItems. Where it is nested, it is taken before
     * dirtyPagesLock or canvasItemsLock, never after.
     */
    private val pageMapLock = Any()

    /**
     * Guards courseware in setCourseware and the two drawing methods. hasCourse and getCourseSize
     * read the list without it.
     */
    private val coursewareLock = Any()
    /**
     * 当前绘制的课件为单课件时，只放一个数据，为文件路径，若加载到课件，则放课件路径列表
     */
    internal val courseware: ArrayList<String> = arrayListOf()
    /**
     * Marks as dirty each page whose path is new or changed, then replaces the whole list.
     * Example: old [a, b], new [a, c, d] gives dirty {1, 2}. Empty strings are never marked, and
     * indices beyond the new size are not marked either. The set is built under coursewareLock and
     * merged under dirtyPagesLock afterwards, so the two locks are never held together.
     */
    fun setCourseware(courseware: List<String>) {
        DoodleLog.dTag(
            "setCourseware",
            "setCourseware:" + courseware.size
        )
        val dirtyPages = hashSetOf<Int>()
        synchronized(coursewareLock) {
            for (i in courseware.indices) {
                if (courseware[i] == "") continue
                if (this.courseware.isEmpty() || i >= this.courseware.size || this.courseware[i] != courseware[i]) { //避免重复加载
                    dirtyPages.add(i)
                }
            }
            this.courseware.clear()
            this.courseware.addAll(courseware)
        }
        synchronized(dirtyPagesLock) {
            this.dirtyPages.addAll(dirtyPages)
        }
    }

    /**
     * Guards dirtyPages. It is taken inside pageMapLock or bitmapLock where nested.
     */
    private val dirtyPagesLock = Any()
    /**
     * Pages whose cached bitmap must be rebuilt from courseware and all page items on the next
     * drawWithBitmap. Only the pages actually drawn in that frame are taken out.
     */
    private val dirtyPages = hashSetOf<Int>()
    /**
     * Forces a full repaint of every page that currently owns a DrawingBitmap. Lock order is
     * bitmapLock, then dirtyPagesLock.
     */
    fun setRePath() {
        DoodleLog.dTag(this@ElementManger, "setRePath")
        synchronized(bitmapLock) {
            val drawingPages = arrayListOf<Int>()
            for (drawingBitmap in drawingBitmaps) {
                drawingPages.add(drawingBitmap.mPage)
            }
            synchronized(dirtyPagesLock) {
                this.dirtyPages.addAll(drawingPages)
            }
        }
    }

    /**
     * With skipEmpty, returns the sorted union of all pages in itemPages, and maxPage is ignored.
     * Otherwise it returns 0..maxPage inclusive, for example maxPage 2 gives [0, 1, 2]; a negative
     * maxPage gives an empty list.
     */
    fun getAllPages(skipEmpty: Boolean, maxPage: Int): List<Int> {
        val result = arrayListOf<Int>()
        if (skipEmpty) {
            val itemPages = linkedMapOf<String, HashSet<Int>>()
            val pages = hashSetOf<Int>()
            synchronized(pageMapLock) {
                itemPages.putAll(this.itemPages)
            }
            itemPages.values.forEach { set ->
                pages.addAll(set)
            }
            result.addAll(pages)
            result.sort()
        } else {
            if (maxPage >= 0) {
                var currentPos = 0
                // ArrayList.add returns true every time, so the loop ends only through the break
                // at maxPage.
                while (result.add(currentPos)) {
                    if (currentPos == maxPage) break
                    currentPos++
                }
            }
        }
        return result
    }

    /**
     * Items changed since the last drawWithBitmap. That method drains the set and paints these
     * items onto pages that are not dirty. The LinkedHashSet keeps first-insertion order and drops
     * duplicates.
     */
    private val canvasItems = LinkedHashSet<IDoodleItem>()
    /**
     * Guards canvasItems. It is nested inside pageMapLock in updateItemPosition.
     */
    private val canvasItemsLock = Any()

    /*---------------------------------------------成员函数区域---------------------------------------------*/
    fun setWidthAndHeight(width: Float, height: Float, wbid: Long) {
        // pageHeight is the divisor used to map item bounds to pages, and both sizes set the page
        // bitmap and course image fit. Items positioned before this call use the default of 1.
        this.pageWidth = width
        this.pageHeight = height
        this.wbid = wbid
    }

    /**
     * 使用编辑前的位置！或者居上或者居下
     */
    fun adjustTopOrBottom(items: List<IDoodleItem>, isTop: Boolean) {
        // Removing first and then re-inserting keeps the given items in their relative order while
        // moving them as a block. isTop appends them at the end; otherwise they go to index 0.
        // allItemsMap, page maps and dirty pages are left unchanged.
        synchronized(itemsLock) {
            this@ElementManger.items.removeAll(items)
            if (isTop) {
                this@ElementManger.items.addAll(items)
            } else {
                this@ElementManger.items.addAll(0, items)
            }
        }
    }


    /**
     * 只能添加到最顶层
     */
    fun add(item: IDoodleItem) {
        // Duplicates are detected through allItemsMap equality. A fresh list replaces the map
        // entry, so lists handed out earlier by getMapAllItems are not changed by an add.
        synchronized(itemsLock) {
            val elementList = arrayListOf<IDoodleItem>()
            elementList.addAll(allItemsMap[item.unionId] ?: arrayListOf())
            if (!elementList.contains(item)) {
                elementList.add(item)
                allItemsMap[item.unionId] = elementList
                items.add(item)
                DoodleLog.dTag("DoodleView($wbid)", "add new item %s to stack", item)
            }
        }
        // 当元素不贴于画布上则不往下丢了
        if (item.canDrawOnCanvas()) {
            // canvasItems receives drawable items even when the item was already registered, so
            // re-adding queues an incremental repaint.
            synchronized(canvasItemsLock) {
                canvasItems.add(item)
            }
        }
        // Runs for duplicates too, recomputing the item's pages from its current bounds.
        updateItemPosition(item)
    }

    /**
     * Inserts at a z position but, unlike add(item), does not queue a repaint or compute pages.
     * ArrayList.add throws IndexOutOfBoundsException when index is greater than the size.
     */
    fun add(index: Int, item: IDoodleItem) {
        synchronized(itemsLock) {
            val elementList = arrayListOf<IDoodleItem>()
            elementList.addAll(allItemsMap[item.unionId] ?: arrayListOf())
            if (!elementList.contains(item)) {
                items.add(index, item)
                elementList.add(item)
                allItemsMap[item.unionId] = elementList
            }
        }
    }

    /**
     * Duplicates are judged by the unionId list. When the item is new, the list is updated in
     * place and stored back.
     */
    fun addToFront(item: IDoodleItem) {
        synchronized(frontLock) {
            val elementList = frontItemsMap[item.unionId] ?: arrayListOf()
            if (!elementList.contains(item)) {
                frontItems.add(item)
                elementList.add(item)
                frontItemsMap[item.unionId] = elementList
            }
        }
    }

    /**
     * Same as addToFront(item), but with a position in the front list.
     * CopyOnWriteArrayList.add(index, ...) throws when index is out of range.
     */
    fun addToFront(index: Int, item: IDoodleItem) {
        synchronized(frontLock) {
            val elementList = frontItemsMap[item.unionId] ?: arrayListOf()
            if (!elementList.contains(item)) {
                frontItems.add(index, item)
                elementList.add(item)
                frontItemsMap[item.unionId] = elementList
            }
        }
    }


    /**
     * Each item takes and releases frontLock separately.
     */
    fun addToFront(items: List<IDoodleItem>) {
        items.forEach {
            addToFront(it)
        }
    }

    /**
     * 触发自动进图片优化模式 批量
     */
    fun notifyBitmapRedraw(pages: Set<Int>) {
        // 预设不需要做优化
        if (!settings.isBitmapOptimize) return
        // The early return above means nothing is recorded when isBitmapOptimize is false.
        synchronized(dirtyPagesLock) {
            dirtyPages.addAll(pages)
        }
    }

    /**
     * Returns a copy in hash-set order, not sorted; it is empty when the unionId has no pages.
     */
    fun getPages(item: IDoodleItem): ArrayList<Int> {
        val result = arrayListOf<Int>()
        synchronized(pageMapLock) {
            result.addAll(itemPages[item.unionId] ?: hashSetOf())
        }
        return result
    }

    /**
     * 触发自动进图片优化模式
     */
    fun notifyBitmapRedraw(item: IDoodleItem) {
        // 预设不需要做优化
        if (!settings.isBitmapOptimize) return
        // updateItemPosition already marks the old pages dirty and stores the new ones. The read
        // below then marks the new pages too. Example: moving from page 1 to page 2 dirties {1}
        // first, itemPages becomes {2}, and {2} is added next.
        updateItemPosition(item)
        synchronized(pageMapLock) {
            val previous = itemPages[item.unionId] ?: hashSetOf<Int>()
            if (previous.isNotEmpty()) {
                synchronized(dirtyPagesLock) {
                    dirtyPages.addAll(previous)
                }
            }
        }
    }


    /**
     * For an uncombined DoodleMultiItem, its selected items go to the front first and the multi
     * item after them, so the front list holds both.
     */
    fun markItemAdd(item: IDoodleItem) {
        if (item is DoodleMultiItem) {
            if (!item.isCombined) {
                addToFront(item.selectedItems)
            }
        }
        addToFront(item)
    }

    /**
     * 标记元素为正在编辑
     */
    fun markItemEditing(item: IDoodleItem) {
        // For an uncombined DoodleMultiItem, only its selected items go to the front and have
        // their pages dirtied; the multi item itself is not added. Each page set is copied under
        // pageMapLock and merged under dirtyPagesLock, without nesting the two locks.
        if (item is DoodleMultiItem) {
            if (!item.isCombined) {
                val selectedItems = item.selectedItems
                addToFront(selectedItems)
                for (element in selectedItems) {
                    val elementPages = synchronized(pageMapLock) {
                        (itemPages[element.unionId] ?: hashSetOf<Int>()).toHashSet()
                    }
                    synchronized(dirtyPagesLock) {
                        dirtyPages.addAll(elementPages)
                    }
                }
                return
            }
        }
        // Dirtying the item's current pages makes the cached picture be redrawn without it while
        // it sits in the front list.
        addToFront(item)
        val itemPages = synchronized(pageMapLock) {
            (itemPages[item.unionId] ?: hashSetOf<Int>()).toHashSet()
        }
        synchronized(dirtyPagesLock) {
            dirtyPages.addAll(itemPages)
        }
    }

    fun markItemEditing(items: List<IDoodleItem>) {
        items.forEach {
            markItemEditing(it)
        }
    }


    fun markItemsAdd(items: List<IDoodleItem>) {
        items.forEach {
            markItemAdd(it)
        }
    }


    /**
     * Order: collect pages and empty the page maps, delete those pages' cached images, release
     * page bitmaps, call onRemove on every item, then empty the front and canvas queues.
     * dirtyPages receives the pageHasItems keys, while the cache deletion uses the pageItemMap
     * keys.
     */
    @Synchronized
    fun clear(doodle: DoodleView) {
        // 这里清空item
        val dirtyPageSet = hashSetOf<Int>()
        synchronized(pageMapLock) {
            dirtyPageSet.addAll(pageItemMap.keys)
            synchronized(dirtyPagesLock) {
                dirtyPages.addAll(pageHasItems.keys)
            }
            pageHasItems.clear()
            pageItemMap.clear()
            itemPages.clear()
        }
        // Recycles and removes each page's stored image from ImageProvider memory and disk.
        clearPages(doodle, dirtyPageSet)
        dirtyPageSet.clear()

        synchronized(bitmapLock) {
            drawingBitmaps.forEach {
                it.release()
            }
            drawingBitmaps.clear()
        }
        synchronized(itemsLock) {
            allItemsMap.clear()
            items.forEach {
                it.onRemove()
            }
            items.clear()
        }
        synchronized(frontLock) {
            frontItemsMap.clear()
            frontItems.clear()
        }
        synchronized(canvasItemsLock) {
            canvasItems.clear()
        }
    }

    /**
     * Runs clearPageCache for each page, with no lock held.
     */
    private fun clearPages(doodle: DoodleView, pages: HashSet<Int>) {
        pages.forEach { page ->
            clearPageCache(doodle, page)
        }
    }

    /**
     * Takes the items out of every structure, including the selected items of an uncombined
     * DoodleMultiItem from the front. Unlike markDelete it does not call onRemove. Inner
     * allItemsMap lists are edited in place.
     */
    @Synchronized
    fun clear(items: List<IDoodleItem>) {
        synchronized(itemsLock) {
            this.items.removeAll(items)
            items.forEach {
                allItemsMap[it.unionId]?.remove(it)
            }
        }
        synchronized(frontLock) {
            items.forEach {
                frontItems.remove(it)
                frontItemsMap[it.unionId]?.remove(it)
                if (it is DoodleMultiItem) {
                    if (!it.isCombined) {
                        it.selectedItems.forEach { element ->
                            frontItems.remove(element)
                            val elementList = frontItemsMap[element.unionId]
                            elementList?.remove(element)
                        }
                    }
                }
            }
        }
        synchronized(canvasItemsLock) {
            canvasItems.removeAll(items)
        }

        // Run after the other locks are released, so pageMapLock is never taken inside them here.
        items.forEach {
            removeFromPageByUnionId(it)
        }
    }

    /**
     * Unlike clear(doodle), it empties dirtyPages and releases each DoodleBitmap's image from
     * ImageProvider under the item's `extract` key. It then calls setDoodle(null) on every item
     * instead of onRemove. Page caches and page bitmaps are removed as in clear.
     */
    @Synchronized
    fun destroy(doodle: DoodleView) {
        synchronized(dirtyPagesLock) {
            dirtyPages.clear()
        }
        synchronized(itemsLock) {
            allItemsMap.clear()
            items.forEach { item ->
                if (item is DoodleBitmap) {
                    val imageProvider = ImageProvider.instance
                    val unionId = item.extract
                    imageProvider.clear(unionId)
                    imageProvider.removeFromDisk(unionId)
                }
                item.setDoodle(null)
            }
            items.clear()
        }
        synchronized(frontLock) {
            frontItemsMap.clear()
            frontItems.clear()
        }
        synchronized(canvasItemsLock) {
            canvasItems.clear()
        }
        // 分页清空图片，并清空整个map
        val dirtyPageSet = hashSetOf<Int>()
        synchronized(pageMapLock) {
            dirtyPageSet.addAll(pageItemMap.keys)
            pageHasItems.clear()
            pageItemMap.clear()
            itemPages.clear()
        }
        clearPages(doodle, dirtyPageSet)

        synchronized(bitmapLock) {
            drawingBitmaps.forEach {
                it.release()
            }
            drawingBitmaps.clear()
        }
    }

    /**
     * 删除元素
     */
    fun markDelete(items: List<IDoodleItem>) {
        // onRemove runs inside notifyPageRedraw after the item's pages have been captured, so
        // those pages are dirtied even if onRemove changes page state. The items remain in `items`
        // and allItemsMap; only the front, canvas queue and page maps drop them.
        items.forEach { doodleItem ->
            notifyPageRedraw(doodleItem) { item ->
                item.onRemove()
            }
        }
        synchronized(frontLock) {
            items.forEach { doodleItem ->
                val elementList = frontItemsMap[doodleItem.unionId]
                elementList?.remove(doodleItem)
                frontItems.remove(doodleItem)
                if (doodleItem is DoodleMultiItem) {
                    if (!doodleItem.isCombined) {
                        doodleItem.selectedItems.forEach { element ->
                            val list = frontItemsMap[element.unionId]
                            list?.remove(element)
                            frontItems.remove(element)
                        }
                    }
                }
            }
        }
        synchronized(canvasItemsLock) {
            items.forEach { doodleItem ->
                canvasItems.remove(doodleItem)
            }
        }
        items.forEach { element ->
            removeFromPageByUnionId(element)
        }
    }

    /**
     * Dirties every page recorded for the unionId and removes this item object from each page set.
     * It then drops the whole unionId entry from itemPages. A page with no set is flagged false in
     * pageHasItems.
     */
    fun removeFromPageByUnionId(doodleItem: IDoodleItem) {
        synchronized(pageMapLock) {
            val dirtyPageSet = hashSetOf<Int>()
            dirtyPageSet.addAll(itemPages[doodleItem.unionId] ?: hashSetOf())
            synchronized(dirtyPagesLock) {
                dirtyPages.addAll(dirtyPageSet)
            }
            dirtyPageSet.forEach { dirtyPage ->
                val set = pageItemMap[dirtyPage]
                if (set != null) {
                    set.remove(doodleItem)
                    pageItemMap[dirtyPage] = set
                    pageHasItems[dirtyPage] = set.isNotEmpty()
                } else {
                    pageHasItems[dirtyPage] = false
                }
            }
            itemPages.remove(doodleItem.unionId)
        }
    }

    /**
     * Single-item form of markDelete, including the onRemove call.
     */
    fun deleteItem(item: IDoodleItem) {
        markDelete(listOf(item))
    }

    /**
     * Returns whether frontItems changed. updateItemPosition runs while frontLock is held, so this
     * path nests frontLock, itemsLock, pageMapLock and then dirtyPagesLock or canvasItemsLock.
     */
    fun removeItemsFromFront(items: List<IDoodleItem>) = synchronized(frontLock) {
        val result = frontItems.removeAll(items)
        items.forEach {
            val elementList = frontItemsMap[it.unionId]
            elementList?.remove(it)
            // Recomputing the pages puts the item back into the page maps, and can queue it in
            // canvasItems, now that it leaves the front.
            updateItemPosition(it)
        }
        result
    }

    /**
     * Returns whether the item was in frontItems. As in the list form, updateItemPosition runs
     * with frontLock held.
     */
    fun removeItemFromFront(item: IDoodleItem) = synchronized(frontLock) {
        val elementList = frontItemsMap[item.unionId]
        elementList?.remove(item)
        val result = frontItems.remove(item)
        updateItemPosition(item)
        result
    }

    /**
     * 可以去掉所有元素，也可以去掉部分
     */
    fun removeItem(items: List<IDoodleItem>) {
        // An empty list returns before any lock is taken.
        if (items.isEmpty()) return
        synchronized(itemsLock) {
            items.forEach {
                val elementList = allItemsMap[it.unionId]
                elementList?.remove(it)
                this.items.remove(it)
            }
        }
        // Converting to a set drops duplicates before the front, canvas and page updates.
        val toRemoveSet = items.toSet()
        synchronized(frontLock) {
            frontItems.removeAll(toRemoveSet)
            toRemoveSet.forEach {
                val elementList = frontItemsMap[it.unionId]
                elementList?.remove(it)
                if (it is DoodleMultiItem) {
                    if (!it.isCombined) {
                        it.selectedItems.forEach { element ->
                            val list = frontItemsMap[element.unionId]
                            list?.remove(element)
                            frontItems.remove(element)
                        }
                    }
                }
            }
        }
        synchronized(canvasItemsLock) {
            canvasItems.removeAll(toRemoveSet)
        }

        // Only drawable items are taken out of the page maps, so a non-drawable item keeps its
        // itemPages entry.
        toRemoveSet.forEach {
            if (it.canDrawOnCanvas()) {
                removeFromPageByUnionId(it)
            }
        }
    }

    /**
     * Position in a snapshot of the z order, or -1 when the item is absent.
     */
    fun indexOf(item: IDoodleItem): Int {
        return getAllItems().indexOf(item)
    }

    /**
     * Builds the unionId from uid and eid and picks the first drawable registered item with it. If
     * none is found, indexOf(null) gives -1 and the search moves to the first front item whose
     * belongId and id form the same unionId. That item's z index is returned, which can still be
     * -1.
     */
    fun indexOf(eid: Int, uid: Long): Int {
        val allItems = getAllItems()
        val unionId = DoodleSelectableItemBase.getUnionId(uid, eid)
        var foundItem: IDoodleItem? = null
        synchronized(itemsLock) {
            foundItem = (allItemsMap[unionId] ?: arrayListOf()).firstOrNull { it.canDrawOnCanvas() }
        }
        val index = allItems.indexOf(foundItem)
        if (index != -1) {
            return index
        }
        // 在画布上找不到时从正在编辑的图形中查找
        val frontItem = getFrontItems().firstOrNull {
            unionId == DoodleSelectableItemBase.getUnionId(it.belongId, it.id)
        } ?: return -1
        foundItem = frontItem
        return allItems.indexOf(frontItem)
    }

    /**
     * Membership is checked by equality within the unionId's list only, not by a scan of `items`.
     */
    fun isItemAdded(item: IDoodleItem): Boolean {
        synchronized(itemsLock) {
            val elementList = arrayListOf<IDoodleItem>()
            elementList.addAll(allItemsMap[item.unionId] ?: arrayListOf())
            if (elementList.isNotEmpty()) {
                return elementList.contains(item)
            }
            return false
        }
    }

    /**
     * 返回元素所在的最小页码，没有记录时返回 -1
     */
    fun getItemOnFirstPage(item: IDoodleItem): Int {
        // Example: pages {3, 1, 2} return 1. An entry holding an empty set would return
        // Int.MAX_VALUE, not -1.
        val unionId = item.unionId
        synchronized(pageMapLock) {
            itemPages[unionId]?.let { itemPages ->
                var smallPageNo = Int.MAX_VALUE
                itemPages.forEach { page ->
                    if (page < smallPageNo) {
                        smallPageNo = page
                    }
                }
                return smallPageNo
            }
            return -1
        }
    }

    /**
     * Counts every registered item, drawable or not, and not the front-only ones.
     */
    fun size(): Int {
        synchronized(itemsLock) {
            return items.size
        }
    }

    /**
     * Keeps, in the given order, the drawable items that are not in the front map, meaning not
     * being edited. Those are drawn elsewhere and must stay out of the cached page picture.
     */
    fun getPageItems(items: List<IDoodleItem>): List<IDoodleItem> {
        val longerThanOne = mutableListOf<IDoodleItem>()
        val temp = hashMapOf<String, ArrayList<IDoodleItem>>()
        synchronized(frontLock) {
            temp.putAll(frontItemsMap)
        }
        items.forEach { item ->
            // 禁用掉在画布上的显示 但本身
            if (temp[item.unionId].isNullOrEmpty() || !(temp[item.unionId]?.contains(item) ?: false)) {
                // 放回到画布画的
                if (item.canDrawOnCanvas()) {
                    longerThanOne += item
                }
            }
        }
        return longerThanOne
    }

    /**
     * A negative page yields every drawable item in z order, including front ones. A page number
     * yields collectPageItems(page), which excludes front items. The linked set removes duplicates
     * in both cases.
     */
    fun getPageItems(page: Int = -1): List<IDoodleItem> {
        val result = linkedSetOf<IDoodleItem>()
        if (page < 0) {
            val allItems = getAllItems()
            val availableItems = allItems.filterTo(arrayListOf()) { item ->
                // 禁用掉在画布上的显示 但本身
                if (!item.canDrawOnCanvas()) {
                    return@filterTo false
                }
                return@filterTo true
            }
            result.addAll(availableItems)
        } else {
            result.addAll(collectPageItems(page))
        }
        return result.toMutableList()
    }

    /**
     * Sorts the page's items into z order by their index in `items`. Example: items [A, B, C] and
     * page set {C, A} give indices [2, 0], sorted [0, 2], result [A, C]. Items no longer in
     * `items` are dropped, then front and non-drawable items are filtered out.
     */
    internal fun collectPageItems(page: Int): List<IDoodleItem> {
        val result = linkedSetOf<IDoodleItem>()
        val allItems = mutableListOf<IDoodleItem>()
        synchronized(itemsLock) {
            allItems.addAll(items)
        }
        val pageItems = linkedSetOf<IDoodleItem>()
        synchronized(pageMapLock) {
            pageItems.addAll(pageItemMap[page] ?: linkedSetOf<IDoodleItem>())
        }
        val itemOrders = arrayListOf<Int>()
        pageItems.forEach { item ->
            val index = allItems.indexOf(item)
            if (index >= 0) {
                itemOrders.add(index)
            }
        }
        itemOrders.sort()
        itemOrders.forEach { orderPosition ->
            result.add(allItems[orderPosition])
        }
        return getPageItems(result.toMutableList())
    }

    /**
     * Read without coursewareLock.
     */
    fun hasCourse(): Boolean {
        return courseware.isNotEmpty()
    }

    /**
     * Only the upper bound is checked, so a negative pos gives true whenever courseware is
     * non-empty.
     */
    fun hasCourse(pos: Int): Boolean {
        return courseware.isNotEmpty() && pos < courseware.size
    }

    fun getCourseSize(): Int {
        return courseware.size
    }

    /**
     * True only when courseware is empty and the page has no visible, non-front items. Any
     * courseware makes it false. refreshBitmap uses it to decide whether a page picture is worth
     * saving.
     */
    fun isEmpty(page: Int): Boolean {
        val pageItems = synchronized(pageMapLock) {
            pageItemMap[page]?.toMutableList()
        }
        return pageItems?.let {
            getPageItems(it).isEmpty() && courseware.isEmpty()
        } ?: courseware.isEmpty()
    }

    /**
     * For page >= 0, true only when the page has a recorded set and that set is empty; a page
     * never recorded gives false. For a negative page, the result is true when at least one page
     * is flagged as holding items.
     */
    fun isItemEmpty(page: Int = -1): Boolean {
        if (page >= 0) {
            synchronized(pageMapLock) {
                val pageItems = pageItemMap[page]
                return pageItems?.isEmpty() ?: false
            }
        } else {
            synchronized(pageMapLock) {
                val pages = linkedMapOf<Int, Boolean>()
                pageHasItems.forEach {
                    if (it.value) {
                        pages[it.key] = it.value
                    }
                }
                return pages.isNotEmpty()
            }
        }
    }

    /**
     * 改变图片的位置之后，标记脏区域，在下一次绘制时重新调整bitmap
     */
    fun notifyPageRedraw(item: IDoodleItem, func: ((IDoodleItem) -> Unit)?) {
        // Pages are captured before func runs, so func's own changes to the page maps do not
        // change which pages are dirtied. Unlike notifyBitmapRedraw, this is not gated by
        // isBitmapOptimize.
        val pages = hashSetOf<Int>()
        synchronized(pageMapLock) {
            pages.addAll(itemPages[item.unionId] ?: hashSetOf<Int>())
        }
        func?.invoke(item)
        synchronized(dirtyPagesLock) {
            dirtyPages.addAll(pages)
        }
    }

    /**
     * 重置该用户选中的图形的绘制类型
     */
    @Synchronized
    fun release(uid: Long) {
        // Only selectable items whose selecting uid matches and whose itemDrawType is 3 are
        // switched to type 1. No page is dirtied here.
        getAllItems().forEach { item ->
            if (item is DoodleSelectableItemBase) {
                if (item.getSelectedUid() == uid && item.itemDrawType == 3) {
                    item.markItemCurType(1)
                }
            }
        }
    }

    /**
     * 用unionId作为key更新图形所在的页，没在那页的就删除和增加 在就不管了
     */
    fun updateItemPosition(item: IDoodleItem) {
        // Items with itemDrawType 2 keep whatever page entries they already have.
        if (item.itemDrawType == 2) {
            return
        }
        // Copying the rect keeps later changes to absoluteRect from affecting this calculation.
        val bounds = Rect(item.absoluteRect)
        val unionId = item.unionId
        // An item not registered in allItemsMap, or with itemDrawType 4, 6 or 7, is removed from
        // the page maps instead of being placed.
        val needRemove = synchronized(itemsLock) {
            val elementList = arrayListOf<IDoodleItem>()
            elementList.addAll(allItemsMap[item.unionId] ?: arrayListOf())
            if (!elementList.contains(item)) {
                true
            } else {
                when (item.itemDrawType) {
                    4, 7, 6 -> true
                    else -> false
                }
            }
        }
        if (needRemove) {
            removeFromPageByUnionId(item)
            item.itemDrawType
        } else {
            // The top uses truncation and the bottom uses floor. Example: pageHeight 1000, top
            // 950, bottom 1200 gives pages 0..1. A rect lying wholly above y 0, such as top -50
            // and bottom -10, gives 0..-1, an empty range, so no page is recorded.
            val topRectY = bounds.top * 1f
            val bottomRectY = bounds.bottom * 1f
            val safeTopPage = (topRectY / pageHeight).toInt()
            val tempTotalPage = bottomRectY / pageHeight
            val safeBottomPage = floor(tempTotalPage).toInt()
            val toAdd = hashSetOf<Int>()
            toAdd.addAll(IntRange(safeTopPage, safeBottomPage).toList())
            // All old pages are dirtied and the item leaves each of them, then it is added to
            // every new page. A page kept in both is removed and re-added. removePages is a copy,
            // which lets the loop edit currentItemPages, the same set object stored in itemPages.
            synchronized(pageMapLock) {
                val removePages = hashSetOf<Int>()
                val pages = itemPages[unionId] ?: hashSetOf<Int>()
                removePages.addAll(pages)
                synchronized(dirtyPagesLock) {
                    dirtyPages.addAll(removePages)
                }

                // After the loop this holds the new pages the item was not on before. Example: old
                // {0}, new {0, 1} leaves {1}.
                val leftRemovePages = hashSetOf<Int>()
                leftRemovePages.addAll(removePages)
                leftRemovePages.addAll(toAdd)

                val currentItemPages = itemPages[unionId] ?: hashSetOf<Int>()
                removePages.forEach { removePage ->
                    val pageItems = pageItemMap[removePage] ?: linkedSetOf<IDoodleItem>()
                    val currentPageItems = pageItems
                    currentPageItems.remove(item)
                    pageItemMap[removePage] = currentPageItems
                    pageHasItems[removePage] = currentPageItems.isNotEmpty()

                    currentItemPages.remove(removePage)

                    leftRemovePages.remove(removePage)
                }
                // Creates a page set on first use and flags the page as holding items.
                toAdd.forEach { pageNo ->
                    val itemPages = pageItemMap[pageNo] ?: LinkedHashSet()
                    pageItemMap[pageNo] = itemPages
                    itemPages.add(item)
                    pageHasItems[pageNo] = true
                    currentItemPages.add(pageNo)
                }
                // 现在必须把这些图形刷新接上
                if (leftRemovePages.isNotEmpty()) {
                    synchronized(canvasItemsLock) {
                        canvasItems.add(item)
                    }
                }
                // Stores the set even when the item had no entry before, and even when the set is
                // empty.
                itemPages[unionId] = currentItemPages
            }
        }
    }

    fun getItems(vararg unionIds: String) {
    }

    /**
     * 按文件md5缓存并加载课件图片
     */
    fun getCourseBitmap(doodle: DoodleView, path: String): Bitmap? {
        // Loads through ImageProvider keyed by the MD5 of the file's bytes, so the same content at
        // different paths shares one memory entry. On a miss it decodes with a sample size from
        // ImageUtils.calculateLubanSampleSize and stores the result in memory. An empty path, a
        // missing file or a decode failure returns null.
        var courseBitmap: Bitmap? = null
        var courseFile: File? = null
        if (path.isNotEmpty()) {
            courseFile = File(path)
        }
        if (courseFile != null && courseFile.exists()) {
            val md5 = getFileMd5(courseFile)
            courseBitmap = ImageProvider.instance.load(md5)
            if (courseBitmap == null) {
                val sampleSize = ImageUtils.calculateLubanSampleSize(path)
                courseBitmap = ImageUtils.getBitmap(path, sampleSize)
                if (courseBitmap == null) {
                    DoodleLog.wTag("DoodleView", "%s这张图片无法解析", path)
                    return null
                }
                DoodleLog.iTag(
                    "DoodleView($wbid)",
                    "getCourseBitmap- sampleSize: $sampleSize, compressPure: ${courseBitmap.width} x ${courseBitmap.height}, ${courseBitmap.allocationByteCount}, 从路径加载图片 - $path"
                )
                ImageProvider.instance.putInMemory(md5, courseBitmap)
            }
        } else {
            DoodleLog.wTag("DoodleView", "加载到错误的bitmap, path = %s", path)
            return null
        }
        return courseBitmap
    }

    /**
     * 获取文件MD5值
     *
     * @param file 原文件
     */
    fun getFileMd5(file: File?): String {
        // Reads the file in 4096-byte chunks and hex-encodes the digest with
        // UnificationConvert.binaryToHexString. The result is "unknown" for a null, missing or
        // unreadable file and after any exception.
        var outStr = "unknown"
        if (file == null || !file.exists() || !file.canRead()) {
            DoodleLog.eTag("DoodleView", "getFileMd5 src file is null")
            return outStr
        }
        try {
            val md = MessageDigest.getInstance("MD5")
            md.reset()
            FileInputStream(file).use { fInput ->
            var len: Int
            val buffer = ByteArray(4096)
            do {
                len = fInput.read(buffer)
                // The loop stops when read returns -1 at end of stream, or 0.
                if (len > 0) {
                    md.update(buffer, 0, len)
                }
            } while (len > 0)
            }
            outStr = UnificationConvert.binaryToHexString(md.digest())
        } catch (e: Exception) {
            DoodleLog.wTag("DoodleView", "getFileMd5 exception:%s", e)
        }
        return outStr
    }

    /**
     * Searches every registered item with the unionId, drawable or not, and matches the exact
     * timeStamp. Front-only items are not searched.
     */
    fun getItem(eid: Int, uid: Long, timestamp: Long): IDoodleItem? {
        val temp = hashMapOf<String, ArrayList<IDoodleItem>>()
        synchronized(itemsLock) {
            temp.putAll(allItemsMap)
        }
        val allCountItems = temp[DoodleSelectableItemBase.getUnionId(uid, eid)] ?: arrayListOf()
        allCountItems.forEach {
            if (it.timeStamp == timestamp) {
                return it
            }
        }
        return null
    }

    /**
     * Prefers the first drawable item in z order, then falls back to the front list.
     */
    fun getItem(unionId: String): IDoodleItem? {
        return getAvailableItems().firstOrNull { it.unionId == unionId } ?: getFrontItems().firstOrNull { it.unionId == unionId }
    }

    // 绘制页面的完整流逻辑
    private val srcRect: Rect = Rect()
    /**
     * srcRect and dstRect are reused by every course-drawing call instead of allocating per draw.
     * Each call sets both before drawing.
     */
    private val dstRect: RectF = RectF()

    /**
     * Draws the page's courseware image scaled to fit the page width or height, whichever is hit
     * first, and centred horizontally. An index outside the list is caught and becomes an empty
     * path, which getCourseBitmap rejects. A non-zero rotation draws a rotated copy made with a
     * Matrix.
     */
    internal fun drawCourseWithRefresh(
        doodle: DoodleView,
        canvas: Canvas,
        index: Int,
        courseRotate: Float,
        isEmptyCourse: Boolean = true,
    ) {
        if (!hasCourse()) {
            DoodleLog.dTag("DoodleView", "刷新${index}页,没有课件")
            return
        }
        var mCoursePath: String
        try {
            synchronized(coursewareLock) {
                mCoursePath = courseware[index]
            }
        } catch (e: Exception) {
            DoodleLog.wTag("DoodleView:" + doodle.wbid, "drawCourse get path fail:$e")
            mCoursePath = ""
        }
        DoodleLog.dTag("DoodleView", "刷新${index}页,获取到图片url=$mCoursePath")
        val courseBitmap = getCourseBitmap(doodle, mCoursePath) ?: return
        if (courseBitmap.isRecycled) {
            return
        }
        val finalBitmap: Bitmap
        if (courseRotate != 0f) {
            val matrix = Matrix()
            matrix.postRotate(courseRotate)
            finalBitmap = Bitmap.createBitmap(
                courseBitmap, 0, 0, courseBitmap.width,
                courseBitmap.height, matrix, true
            )
        } else {
            finalBitmap = courseBitmap
        }
        val bitmapWidth = finalBitmap.width
        val bitmapHeight = finalBitmap.height

        val width = pageWidth
        val height = pageHeight
        // With optimization the page size is rounded, matching the integer page bitmaps made in
        // drawWithBitmap.
        if (doodle.settings().isBitmapOptimize) {
            val scaleWidth = width.roundToInt().toFloat()
            val scaleHeight = height.roundToInt().toFloat()
            val realWidth: Float
            val realHeight: Float
            val scaleWidthValue = bitmapWidth * 1.0f / scaleWidth
            val scaleHeightValue = bitmapHeight * 1.0f / scaleHeight
            // The dimension with the larger ratio fills the page. Example: page 1000x1400, image
            // 2000x2000 gives ratios 2 and about 1.43, so width fills: realWidth 1000, realHeight
            // 1000, startX 0.
            if (scaleWidthValue > scaleHeightValue) {
                realHeight = 1 / scaleWidthValue * bitmapHeight
                realWidth = scaleWidth
            } else {
                realHeight = scaleHeight
                realWidth = 1 / scaleHeightValue * bitmapWidth
            }
            val startX = (scaleWidth - realWidth) / 2.0f
            srcRect.set(0, 0, bitmapWidth, bitmapHeight)
            var startY = 0f
            // isEmptyCourse defaults to true; drawWithBitmap passes whether the page bitmap is
            // fresh. For a normal image, subtracting the negated product adds index * scaleHeight
            // to the centring offset. In the example above, index 0 gives (1400 - 1000) / 2 = 200.
            if (isEmptyCourse) {
                startY = if (mCoursePath == settings.courseLoadingFilePath) {
                    -index * scaleHeight
                } else {
                    (scaleHeight - realHeight) / 2.0f - -index * scaleHeight
                }
            } else {
                // When isEmptyCourse is false, only images limited by width get a vertical offset,
                // (scaleHeight - realHeight) / 2. Otherwise the image starts at the top.
                if (scaleWidthValue > scaleHeightValue) {
                    startY = -(realHeight - scaleHeight) / 2.0f
                }
            }
            // The loading image is stacked vertically: floor(page height / realHeight) copies.
            // Example: height 1400 and realHeight 300 give 4 copies. A copy whose start passes
            // pageHeight is pulled back so it ends at the bottom edge.
            if (mCoursePath == settings.courseLoadingFilePath) {
                val realCount = (scaleHeight / realHeight).toInt()
                for (i in 0 until realCount) {
                    dstRect.set(startX, startY, startX + realWidth, startY + realHeight)
                    canvas.drawBitmap(finalBitmap, srcRect, dstRect, null)
                    startY += realHeight
                    if (startY > pageHeight) {
                        startY = pageHeight - realHeight
                    }
                }
            } else {
                dstRect.set(startX, startY, startX + realWidth, startY + realHeight)
                canvas.drawBitmap(finalBitmap, srcRect, dstRect, null)
            }
        } else {
            // Without optimization the unrounded page size is used, and with isEmptyCourse false
            // startY stays 0.
            var startY = 0f

            val realWidth: Float
            val realHeight: Float
            val scaleWidthValue = bitmapWidth * 1.0f / width
            val scaleHeightValue = bitmapHeight * 1.0f / height
            if (scaleWidthValue > scaleHeightValue) {
                realHeight = 1 / scaleWidthValue * bitmapHeight
                realWidth = width
            } else {
                realHeight = height
                realWidth = 1 / scaleHeightValue * bitmapWidth
            }

            val newWidth = (width - realWidth) / 2
            srcRect.set(0, 0, bitmapWidth, bitmapHeight)

            if (isEmptyCourse) {
                if (mCoursePath == settings.courseLoadingFilePath) {
                    startY = -index * height
                } else {
                    startY = (height - realHeight) / 2 - -index * height
                }
            }

            if (mCoursePath == settings.courseLoadingFilePath) {
                val realCount = (height / realHeight).toInt()
                for (i in 0 until realCount) {
                    dstRect.set(newWidth, startY, newWidth + realWidth, startY + realHeight)
                    canvas.drawBitmap(finalBitmap, srcRect, dstRect, null)
                    startY += realHeight
                    if (startY > pageHeight) {
                        startY = pageHeight - realHeight
                    }
                }
            } else {
                dstRect.set(newWidth, startY, newWidth + realWidth, startY + realHeight)
                canvas.drawBitmap(finalBitmap, srcRect, dstRect, null)
            }
        }
    }

    /**
     * Same fit as drawCourseWithRefresh, without rotation or the optimization branch. cury
     * replaces the page index in the vertical offset, and the centring offset is always applied.
     */
    fun drawBitmapCourse(doodle: DoodleView, canvas: Canvas, position: Int, cury: Int) {
        if (!hasCourse()) {
            DoodleLog.dTag("DoodleView", "刷新${position}页,没有课件")
            return
        }
        var mCoursePath: String
        try {
            synchronized(coursewareLock) {
                mCoursePath = courseware[position]
            }
        } catch (e: Exception) {
            DoodleLog.wTag("DoodleView", "drawBitmapCourse get path fail:$e")
            mCoursePath = ""
        }
        DoodleLog.dTag("DoodleView", "刷新${position}页,获取到图片url=$mCoursePath")
        val courseBitmap = getCourseBitmap(doodle, mCoursePath) ?: return
        if (courseBitmap.isRecycled) {
            return
        }
        val bitmapWidth = courseBitmap.width
        val bitmapHeight = courseBitmap.height

        val width = pageWidth
        val height = pageHeight
        val realWidth: Float
        val realHeight: Float
        val scaleWidthValue = bitmapWidth * 1.0f / width
        val scaleHeightValue = bitmapHeight * 1.0f / height
        if (scaleWidthValue > scaleHeightValue) {
            realHeight = 1 / scaleWidthValue * bitmapHeight
            realWidth = width
        } else {
            realHeight = height
            realWidth = 1 / scaleHeightValue * bitmapWidth
        }

        val newWidth = (width - realWidth) / 2
        srcRect.set(0, 0, bitmapWidth, bitmapHeight)

        var startY = if (mCoursePath == settings.courseLoadingFilePath) {
            -cury * height
        } else {
            (height - realHeight) / 2 - -cury * height
        }

        if (mCoursePath == settings.courseLoadingFilePath) {
            val realCount = (height / realHeight).toInt()
            for (i in 0 until realCount) {
                dstRect.set(newWidth, startY, newWidth + realWidth, startY + realHeight)
                canvas.drawBitmap(courseBitmap, srcRect, dstRect, null)
                startY += realHeight
                if (startY > pageHeight) {
                    startY = pageHeight - realHeight
                }
            }
        } else {
            dstRect.set(newWidth, startY, newWidth + realWidth, startY + realHeight)
            canvas.drawBitmap(courseBitmap, srcRect, dstRect, null)
        }
    }

    /**
     * One reusable page-sized picture, moved between pages by refreshPageBitmap. mPage is volatile
     * because refreshPageBitmap reads it under bitmapLock while refreshBitmap writes it under this
     * object's own lock.
     */
    inner class DrawingBitmap constructor(page: Int) {
        @Volatile
        var mPage: Int = page
        /**
         * Set by the refreshPageBitmap callback and may then be replaced by drawWithBitmap's full
         * redraw.
         */
        var mBitmap: Bitmap? = null
        private val lock = Any()

        /**
         * When the page changes, the old page's picture is saved to the disk cache under its page
         * key unless the page is empty, in which case it is recycled; the target page is then
         * loaded. Same page and size reuses the bitmap with bitmapCleared false. A size change
         * recycles it and reloads. mPage is updated only after the listener has run.
         */
        fun refreshBitmap(doodle: DoodleView, width: Int, height: Int, page: Int, listener: (Bitmap, Boolean) -> Unit) {
            synchronized(lock) {
                val bitmap = mBitmap
                if (bitmap != null) {
                    if (mPage != page) {
                        // 走磁盘，先保存上一页
                        if (!isEmpty(mPage)) {
                            val imageProvider = ImageProvider.instance
                            val imageKey = doodle.getPageImageKey(mPage)
                            imageProvider.saveDiskCache(imageKey, bitmap)
                        } else {
                            bitmap.recycle()
                        }
                        getDiskLruCacheBitmap(doodle, width, height, page, listener)
                    } else {
                        if (width == bitmap.width && height == bitmap.height) {
                            listener(bitmap, false)
                        } else {
                            bitmap.recycle()
                            getDiskLruCacheBitmap(doodle, width, height, page, listener)
                        }
                    }
                } else {
                    getDiskLruCacheBitmap(doodle, width, height, page, listener)
                }
                mPage = page
                DoodleLog.dTag("DoodleView:${doodle.wbid}", "page:$page, bitmap:$bitmap, wbid:${doodle.wbid}")
            }
        }

        /**
         * A recycled bitmap is skipped. save and restoreToCount keep the caller's canvas state
         * unchanged.
         */
        fun draw(canvas: Canvas) {
            synchronized(lock) {
                mBitmap?.let {
                    if (!it.isRecycled) {
                        val sc = canvas.save()
                        canvas.drawBitmap(it, 0f, 0f, null)
                        canvas.restoreToCount(sc)
                    }
                }
            }
        }

        /**
         * Called by clear and destroy while bitmapLock is held.
         */
        internal fun release() {
            synchronized(lock) {
                mBitmap?.recycle()
                mBitmap = null
            }
        }
    }

    /**
     * A cached image of the exact size is copied into a mutable ARGB_8888 bitmap with needClear
     * false, so only changed items are drawn onto it. Otherwise a blank bitmap is made and
     * needClear is true, which triggers a full redraw. The cache entry is then deleted, so a
     * page's picture lives in a DrawingBitmap or in the cache, not in both.
     */
    private fun getDiskLruCacheBitmap(
        doodle: DoodleView,
        width: Int,
        height: Int,
        page: Int,
        listener: (Bitmap, Boolean) -> Unit
    ) {
        var needClear = true
        val bitmap: Bitmap? = ImageProvider.instance.load(doodle.getPageImageKey(page))
        val targetBitmap: Bitmap? = if (bitmap != null && !bitmap.isRecycled) {
            if (width == bitmap.width && height == bitmap.height) {
                val originBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                bitmap.recycle()
                needClear = false
                originBitmap
            } else {
                bitmap.recycle()
                val emptyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas()
                canvas.setBitmap(emptyBitmap)
                emptyBitmap
            }
        } else {
            val emptyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas()
            canvas.setBitmap(emptyBitmap)
            emptyBitmap
        }
        clearPageCache(doodle, page)
        if (targetBitmap != null) {
            listener.invoke(targetBitmap, needClear)
        }
    }

    /**
     * When ImageProvider returns an image for the page key, it is recycled if still live and then
     * removed from memory and disk.
     */
    private fun clearPageCache(doodle: DoodleView, page: Int) {
        val savedBitmap: Bitmap? = ImageProvider.instance.load(doodle.getPageImageKey(page))
        if (savedBitmap != null && !savedBitmap.isRecycled) {
            savedBitmap.recycle()
        }
        if (savedBitmap != null) {
            ImageProvider.instance.clear(doodle.getPageImageKey(page))
            ImageProvider.instance.removeFromDisk(doodle.getPageImageKey(page))
        }
    }

    /**
     * Holds at most five entries, because refreshPageBitmap reuses one once five exist.
     */
    private val drawingBitmaps = linkedSetOf<DrawingBitmap>()
    /**
     * Guards drawingBitmaps. In setRePath it is taken before dirtyPagesLock.
     */
    private val bitmapLock = Any()

    /**
     * A cached page image is drawn as it is. Otherwise, unless isItemEmpty reports the page's set
     * as empty, courseware and page items are rendered into a temporary bitmap of the rounded page
     * size. That bitmap is drawn but not cached.
     */
    fun drawPageFromCanvas(doodle: DoodleView, page: Int, canvas: Canvas, fWidth: Float, fHeight: Float, rotate: Float) {
        val imageProvider = ImageProvider.instance
        val imageKey = doodle.getPageImageKey(page)
        val savedBitmap = imageProvider.load(imageKey)
        if (savedBitmap != null && !savedBitmap.isRecycled) {
            // 显示
            val sc = canvas.save()
            canvas.drawBitmap(savedBitmap, 0f, 0f, null)
            canvas.restoreToCount(sc)
        } else {
            if (isItemEmpty(page)) {
                // 没有涂鸦就是空页
            } else {
                val widthTemp = fWidth.roundToInt()
                val heightTemp = fHeight.roundToInt()
                var differHeight = 0f
                // differHeight is the distance between fHeight and its rounded value. Example:
                // 1400.4 rounds to 1400, giving 0.4.
                if (fHeight > heightTemp) {
                    differHeight += (fHeight - heightTemp)
                } else if (fHeight < heightTemp) {
                    differHeight += (heightTemp - fHeight)
                }

                val bitmap = Bitmap.createBitmap(widthTemp, heightTemp, Bitmap.Config.ARGB_8888)
                val tempCanvas = Canvas()
                tempCanvas.setBitmap(bitmap)
                // 课件图片
                drawCourseWithRefresh(doodle, tempCanvas, page, rotate)

                drawElement(tempCanvas, bitmap, collectPageItems(page), differHeight)

                val sc = canvas.save()
                canvas.drawBitmap(bitmap, 0f, 0f, null)
                canvas.restoreToCount(sc)
            }
        }
    }

    /**
     * Shifts the canvas by dy and draws each item. Under optimization, DoodleItemBase items
     * flagged isChangeRePath get changeRePath(width) first, and DoodleCacheable items load their
     * data with isBack true. Selected or box-selected selectable items are also drawn with
     * drawAtTheTop. The bitmap is used only for the recycled check.
     */
    fun drawElement(canvas: Canvas, bitmap: Bitmap, list: List<IDoodleItem>, dy: Float, width: Float = 0f) {
        if (bitmap.isRecycled) return
        val sc = canvas.save()
        canvas.translate(0f, dy)
        list.forEach {
            if (settings.isBitmapOptimize) {
                if (it is DoodleItemBase && it.isChangeRePath) {
                    it.changeRePath(width)
                }
            }
            if (it is DoodleCacheable) {
                it.onLoadData(isBack = true, doodleItem = it)
            }
            it.draw(canvas)
            if (it is DoodleSelectableItemBase) {
                if (it.isSelected() || it.isBoxSelect()) {
                    it.drawAtTheTop(canvas)
                }
            }
        }
        canvas.restoreToCount(sc)
    }

    /**
     * 绘制课件和涂鸦，有带重新绘制课件bitmap功能
     *
     * @param translationY 滑动的偏移
     * @param singleHeight 单页高度
     */
    fun drawWithBitmap(doodle: DoodleView, canvas: Canvas, translationY: Float, singleHeight: Float) {
        // Per frame: snapshot the dirty pages, drain the changed items, delete caches of pages
        // flagged empty, group changed items by clean page, then refresh and paint each of the
        // five pages nearest the scroll position.
        val screenWidth = this.pageWidth
        val screenHeight = this.pageHeight
        var widthTemp = intArrayOf(0)
        var heightTemp = intArrayOf(0)
        widthTemp[0] = this.pageWidth.roundToInt()
        heightTemp[0] = this.pageHeight.roundToInt()
        val rotate = this.courseRotate
        // Example: translationY 2500 and singleHeight 1000 give page 2, so pages [2, 1, 3, 0, 4].
        // Negative numbers are skipped below.
        val currentPage = (translationY / singleHeight).toInt()
        // 当前页及上下各两页
        val pages = arrayListOf(currentPage, currentPage - 1, currentPage + 1, currentPage - 2, currentPage + 2)
        val dirtyPageSet = hashSetOf<Int>()
        val updateItems = arrayListOf<IDoodleItem>()
        val tempItemPages = linkedMapOf<Int, ArrayList<IDoodleItem>>()
        val removedPages = linkedMapOf<String, HashSet<Int>>()
        val notHasItemPages = hashSetOf<Int>()

        // Every dirty page is copied, but only the five pages drawn now are cleared; other dirty
        // pages stay marked for later frames.
        synchronized(dirtyPagesLock) {
            dirtyPageSet.addAll(dirtyPages)
            dirtyPages.removeAll(pages)
        }

        // Draining here means each change is painted onto cached pages once. Pages not drawn this
        // frame do not receive it.
        synchronized(canvasItemsLock) {
            updateItems.addAll(canvasItems)
            canvasItems.clear()
        }

        synchronized(pageMapLock) {
            removedPages.putAll(itemPages)
            pageHasItems.filter {
                it.value != true
            }.forEach {
                notHasItemPages.add(it.key)
            }
        }
        clearPages(doodle, notHasItemPages)
        // 遍历有更新的图形 放到 tempItemPages 中
        var timeStart = System.currentTimeMillis()
        // Dirty pages are skipped because their full redraw already includes every page item.
        updateItems.forEach {
            val itemPages = removedPages[it.unionId]
            itemPages?.forEach { page ->
                if (!dirtyPageSet.contains(page)) {
                    val pageItems = tempItemPages[page] ?: arrayListOf<IDoodleItem>()
                    if (!pageItems.contains(it)) {
                        pageItems.add(it)
                    }
                    tempItemPages[page] = pageItems
                }
            }
        }
        var timeEnd = System.currentTimeMillis()
        DoodleLog.iTag("drawTime", "addListTime end:${timeEnd - timeStart}")

        timeStart = timeEnd
        // Both branches come to screenHeight. Example: 1400.4 rounds to 1400, and 0.4 + 1400 gives
        // 1400.4.
        val differHeight = if (screenHeight > heightTemp[0]) {
            (screenHeight - heightTemp[0]) + heightTemp[0]
        } else {
            (heightTemp[0] - (heightTemp[0] - screenHeight))
        }
        synchronized(bitmapLock) {
            pages.forEach { page ->
                if (page >= 0) {
                    refreshPageBitmap(doodle, widthTemp[0], heightTemp[0], page) { drawingBitmap, bitmapCleared ->
                        val bitmap = drawingBitmap.mBitmap ?: return@refreshPageBitmap
                        val itemsInPage = tempItemPages[page]
                        // A fresh bitmap or a dirty page gets a new bitmap with courseware and all
                        // page items, and the old one is recycled once replaced. Otherwise only
                        // the changed items are painted onto the existing bitmap.
                        val isNeedDrawCourse = bitmapCleared || dirtyPageSet.contains(page)
                        if (isNeedDrawCourse) {
                            // 整页重画：课件和该页的全部图形
                            val emptyBitmap = Bitmap.createBitmap(widthTemp[0], heightTemp[0], Bitmap.Config.ARGB_8888)
                            val tempCanvas = Canvas()
                            tempCanvas.setBitmap(emptyBitmap)
                            drawCourseWithRefresh(doodle, tempCanvas, page, rotate, bitmapCleared)
                            drawElement(tempCanvas, emptyBitmap, getPageItems(page), differHeight, screenWidth)
                            // 增量绘制结束 全部更新掉
                            drawingBitmap.mBitmap = emptyBitmap
                            bitmap.recycle()
                        } else if (!itemsInPage.isNullOrEmpty()) {
                            // 只把有更新的图形画上去
                            val bitmapCanvas = Canvas()
                            bitmapCanvas.setBitmap(bitmap)
                            drawElement(bitmapCanvas, bitmap, getPageItems(itemsInPage), differHeight, screenWidth)
                        }
                        val sc = canvas.save()
                        // Places the page relative to the scroll. Example: page 3, singleHeight
                        // 1000, translationY 2500 give 500.
                        canvas.translate(0f, page * singleHeight - translationY)
                        drawingBitmap.draw(canvas)
                        canvas.restoreToCount(sc)
                    }
                }
            }
        }
        timeEnd = System.currentTimeMillis()
        DoodleLog.iTag("drawTime", "drawingBitmapTime end:${timeEnd - timeStart}")
    }

    /**
     * With page < 0, the doodle's translate and scale are applied to the canvas and left there;
     * callers wanting the original matrix must save and restore around this. The neighbouring
     * pages are drawn only when they lie inside the courseware list.
     */
    fun drawCourse(doodle: DoodleView?, canvas: Canvas, page: Int = -1, rotate: Float = courseRotate) {
        doodle ?: return
        if (page < 0) {
            canvas.translate(doodle.allTranX, doodle.allTranY)
            val allScale = doodle.allScale
            canvas.scale(allScale, allScale)
            // 画当前课件页及其上下各一页
            if (courseware.isNotEmpty() && coursePosition < courseware.size) {
                val coursePosition = coursePosition
                val upPosition = coursePosition - 1
                val downPosition = coursePosition + 1
                if (upPosition >= 0) {
                    drawCourseWithRefresh(doodle, canvas, upPosition, rotate)
                }
                drawCourseWithRefresh(doodle, canvas, coursePosition, rotate)
                if (downPosition <= courseware.size - 1) {
                    drawCourseWithRefresh(doodle, canvas, downPosition, rotate)
                }
            }
        } else {
            // 多页加载图，只画一页
            drawCourseWithRefresh(doodle, canvas, page, rotate)
        }
    }

    /**
     * Called with bitmapLock held from drawWithBitmap. If no picture belongs to the page and five
     * exist, the one farthest away is reused; for example, pages {0, 1, 2, 3, 4} and target 6
     * reuse page 0, which refreshBitmap first saves to disk. The callback stores the new bitmap
     * before the listener sees it.
     */
    private fun refreshPageBitmap(doodle: DoodleView, width: Int, height: Int, page: Int, listener: (DrawingBitmap, Boolean) -> Unit) {
        var drawingBitmap: DrawingBitmap? = drawingBitmaps.firstOrNull { it.mPage == page }
        if (drawingBitmap == null) {
            if (drawingBitmaps.size >= 5) {
                // 数量达到上限时复用离目标页最远的bitmap
                drawingBitmap = drawingBitmaps.maxByOrNull { abs(it.mPage - page) }
            }
            if (drawingBitmap == null) {
                // 不存在则新建，page负责存当前page数字
                drawingBitmap = DrawingBitmap(page)
                drawingBitmaps.add(drawingBitmap)
            }
        }
        drawingBitmap.refreshBitmap(doodle, width, height, page) { bitmap, bitmapCleared ->
            val target = drawingBitmap!!
            target.mBitmap = bitmap
            listener.invoke(target, bitmapCleared)
        }
    }
}

/*
 * Renders one page of a paged doodle: it first brings pageBitmap up to date, then draws the page
 * into the shared canvas at its vertical slot, adding paging markers when enabled. A page that is
 * forced or listed in pageList is cleared and fully redrawn, then removed from pageList. A page
 * with pending items in drawPages has them drawn over its existing content, then that entry is
 * removed. Any other page bitmap is left as it is. Width and height are read through Ref holders,
 * so invoke uses the values they hold at call time.
 */
package unnamed

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.utils.ElementManger
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import kotlin.jvm.internal.Ref

class PageDrawFunction(
    private val pageList: HashSet<Int>,
    private val indexPage: Int,
    private val elementManger: ElementManger,
    private val doodle: DoodleView,
    private val downSample: Float,
    private val currY: Float,
    private val widthView: Float,
    private val drawPages: LinkedHashMap<Int, Any?>,
    private val canvas: Canvas,
    private val offsetY: Float,
    private val pageHeight: Float,
    private val width: Ref.IntRef,
    private val height: Ref.IntRef
            ) : Function3<ElementManger.DrawingBitmap, Bitmap, Boolean, Unit> {
    // Wipes an area to transparent before a page is painted into it.
    private val clearPaint = Paint().apply {
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun invoke(

        drawing: ElementManger.DrawingBitmap,
        pageBitmap: Bitmap,
        forceRedraw: Boolean
    ) {
        if (forceRedraw || pageList.contains(indexPage)) {
            val elements = elementManger.collectPageItems(indexPage)

            // With page 3 and downSample 0.5, realY is 1.5, and elements are drawn shifted up by
            // that amount.
            val realY = indexPage * 1.0f * downSample

            val localCanvas = Canvas(pageBitmap)
            // Clearing first keeps stale strokes from a previous render out of the redrawn page.
            localCanvas.drawRect(0f, 0f, pageBitmap.width / 1f, pageBitmap.height / 1f, clearPaint)
            elementManger.drawCourseWithRefresh(doodle, localCanvas, indexPage, widthView, false)
            if (elements.isNotEmpty()) {
                elementManger.drawElement(localCanvas, pageBitmap, elements, -realY, currY)
            }
            pageList.remove(indexPage)
        } else {
            // No clear happens on this path, so these items add to what the bitmap already shows.
            if (drawPages[indexPage] != null) {
                val pageItems = drawPages[indexPage] as ArrayList<IDoodleItem>?
                val elementItems = elementManger.getPageItems(pageItems ?: arrayListOf())
                val realY = indexPage * 1.0f * downSample
                val localCanvas = Canvas(pageBitmap)
                elementManger.drawElement(localCanvas, pageBitmap, elementItems, -realY, currY)
                drawPages.remove(indexPage)
            } else {
                val localCanvas = Canvas(pageBitmap)
                val checkPoint = localCanvas.save()
                val realY = indexPage * 1.0f * downSample
                localCanvas.translate(0f, -realY)
                localCanvas.restoreToCount(checkPoint)
            }
        }
        val checkpointDraw = canvas.save()
        // The slot's top is pageHeight * indexPage - offsetY; with pageHeight 1000, page 2 and
        // offsetY 1500 it lands at y 500.
        canvas.translate(0f, -offsetY + pageHeight * indexPage)
        // The slot is wiped to transparent before the page is painted, so earlier frames do not
        // show through.
        canvas.drawRect(0f, 0f, width.element / 1f, height.element / 1f,clearPaint)
        drawing.draw(canvas)

        // The first and last pages get no paging markers
        if (doodle.settings().isUsePaging && indexPage != 0 && indexPage != elementManger.courseware.size - 1) {
            val pagingBitmap = doodle.settings().pagingBitmap
            val pagingRatioBitmap = doodle.settings().pagingRatioBitmap
            if (pagingBitmap != null && !pagingBitmap.isRecycled) {
                // Drawn at minus half its height, so the marker is centred on the page's top edge.
                canvas.drawBitmap(pagingBitmap, 0f, -(pagingBitmap.height / 2).toFloat(), null)
            }
            if (pagingRatioBitmap != null && !pagingRatioBitmap.isRecycled) {
                // Right-aligned, and offset by pagingBitmap's height when that exists, so both
                // markers share one vertical position.
                canvas.drawBitmap(pagingRatioBitmap, (width.element - pagingRatioBitmap.width).toFloat(), -((pagingBitmap?.height ?: pagingRatioBitmap.height) / 2).toFloat(), null)
            }
        }
        // Restoring undoes the translation so the next page starts from the canvas's original
        // origin.
        canvas.restoreToCount(checkpointDraw)
    }
}

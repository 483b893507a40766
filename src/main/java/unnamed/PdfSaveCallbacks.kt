/*
 * Supplies default PDF save handlers that take a PDFSaveListener but do no work for progress or
 * error events.
 */
package unnamed

import ai.velmerel.kit.data.doodle.DoodleInterface

import android.graphics.Canvas

object PdfSaveCallbacks {

    /**
     * Returns false for every page and leaves the canvas untouched.
     */
    fun onDrawPage(listener: DoodleInterface.PDFSaveListener?, canvas: Canvas, pageIndex: Int): Boolean {
        return false
    }

    fun onPdfSaveProgress(listener: DoodleInterface.PDFSaveListener?, current: Int, total: Int) {
        // default no-op
    }

    fun onPdfSaveError(listener: DoodleInterface.PDFSaveListener?, e: Exception) {
        // default no-op
    }
}

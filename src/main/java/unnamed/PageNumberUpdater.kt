/*
 * A Runnable that stores a page number on the activity and shows it. Mode 0 sets the total page
 * count, and any other mode sets the current page.
 */
package unnamed

import app.cylania.cloudstorage.outclass.pptpreview.PPTPreviewActivity

class PageNumberUpdater(private val activity: PPTPreviewActivity, private val page: Int, private val mode: Int) : Runnable {
    override fun run() { if (mode == 0) { activity.sumPage = page
        activity.binding.outclasspptSumPage.text = "$page"
    } else { activity.currentPage = page; activity.binding.outclasspptCurrentPage.text = "$page" } }
}

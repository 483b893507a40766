/*
 * Callbacks for page changes, download results and panel refreshes; two have empty defaults.
 */
package app.cylania.videoclass

interface IOperateNormalCourseListener {
    fun onPageChanged(page: Int) {

    }

    fun setPageViewContent()

    fun onDownloadSuccess(isSuccess: Boolean)

    fun onNeedRefreshPanel(isNeed: Boolean, index: Int) {}
}

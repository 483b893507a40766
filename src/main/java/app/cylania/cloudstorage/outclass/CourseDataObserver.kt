/*
 * Handles the reply to the course-data query for the detail activity. On success it turns each
 * image URL into a preview item, refreshes the pager and sets the download flag from the resource
 * URL. If the more-menu is open, it rebuilds the menu's buttons. On failure it shows an error
 * toast.
 */
package app.cylania.cloudstorage.outclass

import app.cylania.R
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.module.QueryCourseData

class CourseDataObserver(val activity: OutClassCourseDetailActivity) : BaseObserver<BaseDataEntity<QueryCourseData>>() {
    override fun onSuccess(response: BaseDataEntity<QueryCourseData>?) {
        response?.let {
            activity.also { a ->  // 刷新预览图片列表
                val items = it.response.imgUrls.map { url ->
                    OutClassCourseAdapter.OutClassItemBean(url)
                }
                a.refreshPreviewList(items)
                // Download is offered only when the reply carries a non-empty resource URL; the
                // flag is set before the menu buttons below read it.
                a.showDownload = it.response.resourceUrl.isNotEmpty()
                // 如果有更多菜单可显示，则更新按钮列表
                a.moreDialog?.let { d ->
                    if (d.isShowIng()) {
                        val btns = ArrayList<String>().apply {
                            if (a.showDownload) {
                                add("download")
                            }
                            if ((a.sourceEntry?.sourceId ?: "").isNotEmpty()) {
                                add("saveCloud")
                            }
                            add("downloadList")
                        }
                        d.setBtn(btns)
                    }
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_getcourse_error))
    }
}

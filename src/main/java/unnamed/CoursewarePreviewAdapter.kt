/*
 * Binds each courseware preview page to an item view. It frames the selected page, shows the page
 * number, runs a loading animation while the page image loads and sends clicks on the image to the
 * preview view. CoursewarePreviewView supplies both the selected page and the animator, so the
 * adapter keeps only that view reference.
 */
package unnamed

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.cylania.R
import app.cylania.base.BaseAdapter
import app.cylania.base.ViewHolder
import app.cylania.cloudstorage.outclass.databean.PreviewCourseBean
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.ImageUtils
import app.cylania.videoclass.view.CoursewarePreviewView

class CoursewarePreviewAdapter(private val view: CoursewarePreviewView, context: Context, data: ArrayList<PreviewCourseBean>) : BaseAdapter<PreviewCourseBean>(context, R.layout.item_courseware_preview_view, data) {

    override fun convert(holder: ViewHolder?, source: PreviewCourseBean) {
        // A null holder or a missing image view ends binding with nothing set.
        val contentIv = holder?.getView<ImageView>(R.id.contentIv) ?: return
        val loadingIv = holder.getView<ImageView>(R.id.loadingIv) ?: return
        val numTv = holder.getView<TextView>(R.id.numTv)
        val contentContainerFl = holder.getView<FrameLayout>(R.id.contentContainerFl)
        if (source.isLoaded) {
            // selectedPage counts from 1 while positions count from 0, so position 0 is
            // highlighted when selectedPage is 1. A page that is not yet loaded always gets the
            // plain frame.
            if (view.selectedPage == holder.getPosition() + 1) {
                contentContainerFl.setBackgroundResource(R.drawable.shape_solid_tran_stroke_3664ec_1_corner_4)
            } else {
                contentContainerFl.setBackgroundResource(R.drawable.shape_solid_383838_stroke_636363_1_corner_4)
            }
        } else {
            contentContainerFl.setBackgroundResource(R.drawable.shape_solid_383838_stroke_636363_1_corner_4)
        }
        numTv.text = "${source.index}"
        // The animator is started before the load begins and is handed, still running, to
        // GlidePreviewLoader together with loadingIv and the bean.
        val animator = view.getAnimator(loadingIv)
        animator.start()
        ImageUtils.loadImageAsBitmap(contentIv, source.imageUrl, GlidePreviewLoader(AndroidApiAdapter.getDimens(R.dimen.dp_4).toInt(), animator, loadingIv, source))
        // A new listener is set on every bind, replacing whatever listener the recycled view had
        // before.
        contentIv.setOnClickListener(ItemDeviceClickListener(view, holder, 1, this@CoursewarePreviewAdapter))
    }
}

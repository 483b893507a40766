package app.cylania.cloudstorage.outclass

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.utils.ImageUtils

import com.github.chrisbanes.photoview.PhotoView

import unnamed.GlidePreviewLoader
import unnamed.OutClassPhotoResetListener
import unnamed.PhotoScaleListener

/**
 * Pages of the file preview: one zoomable picture each. A page keeps its zoom while the user
 * pages; the reset button brings it back to the fitted size.
 */
class OutClassCourseAdapter(private val activity: OutClassCourseDetailActivity) :
    RecyclerView.Adapter<OutClassCourseAdapter.Holder>() {

    val itemList = ArrayList<OutClassItemBean>()

    // The same pages, under the names the page and the listeners read them by.
    val list: List<OutClassItemBean>
        get() = itemList
    val items: List<Any?>
        get() = itemList

    /**
     * Replaces all pages. Width and height, the pager's size when the list arrived, go unused: a
     * page fills the pager.
     */
    fun update(list: List<OutClassItemBean>, width: Int, height: Int) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Called with the pager's size once it is laid out; pages are rebound. The size goes unused: a
     * page fills the pager.
     */
    fun setContentWidthAndHeight(width: Int, height: Int) {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // A page fills the pager (ViewPager2 refuses a page of any other size).
        val view = LayoutInflater.from(activity).inflate(R.layout.item_out_class_course, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = itemList[position]
        holder.resetIv.visibility = View.INVISIBLE
        holder.loadingIv.visibility = View.VISIBLE
        holder.photoView.setImageDrawable(null)
        holder.photoView.setOnScaleChangeListener(PhotoScaleListener(this, holder.photoView, position, holder.resetIv))
        holder.resetIv.setOnClickListener(OutClassPhotoResetListener(position, holder.resetIv, this, holder.photoView))
        ImageUtils.loadImageAsBitmap(holder.loadingIv, item.url) { request ->
            GlidePreviewLoader(0, holder.loadingIv, this, holder.photoView).invoke(request)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoView: PhotoView = itemView.findViewById(R.id.photoView)
        val loadingIv: ImageView = itemView.findViewById(R.id.loadingIv)
        val resetIv: ImageView = itemView.findViewById(R.id.resetIv)
    }

    /**
     * One page. Scales are PhotoView scales: the fitted picture is initialScale.
     */
    class OutClassItemBean(
        val url: String,
        val fileName: String = "",
        val fileType: String = ""
    ) {
        var initialScale = 1F
        var currentScale = 1F
        var focusX = 0F
        var focusY = 0F
    }

    companion object {
        /**
         * Zooms the picture to scale around the focus point, kept within the view's scale range.
         */
        fun applyScale(photoView: PhotoView, scale: Float, focusX: Float, focusY: Float) {
            val target = scale.coerceIn(photoView.minimumScale, photoView.maximumScale)
            photoView.setScale(target, focusX, focusY, false)
        }
    }
}

package app.cylania.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.cylania.GlideApp
import app.cylania.R
import app.cylania.widget.floatview.utils.DisplayUtils
import com.github.chrisbanes.photoview.PhotoView
import unnamed.LargerImageClickListener
import unnamed.MultiActionFunction
import unnamed.MultiClickListener

/**
 * Full-size overlay that shows one picture. The picture can be zoomed and rotated, saved to the
 * device, or (when it has a cloud id) saved to the user's cloud disk through the callback. A tap on
 * the background closes it.
 */
class ViewLargerImageLayout(context: Context) : FrameLayout(context) {

    fun interface IImageLayoutCallBack {
        fun onSave(sourceId: String)
    }

    val imageView = PhotoView(context)

    var imageId = ""

    var callback: IImageLayoutCallBack? = null

    var mBitmap: Bitmap? = null

    private val saveCloudView = ImageView(context)

    init {
        setBackgroundColor(Color.BLACK)
        isClickable = true
        setOnClickListener(LargerImageClickListener(this, 1))
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val size = DisplayUtils.dp2px(context, 40f)
        val margin = DisplayUtils.dp2px(context, 12f)
        val toolbar = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        fun addTool(view: ImageView, iconRes: Int, listener: OnClickListener) {
            view.setImageResource(iconRes)
            view.setOnClickListener(listener)
            toolbar.addView(view, LinearLayout.LayoutParams(size, size).apply { marginStart = margin })
        }
        addTool(ImageView(context), R.drawable.ic_view_larger_image_rotate, LargerImageClickListener(this, 2))
        addTool(saveCloudView, R.drawable.ic_larger_image_save_cloud, LargerImageClickListener(this, 3))
        addTool(ImageView(context), R.drawable.ic_view_larger_image_download, MultiClickListener(14, this, context))
        addView(toolbar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END).apply {
            setMargins(margin, margin, margin, margin)
        })
    }

    fun setIImageLayoutCallBack(callBack: IImageLayoutCallBack?) {
        callback = callBack
    }

    /**
     * url is the picture's cloud id (empty or null: it cannot be saved to the cloud disk),
     * resourceUrl where it is downloaded from.
     */
    fun loadPhoto(url: String?, fileName: String?, resourceUrl: String?) {
        imageId = url ?: ""
        mBitmap = null
        imageView.rotation = 0f
        imageView.setRotationTo(0f)
        imageView.contentDescription = fileName
        saveCloudView.visibility = if (imageId.isEmpty()) View.GONE else View.VISIBLE
        visibility = View.VISIBLE
        val request = GlideApp.with(context).asBitmap().load(resourceUrl)
        MultiActionFunction(this, 1).invoke(request)
        request.into(imageView)
    }

    /**
     * Hides the overlay and drops the picture.
     */
    fun clearPhoto() {
        GlideApp.with(context).clear(imageView)
        imageView.setImageDrawable(null)
        mBitmap = null
        imageId = ""
        visibility = View.GONE
    }
}

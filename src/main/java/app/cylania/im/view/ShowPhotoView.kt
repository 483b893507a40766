package app.cylania.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.cylania.databinding.LayoutShowPhotoViewBinding
import app.cylania.utils.ImageUtils

import com.github.chrisbanes.photoview.PhotoView

import unnamed.LambdaDispatcher
import unnamed.LongClickDispatcher
import unnamed.PhotoViewClickListener

/**
 * A chat photo shown large in class: zoomable, rotatable with its button, closed by a tap, and
 * saved to the gallery from a long press.
 */
class ShowPhotoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutShowPhotoViewBinding.inflate(LayoutInflater.from(context), this, true)

    val photoView: PhotoView
        get() = binding.photoView

    val loadingView: LoadingView
        get() = binding.loadingView

    init {
        binding.ibRotate.setOnClickListener(PhotoViewClickListener(this, 2))
        binding.photoView.setOnClickListener(PhotoViewClickListener(this, 0))
        binding.photoView.setOnLongClickListener(LongClickDispatcher(2, context, this))
    }

    /**
     * Shows the photo at pathName (a file path or URL), with the loading circle until it arrives.
     */
    fun loadPhotoView(pathName: String?) {
        visibility = VISIBLE
        binding.photoView.setRotationTo(0F)
        binding.loadingView.showLoading()
        ImageUtils.loadImageAsBitmap(binding.photoView, pathName, LambdaDispatcher(this, 25))
    }

    fun clearPhoto() {
        binding.loadingView.dismiss()
        binding.photoView.setImageDrawable(null)
        binding.photoView.setRotationTo(0F)
        visibility = GONE
    }
}

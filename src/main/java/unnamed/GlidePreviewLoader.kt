/*
 * Sets up a Glide bitmap request that arrives as an untyped argument. Which setup it applies
 * depends on the constructor used. The preview constructor stores mode 0 with an ObjectAnimator
 * and a PreviewCourseBean. The photo constructor stores mode 1 with a PhotoView and an
 * OutClassCourseAdapter, in the same extra and bean fields. invoke casts those fields back to the
 * types its mode expects, so the stored mode must always match the stored objects.
 */
package unnamed

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.widget.ImageView
import app.cylania.GlideRequest
import app.cylania.R
import app.cylania.cloudstorage.outclass.OutClassCourseAdapter
import app.cylania.cloudstorage.outclass.OutClassLoadPhotoListener
import app.cylania.cloudstorage.outclass.databean.PreviewCourseBean
import app.cylania.videoclass.view.CoursewarePreviewAdapterListener
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView

/**
 * Configures a Glide request for a courseware preview (mode 0) or a full-size photo (mode 1).
 */
internal class GlidePreviewLoader private constructor(
    private val mode: Int,
    private val radius: Int,
    private val imageView: ImageView,
    private val extra: Any, // ObjectAnimator / PhotoView
    private val bean: Any // PreviewCourseBean / OutClassCourseAdapter
) : Function1<Any?, Unit> {

    /**
     * Mode 0: radius rounds the corners, and the animator and bean go to the load listener.
     */
    constructor(radius: Int, animator: ObjectAnimator, imageView: ImageView, courseBean: PreviewCourseBean) :
            this(0, radius, imageView, animator, courseBean)

    /**
     * Mode 1: radius is only passed on to OutClassLoadPhotoListener, and this branch adds no
     * rounding transform.
     */
    constructor(radius: Int, imageView: ImageView, adapter: OutClassCourseAdapter, bigImage: PhotoView) :
            this(1, radius, imageView, bigImage, adapter)

    override fun invoke(arg: Any?) {
        // The argument must be a GlideRequest; any other type throws ClassCastException here, and
        // the Bitmap type parameter is not checked.
        @Suppress("UNCHECKED_CAST")
        val request = arg as GlideRequest<Bitmap>
        when (mode) {
            0 -> {
                val animator = extra as ObjectAnimator
                val courseBean = bean as PreviewCourseBean
                // RoundedCorners takes the radius in pixels, so a radius of 8 gives 8-pixel
                // corners on the decoded bitmap.
                request.transform(RoundedCorners(radius))
                request.error(R.drawable.video_tools_photo_disabled)
                request.fallback(R.drawable.video_tools_photo_disabled)
                // Glide adds no transition of its own, so the animation is left to the listener.
                request.dontAnimate()
                // Passing false keeps the memory cache in use for repeat loads.
                request.skipMemoryCache(false)
                // The listener gets the animator, the target view and the bean, so it can act when
                // the load succeeds or fails.
                request.addListener(CoursewarePreviewAdapterListener(animator, imageView, courseBean))
            }
            else -> {
                val bigImage = extra as PhotoView
                val adapter = bean as OutClassCourseAdapter
                // SIZE_ORIGINAL on both sides decodes at the image's full pixel size instead of
                // the view's size.
                request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 4000x3000 photo
                // needs about 24 MB instead of 48 MB.
                request.format(DecodeFormat.PREFER_RGB_565)
                request.skipMemoryCache(false)
                // One drawable serves as the placeholder while loading, the image on error, and
                // the fallback for a null model.
                request.placeholder(R.drawable.video_tools_photo_disabled)
                request.error(R.drawable.video_tools_photo_disabled)
                request.fallback(R.drawable.video_tools_photo_disabled)
                request.addListener(OutClassLoadPhotoListener(radius, imageView, adapter, bigImage))
            }
        }
    }
}

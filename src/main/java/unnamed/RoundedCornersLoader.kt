/*
 * Applies rounded corners to a Glide request for the given image view: a 4dp radius in mode 0 and
 * 5dp otherwise, converted to pixels with the view's context.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.cylania.GlideRequest
import app.cylania.widget.floatview.utils.DisplayUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class RoundedCornersLoader(private val imageView: ImageView, private val mode: Int) : Function1<GlideRequest<Drawable?>, Unit?> {
    override fun invoke(option: GlideRequest<Drawable?>): Unit? {
        when (mode) {
            0 -> {
                option.transform(RoundedCorners(DisplayUtils.dp2px(imageView.context, 4f)))
                // The return value differs by mode, Unit here and null in the other branch, though
                // both branches apply the transform.
                return Unit
            }

            else -> {
                option.transform(RoundedCorners(DisplayUtils.dp2px(imageView.context, 5f)))
                return null
            }
        }
    }
}

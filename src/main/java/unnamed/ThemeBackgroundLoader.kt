/*
 * Adjusts a Glide request in two ways. A non-null drawable becomes the error image, and a nonzero
 * radius adds rounded corners after converting from dp to pixels against the view. A null drawable
 * or a zero radius leaves that part of the request unchanged.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import app.cylania.GlideRequest
import app.cylania.utils.AndroidHelper
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ThemeBackgroundLoader(
    private val drawable: Drawable?,
    private val radius: Int,
    private val view: View,
) : Function1<GlideRequest<Drawable>, Unit> {
    override fun invoke(request: GlideRequest<Drawable>) {
        if (drawable != null) {
            request.error(drawable)
        }
        if (radius != 0) {
            request.transform(RoundedCorners(AndroidHelper.dp2px(view, radius.toFloat())))
        }
    }
}

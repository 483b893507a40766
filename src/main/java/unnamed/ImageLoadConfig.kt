package unnamed

import android.graphics.drawable.Drawable
import app.cylania.R
import app.cylania.GlideRequest

/**
 * Kind 15: options of the avatar on the Mine page: the default avatar shows while loading, on
 * error and for a missing url.
 */
class ImageLoadConfig(private val kind: Int) : (GlideRequest<Drawable>) -> Any? {
    override fun invoke(request: GlideRequest<Drawable>): Any? {
        request.placeholder(R.drawable.default_avatar)
        request.error(R.drawable.default_avatar)
        request.fallback(R.drawable.default_avatar)
        return Unit
    }
}

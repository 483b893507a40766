/*
 * Glide target that puts the loaded drawable onto a view's background rather than into an image
 * view. A failed load replaces the background only when an error drawable is supplied; otherwise
 * the previous background stays.
 */
package app.cylania.ext

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ThemeBackgroundSimpleTarget(val view: View) : CustomTarget<Drawable>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        errorDrawable?.let { view.background = it }
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        view.background = resource
    }

    /**
     * The background is reset to the placeholder when the load is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        view.background = placeholder
    }
}

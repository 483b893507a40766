/*
 * Wraps a bitmap drawable so that a listener hears each bounds change after the base class has
 * handled it.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable

/**
 * 监听BitmapDrawable的onBoundsChange
 */
 class BoundsChangeBitmapDrawable(resources: Resources, bitmap: Bitmap) : BitmapDrawable(resources, bitmap) {

    var boundsListener: ((Rect) -> Unit)? = null

    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // copyBounds gives the listener its own Rect instance.
        boundsListener?.invoke(copyBounds())
    }

}

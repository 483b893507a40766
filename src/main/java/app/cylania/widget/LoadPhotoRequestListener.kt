package app.cylania.widget

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Keeps the loaded bitmap on the layout so it can be saved; a failed load leaves none. Glide still
 * shows the result itself (both methods return false).
 */
class LoadPhotoRequestListener(private val layout: ViewLargerImageLayout) : RequestListener<Bitmap> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        layout.mBitmap = null
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        layout.mBitmap = resource
        return false
    }
}

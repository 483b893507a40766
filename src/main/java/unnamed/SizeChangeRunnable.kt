/*
 * Resizes the slide preview web view so that it keeps the slide's width-to-height ratio within the
 * space the view has now. It does nothing when either size is zero or negative, or when the view's
 * layout params are not LinearLayout ones.
 */
package unnamed

import android.view.Gravity
import android.widget.LinearLayout
import app.cylania.cloudstorage.outclass.pptpreview.PPTPreviewActivity

/**
 * The previewed slides reported their size: the web view is fitted to the slide ratio inside the
 * space it has, centred.
 */
class SizeChangeRunnable(
    private val width: Int,
    private val height: Int,
    private val kind: Int,
    private val activity: PPTPreviewActivity
) : Runnable {
    override fun run() {
        val webView = activity.binding.outclassPPTWebView
        val viewWidth = webView.width
        val viewHeight = webView.height
        // The web view must already be laid out. A zero slide height would also make the ratio
        // below infinite.
        if (width <= 0 || height <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return
        }
        val ratio = width.toFloat() / height
        val params = webView.layoutParams as? LinearLayout.LayoutParams ?: return
        // The side that is too wide for the slide is shrunk. For a 16×9 slide (ratio 1.78) in a
        // 1000×500 view, 2.0 > 1.78 gives 888×500. In an 800×800 view it gives 800×450.
        if (viewWidth.toFloat() / viewHeight > ratio) {
            params.width = (viewHeight * ratio).toInt()
            params.height = viewHeight
        } else {
            params.width = viewWidth
            params.height = (viewWidth / ratio).toInt()
        }
        // A weight of 0 stops the LinearLayout from stretching the computed size with leftover
        // space.
        params.weight = 0f
        params.gravity = Gravity.CENTER_HORIZONTAL
        webView.layoutParams = params
    }
}

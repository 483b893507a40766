/*
 * Runs one of two actions for a BridgeWebView, chosen by kind. Kind 0 builds a JurisdictionDialog
 * with the view's context, and any other kind saves the view's cached bitmap after scaling and
 * shows a toast with the result.
 */
package unnamed

import android.graphics.Bitmap
import app.cylania.R
import app.cylania.utils.BitmapUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.createScaledBitmap
import app.cylania.utils.getCacheBitmap
import app.cylania.widget.JurisdictionDialog
import app.cylania.widget.webview.BridgeWebView

class BridgeWebViewAction(private val webView: BridgeWebView, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> JurisdictionDialog(webView.context, R.style.BaseDialog)
            else -> {
                val currentBitmap: Bitmap? = webView.getCacheBitmap()
                if (currentBitmap == null) {
                    ToastUtils.show(webView.context.getString(R.string.save_wechat_pic_failed))
                } else if (BitmapUtils.savePic(currentBitmap.createScaledBitmap(0.5f), webView.context)) {
                    ToastUtils.show(webView.context.getString(R.string.save_picture_at))
                } else {
                    ToastUtils.show(webView.context.getString(R.string.save_wechat_pic_failed))
                }
                // Returns Unit so that both branches give invoke a non-null Any.
                Unit
            }
        }
    }
}

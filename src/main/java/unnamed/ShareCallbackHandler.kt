/*
 * Handles two callbacks whose meaning depends on what was passed at construction: a loaded bitmap
 * is forwarded to a YCKCommondParse target, and a chosen share item is handled through a
 * GeneralWebViewActivity target. The bean and webview fields are cast to different types on each
 * path, so an instance only works for the callback its arguments were built for.
 */
package unnamed

import ai.velmerel.kit.data.doodle.YCKCommondParse
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider
import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import app.cylania.R
import app.cylania.utils.AndroidHelper
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.ToastUtils
import app.cylania.widget.ShareBottomSheetDialog
import app.cylania.workspace.ui.GeneralWebViewActivity
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * 分享相关回调：图片加载完成回调（onBitmapGet）；
 * 分享渠道选择回调（onShare）：1、2 异步分享，3 复制链接，4 系统分享。
 */
class ShareCallbackHandler(
    private val target: Any,
    private val url: String?,
    private val bean: Serializable,
    private val webview: Any,
) : ShareBottomSheetDialog.OnShareCallback, ImageProvider.LoadListener {

     /**
      * A mismatched argument throws ClassCastException; on this path bean must be a ByteArray and
      * webview an IDoodleItem.
      */
     override fun onBitmapGet(bitmap: Bitmap?) {
                (target as YCKCommondParse).onSyncImgReceived(
                    url,
                    bean as ByteArray,
                    webview as IDoodleItem,
                    bitmap
                )
    }

     override fun onShare(item: ShareBottomSheetDialog.ShareItem) {
         (target as GeneralWebViewActivity).run {
             when (item.type) {
                 3 -> {
                     // url!! throws NullPointerException for a null url in both the copy and the
                     // system-share cases.
                     ClipBoardUtils.copyClipData("link", url!!)
                     ToastUtils.show(getString(R.string.trial_class_copy_ok))
                 }

                 4 -> {
                     AndroidHelper.shareText(
                         this,
                         url!!,
                         "share link"
                     )
                 }

                 1 -> {
                     // Types 1 and 2 launch the same coroutine in the activity's lifecycleScope,
                     // so it is cancelled when the activity is destroyed; item carries the type on
                     // to it.
                     lifecycleScope.launch(
                         block = WxShareWebCoroutine(
                             url, bean as String, item, this, webview as String
                         )
                     )
                 }

                 2 -> {
                     lifecycleScope.launch(
                         block = WxShareWebCoroutine(
                             url, bean as String, item, this, webview as String
                         )
                     )
                 }
                 else -> {}
             }
         }

    }

}

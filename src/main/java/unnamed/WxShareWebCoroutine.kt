package unnamed

import app.cylania.utils.LogUtils
import app.cylania.wechat.WechatScene
import app.cylania.wechat.WechatUtils
import app.cylania.widget.ShareBottomSheetDialog
import app.cylania.workspace.ui.GeneralWebViewActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the thumbnail off the main thread, then shares the page to WeChat.
class WxShareWebCoroutine(
    private val link: String?,
    private val title: String?,
    private val item: ShareBottomSheetDialog.ShareItem,
    private val activity: GeneralWebViewActivity,
    private val imgUrl: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The fetch runs on the IO dispatcher while this coroutine suspends, and thumbData may be
        // null.
        val thumbData = withContext(
            Dispatchers.IO,
            ShareBitmapFetcher(activity, imgUrl)
        )
        LogUtils.i("GeneralWebViewActivity", "wxShareWeb thumbData.size: " + thumbData?.size)
        // Item type 1 shares to a chat session, and any other type goes to Timeline.
        val scene =
            if (item.type == 1) WechatScene.Session else WechatScene.Timeline
        // A null link or title throws NullPointerException before anything is shared. The title
        // also serves as the description.
        WechatUtils.wxShareWeb(
            scene = scene,
            title = title!!,
            desc = title!!,
            thumbData = thumbData,
            webUrl = link!!,
            callback = WxShareCallback(activity)
        )
    }
}

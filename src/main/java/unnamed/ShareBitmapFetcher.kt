/*
 * Loads url as a bitmap through Glide, blocking on the request, and returns it converted with
 * toByteArray(80). Any failure is logged and yields null; invoke lets the fetcher run as a
 * coroutine block.
 */
package unnamed

import app.cylania.GlideApp
import app.cylania.utils.LogUtils
import app.cylania.utils.toByteArray
import app.cylania.workspace.ui.GeneralWebViewActivity

import kotlinx.coroutines.CoroutineScope

class ShareBitmapFetcher(
    private val activity: GeneralWebViewActivity,
    private val url: String
) : suspend CoroutineScope.() -> ByteArray? {
    override suspend fun invoke(scope: CoroutineScope): ByteArray? = fetch()

    suspend fun fetch(): ByteArray? = runCatching { GlideApp.with(activity).asBitmap().load(url).submit().get() }
        .onFailure { LogUtils.e("GeneralWebViewActivity", "wxShareWeb get bitmap error: $it") }.getOrNull()?.toByteArray(80)
}

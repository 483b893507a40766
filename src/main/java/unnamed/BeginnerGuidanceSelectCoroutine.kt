package unnamed

import app.cylania.account.guide.BeginnerGuidanceActivity
import app.cylania.utils.LogUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the identity picked on the first guide page to the server. A failure is only logged; the
 * guide goes on either way.
 */
class BeginnerGuidanceSelectCoroutine(
    private val activity: BeginnerGuidanceActivity,
    private val identity: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            activity.api.beginnerGuidanceSelectIdentity(mapOf("identity" to identity))
        }.exceptionOrNull()?.let {
            LogUtils.e("BeginnerGuidanceActivity", "selectIdentity error: ${it.message}")
        }
    }
}

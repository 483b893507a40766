package unnamed

import app.cylania.home.HomeActivity
import app.cylania.utils.ImageResourcesUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Started by HomeActivity in its lifecycle scope: syncs the server's image and audio resources
 * (ImageResourcesUtils.startSync) with the home screen as context.
 */
class HomeImageSyncCoroutine(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ImageResourcesUtils.startSync(activity)
    }
}

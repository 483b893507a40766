package unnamed

import app.cylania.home.HomeActivity
import app.cylania.utils.ImageResourcesUtils

/**
 * Starts image resource syncing for the home activity.
 */
suspend fun syncHomeImages(activity: HomeActivity) {
    ImageResourcesUtils.startSync(activity)
}

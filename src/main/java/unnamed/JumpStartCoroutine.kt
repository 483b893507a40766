/*
 * Suspending extension that starts image resource syncing for the jump activity.
 */
package unnamed

import app.cylania.jump.JumpActivity
import app.cylania.utils.ImageResourcesUtils

suspend fun JumpActivity.startImageSync() {
    ImageResourcesUtils.startSync(this)

}

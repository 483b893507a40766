/*
 * Default IDoodleListener bodies: each touch change is stored in the shared ConstantUtils.isTouch
 * flag, and sync status is ignored.
 */
package app.cylania.videoclass.module

import ai.velmerel.kit.data.doodle.IDoodleListener
import app.cylania.ConstantUtils

interface IDoodleWrapperListener : IDoodleListener {
    override fun onTouch(touch: Boolean) {
        ConstantUtils.isTouch = touch
    }

    override fun onSyncStatusChanged(status: Int) {
    }
}

/*
 * Asks the presenter to apply a video control type; on success ClassConfigManager stores it,
 * otherwise the title bar is reset to the stored type.
 */
package app.cylania.videoclass.activity

import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.presenter.ClassPresenter

suspend fun VideoAroundClassActivity.ControlVideoCoroutine(controlVideoType: ControlVideoType) {
    (presenter as ClassPresenter).controlVideo(controlVideoType, ClassConfigManager.sessionId) {
        if (it) {
            ClassConfigManager.controlVideoType = controlVideoType
        } else {
            titleManager?.checkControlVideoType(ClassConfigManager.controlVideoType)
        }
    }
}

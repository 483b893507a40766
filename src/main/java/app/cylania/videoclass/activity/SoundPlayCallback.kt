/*
 * Routes reward sound and cup animation events to the activity. A sound start goes to the activity
 * with its code, a sound end does nothing, and a chosen cup animation preview is sent through the
 * class presenter with the session id and the random flag.
 */
package app.cylania.videoclass.activity

import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.reward.OnSoundPlayCallback
import app.cylania.widget.dialog.common.setting.PreviewData

internal class SoundPlayCallback(
    private val activity: VideoAroundClassActivity,
) : OnSoundPlayCallback {
    override fun startSoundPlay(code: Int) {
        activity.onStartSoundPlay(code)
    }

    override fun endSoundPlay() {

    }

    override fun cupAnimationStyle(previewData: PreviewData) {
        (activity.presenter as ClassPresenter).switchPreviewStyle(
            ClassConfigManager.sessionId,
            previewData.cupAnimationId,
            ClassConfigManager.isCupAnimationRandom,
            activity
        )
    }
}

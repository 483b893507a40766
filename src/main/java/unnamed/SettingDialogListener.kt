/*
 * Callbacks that change a SettingDialog's click flags and preview selection through its scope,
 * with type choosing the effect.
 */
package unnamed

import android.view.View

import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.common.SettingDialog

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * One object plays two roles. As an RxAction, types 1–4 re-enable one control. As an item listener, type 0 offsets the position.
 */
class SettingDialogListener(val dialog: SettingDialog, val type: Int) :
    BaseQuickAdapter.OnItemClickListener, RxTimer.RxAction {

    /**
     * Types outside 1 to 4, including 0, do nothing here, and the timer's number is not used.
     */
    override fun action(number: Long) {
        with(dialog) {
            when (type) {
                1 -> {
                    micClickEnabled = true }
                2 -> {
                    camClickEnabled = true }
                3 -> {
                    // The speaker switch is reported for the current user before the speaker
                    // control is re-enabled; a null settingCallback skips the report, but the
                    // control is still re-enabled.
                    settingCallback?.setSwitchSpeaker(NeuApiUtils.getInstance().getMySelfUId(), selfUserData)
                    speakerClickEnabled = true }
                4 -> {
                    mirClickEnabled = true }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        with(dialog) {
            when (type) {
                0 -> {
                    // Clicks are ignored while isCupAnimationRandom is set; for type 0, position 2
                    // selects preview 6.
                    if (!ClassConfigManager.isCupAnimationRandom) {
                        updatePreviewSelection(position + 4, true)
                    } }
                else -> {
                    if (!ClassConfigManager.isCupAnimationRandom) {
                        updatePreviewSelection(position, true)
                    } }
            }
        }
    }
}

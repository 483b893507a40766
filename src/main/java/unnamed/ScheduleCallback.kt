/*
 * Handles two results for ScheduleFragment, chosen by mode. Mode 0 follows a refused camera or
 * audio permission with a dialog that offers to open settings. Any other mode opens the recorded
 * class in CloudPlayingActivity. For playback, the Classroom's watermark settings go to
 * ClassConfigManager before the activity starts, and everything else travels as intent extras.
 */
package unnamed

import android.content.Intent
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.cloudstorage.outclass.CloudPlayingActivity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.ui.ScheduleFragment
import app.cylania.course.ui.ScheduleFragmentMyOnDialogListener
import app.cylania.videoclass.module.Classroom

class ScheduleCallback(private val fragment: ScheduleFragment, private val mode: Int) : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        when (mode) {
            0 -> {
                // 权限被拒绝：提示去设置中开启
                fragment.onComplete()
                val noticeContent = fragment.getString(R.string.camera_and_audio_permission)
                // The dialog is shown first; its text, button label and listener are set on it
                // afterwards.
                fragment.jurisdictionDialog.show()
                fragment.jurisdictionDialog.setContentView(noticeContent)
                fragment.jurisdictionDialog.setSureView(fragment.getString(R.string.go_setting))
                fragment.jurisdictionDialog.setOnDialogListener(ScheduleFragmentMyOnDialogListener(fragment))
            }
            else -> {
                // 打开课堂回放
                val classroom = any as Classroom
                // any must be a Classroom in this mode, or the cast above throws.
                ClassConfigManager.setWatermarkConfigure(
                    classroom.isShowWatermark,
                    classroom.watermarkValue,
                    classroom.watermarkOpacity,
                    classroom.watermarkWordSizePad,
                    classroom.watermarkWordSizePhone,
                    classroom.watermarkDynamicSpeed
                )
                val intent = Intent(fragment.context, CloudPlayingActivity::class.java)
                // The player type extra marks this launch as a playback.
                intent.putExtra(ConstantUtils.SP_PLAYER_TYPE, ConstantUtils.SP_PLAYBACK_PLAYERTYPE)
                intent.putExtra("play_file_name", classroom.title)
                intent.putExtra("play_url", classroom.playbackUrl)
                intent.putExtra("play_web_url", classroom.playerPlaybackUrl)
                intent.putExtra("play_record", true)
                // play_show_watermark is set to true for every classroom;
                // classroom.isShowWatermark goes only to ClassConfigManager above.
                intent.putExtra("play_show_watermark", true)
                intent.putExtra("play_is_disable_browser", classroom.disableBrowser)
                // The fragment must be attached to its host here, since both fragment.context and
                // startActivity depend on it.
                fragment.startActivity(intent)
            }
        }
    }
}

/*
 * Relays each action chosen in the class settings dialog either to the video-class activity or to
 * its presenter, which is cast to ClassPresenter. Camera, mic, speaker and view changes call
 * activity methods directly. Changes that affect the whole room go through the presenter, usually
 * with the session id from ClassConfigManager. Apart from the activity reference, the class holds
 * no state of its own; the tag getter works out a short log name whenever the shared map has no
 * entry for it.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap
import androidx.lifecycle.lifecycleScope
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.widget.dialog.common.SettingDialog
import app.cylania.widget.dialog.common.setting.PreviewData
import kotlinx.coroutines.launch
import unnamed.TagCache

class VideoAroundClassSettingCallback(private val activity: VideoAroundClassActivity): SettingDialog.OnSettingCallback {
    // Log tag: simple name of the activity, cached in the SDK's shared tag map
    private val tag: String
        get() {
            val name = VideoAroundClassActivity::class.java.name
            // The shared map is wiped once it holds more than 20000 entries, so the lookup below
            // can miss again and recompute.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var result = concurrentHashMap[name]
            if (result == null) {
                val lastDot = name.lastIndexOf(".")
                // The dollar search starts at the last dot, so only a nested-class suffix is cut
                // off. For app.cylania.videoclass.activity.VideoAroundClassActivity, firstDollar
                // is -1 and the substring runs from lastDot + 1 to the end, giving
                // VideoAroundClassActivity.
                val firstDollar = name.indexOf("\$", if (lastDot < 0) 0 else lastDot)
                result = if (lastDot <= 0 && firstDollar <= 0) {
                    name
                } else {
                    name.substring(if (lastDot < 0) 0 else lastDot + 1, if (firstDollar < 0) name.length else firstDollar)
                }
                TagCache.putTag(name, "clazzName", result, "tag", name, result)
            }
            return result!!
        }

    override fun setSwitchCam() {
        activity.requestVideoDevices()
    }

    override fun setSwitchSpeaker(uId: Long, userData: UserData?) {
        // Passes false, whereas the system-load click handler for button type 9 passes true.
        activity.toggleSpeaker(false)
    }

    /**
     * Front and back both call the same activity method; only cameraCharacteristics tells them
     * apart.
     */
    override fun setDeviceFront(uId: Long, userData: UserData?, cameraCharacteristics: Int) {
        activity.setSwitchCameraBackOrForth(uId, userData, cameraCharacteristics)
    }

    override fun setDeviceBack(uId: Long, userData: UserData?, cameraCharacteristics: Int) {
        activity.setSwitchCameraBackOrForth(uId, userData, cameraCharacteristics)
    }

    override fun setSwitchMir(uId: Long, userData: UserData?) {
        activity.toggleCameraMirror()
    }

    override fun setLock() {
        (activity.presenter as ClassPresenter).setLockScreen(activity)
    }

    override fun setSwitchMic() {
        activity.loadMyMic()
    }

    override fun startSoundPlay() {
        activity.onStartSoundPlay(-1)
    }

    /**
     * The boolean is sent as 1 for open and 0 for closed.
     */
    override fun setOpenMicState(isOpen: Boolean) {
        (activity.presenter as ClassPresenter).changeAllMicOpen(ClassConfigManager.sessionId, if (isOpen) 1 else 0, activity)
    }

    /**
     * The flag is read from the is_show_hand preference at call time, since this callback receives
     * no value from the dialog.
     */
    override fun setShowHand() {
        (activity.presenter  as ClassPresenter).setRaiseHandAnimation(
            NewSpUtils.getBoolean("is_show_hand"), activity)
    }

    override fun cupAnimationStyle(previewData: PreviewData) {
        (activity.presenter as ClassPresenter).switchPreviewStyle(
            ClassConfigManager.sessionId,
            previewData.cupAnimationId,
            ClassConfigManager.isCupAnimationRandom,
            activity
        )
    }

    override fun setHostOnly() {
        // The value logged and sent is whatever ClassConfigManager holds when the dialog calls
        // this.
        LogUtils.i(tag, "setHostOnly=%d", ClassConfigManager.hostOnly)
        (activity.presenter  as ClassPresenter).setHostOnly(ClassConfigManager.hostOnly, activity)
    }

    override fun setShowOnlyTeacher() {
        // Both view-mode callbacks trigger the same layout refresh and pass it nothing.
        activity.binding.videoShowLayout.refreshLowerMode()
    }

    override fun setShowAllVideo() {
        activity.binding.videoShowLayout.refreshLowerMode()
    }

    /**
     * No action is taken when sound playback ends.
     */
    override fun endSoundPlay() {
    }

    override fun onDefaultCameraState(toggle: Boolean) {
        activity.requestChangeDefaultDevice(activity.cameraDeviceCode, if(toggle) 1 else 0)
    }

    override fun onDefaultMicState(toggle: Boolean) {
        activity.requestChangeDefaultDevice(activity.DEVICE_TYPE_MIC, if(toggle) 1 else 0)
    }

    override fun reminderMsgTypes(list: List<String>) {
        // Runs in the activity's lifecycleScope, so the call is cancelled once the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            (activity.presenter as ClassPresenter).reminderMsgTypes(list)
        }
    }

    override fun onControlVideo(controlVideoType: ControlVideoType) {
        activity.lifecycleScope.launch {
            (activity.presenter as ClassPresenter).pauseOrPlayVideo(
                ClassConfigManager.sessionId,
                controlVideoType,
                activity
            )
        }
    }
}

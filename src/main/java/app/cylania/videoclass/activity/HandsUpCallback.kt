/*
 * Relays hand-up list actions to the activity. The microphone action flips the user's isOpenMic
 * before passing the user on, and the platform action requests the opposite of isPlatForm.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.module.UserData
import app.cylania.widget.dialog.common.HandsUpListDialog

class HandsUpCallback(private val activity: VideoAroundClassActivity): HandsUpListDialog.HandsUpListCallback {
    override fun onBlackboardChange(data: UserData) {
        activity.onHandUpBlackboard(data)
    }

    override fun onMicrophoneChange(data: UserData) {
        data.isOpenMic = !data.isOpenMic
        activity.onMicrophone(data)
    }

    override fun onShowExchangeList(data: UserData) {
        activity.givePlatformToUser(data, !data.isPlatForm)
    }

}

package unnamed

import app.cylania.base.NeukoEnvironment
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.view.timer.RxTimer

/**
 * Kind 1: the environment switch is done; hands the completion on to the caller's callback.
 * Kind 4: a second after the native PPT video player opened, the PPT page of window `extra` (wid)
 * is told that its media now plays natively.
 */
class ModeChangeCallback(private val kind: Int, private val target: Any, private val extra: Any?) :
    NeukoEnvironment.ICallBack, RxTimer.RxAction {

    override fun onComplete() {
        (extra as NeukoEnvironment.ICallBack?)?.onComplete()
    }

    override fun action(number: Long) {
        val fragment = target as VideoClassFragment
        fragment.courseViewMap[extra as Long]?.x5WebView?.sendPPTCmdOfMediaCmd("MEDIA_SWITCH", true)
    }
}

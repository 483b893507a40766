package unnamed

import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.view.timer.RxTimer

/**
 * One second after the member list was asked for: a classroom still in the foreground tells the
 * others so, once.
 */
class SignalTimerTask(private val activity: VideoAroundClassActivity) : RxTimer.RxAction {
    override fun action(number: Long) {
        if (activity.needSendForegroundSignal && !activity.mIsBackground) {
            activity.needSendForegroundSignal = false
            SingnalSendHandler.instance.sendAppStateForeground(NeuApiUtils.instance.mySelfUId)
        }
    }
}

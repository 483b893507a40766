/*
 * Timer action for a multiparty join that timed out. If a retry flag is set, it clears the flag,
 * logs the timeout and reports the call ended with code 666670 to the listener.
 */
package unnamed

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.ClassSessionManager
import app.cylania.videoclass.view.timer.RxTimer

class JoinTimeoutAction(private val manager: ClassSessionManager, private val mediaId: Long, private val roomId: Long) :
    RxTimer.RxAction {

    override fun action(tick: Long) {
        manager.apply {
            if (mIsReTry) {
                mIsReTry = false
                LogUtils.e(tag, "SDK joinMultiparty() 30S timeout")
                stateChangeListener?.onCallEnd(mediaId, roomId, 666670, "SDK joinMultiparty() 30S timeout")
            }
            // The timer is cancelled and dropped whether or not the retry flag was set, so only
            // the first tick acts.
            rxTimer?.cancel()
            rxTimer = null
        }
    }
}

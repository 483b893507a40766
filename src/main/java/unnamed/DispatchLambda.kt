/*
 * Adapts one captured object into a single-argument function whose behaviour is picked by kind.
 * Kind 2 plays p1 as bytes on an AudioPlayer. Kind 3 logs a Transition and forwards it to the
 * CallManager's state-change listeners. Kind 13 prepares an AbsVideoRecorder and sets
 * NeuLive.videoPrepared. Handled kinds return Unit and all others return null; target and p1 are
 * cast unchecked, so a mismatched pair throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.call.statemachine.Transition
import ai.velmerel.kit.live.LiveConfig
import ai.velmerel.kit.live.NeuLive
import ai.velmerel.kit.live.codec.audio.AudioPlayer
import ai.velmerel.kit.live.codec.video.AbsVideoRecorder
import ai.velmerel.kit.live.codec.video.CameraRecorder
import ai.velmerel.kit.live.codec.video.ScreenRecorder
import ai.velmerel.sdk.utils.logI

/**
 * Single-argument callback shared by many call sites: [kind] selects the behaviour,
 * [target] is the captured object it works on.
 */
class DispatchLambda(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        2 -> {
            val bytes = p1 as ByteArray
            (target as AudioPlayer).play(bytes)
            Unit
        }
        3 -> {
            val transition = p1 as Transition
            val callManager = target as CallManager
            callManager.logI("CallManager stateMachine state change... transition = %s", transition)
            // Listeners are notified in list order, after the log line has been written.
            for (listener in callManager.stateChangeListeners) {
                listener.onStateChange(transition)
            }
            Unit
        }
        13 -> {
            val recorder = p1 as AbsVideoRecorder
            // A screen recorder counts as prepared only if checkPermission succeeds on the current
            // activity, and a null activity throws at the !! operator.
            if (recorder is ScreenRecorder) {
                val activity = NeuLive.currentActivity
                NeuLive.videoPrepared = recorder.checkPermission(activity!!)
            } else if (recorder is CameraRecorder) {
                // Only this branch uses target, which must be a LiveConfig supplying the preview
                // view before the recorder is configured and marked ready.
                recorder.setPreviewView((target as LiveConfig).displayView)
                recorder.setConfig(NeuLive.videoContext)
                NeuLive.videoPrepared = true
            } else {
                // Any other recorder type is marked prepared without any setup.
                NeuLive.videoPrepared = true
            }
            Unit
        }
        else -> null
    }
}

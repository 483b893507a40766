/*
 * Runs one of several deferred actions picked by kind, casting the untyped instance and payload to
 * what that action needs and passing the flag through. Kind 1 bans speaking for a list of ids, 2
 * processes a queued data buffer, 3 switches the environment between online and offline, 4 shows
 * or hides a player, and any other kind hands a captured bitmap to the fragment.
 */
package unnamed

import ai.velmerel.sdk.sdwan.transport.fec.DataQueueIn
import ai.velmerel.sdk.utils.logD

import android.graphics.Bitmap

import app.cylania.base.NeukoEnvironment
import app.cylania.im.ChatInteractionManager
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.activity.VideoClassFragment

import com.velmerel.http.NeuEnvironment

import java.nio.ByteBuffer

public class DispatchRunnable(val kind: Int, val instance: Any?, val payload: Any?, val value: Boolean) :
    Runnable {

    /**
     * Takes the same fields in another argument order; the payload must still match what the
     * chosen kind casts it to.
     */
    constructor(instance: Any?, payload: Comparable<*>?, value: Boolean, kind: Int) : this(kind, instance, payload, value)

    public override fun run() {
        when (kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (instance as ChatInteractionManager).updateUiCallback.banSpeak(value, payload as List<Long>)
            }
            2 -> {
                val companion = DataQueueIn.Companion
                val queue = instance as DataQueueIn
                val data = payload as ByteBuffer
                queue.logD("processDataPayload isUnicast after 200ms")
                queue.processPayload(data, value)
            }
            3 -> {
                val environment = instance as NeukoEnvironment
                val online = value
                val callBack = payload as NeukoEnvironment.ICallBack?
                NeukoEnvironment.log("start setMode " + (if (environment.useOnline) "Online" else "Offline"))
                // The flag, the saved preference and the NeuEnvironment mode are changed under the
                // environment's lock so they are set together; the logging and the callback run
                // outside it.
                synchronized(environment) {
                    environment.useOnline = online
                    NewSpUtils.saveData("KEY_ENVIRONMENT_IF_USE_ONLINE", online)
                    NeuEnvironment.instance().setMode(environment.useOnline)
                }
                NeukoEnvironment.log("setMode " + (if (environment.useOnline) "Online" else "Offline") + " complete")
                callBack?.onComplete()
            }
            4 -> {
                val fragment = instance as VideoClassFragment
                val player = fragment.audioVideoPlayerMap[payload as Long]
                // An id with no player in the map is ignored.
                if (player != null) {
                    if (value) {
                        player.showView()
                    } else {
                        player.hideViewAndPause()
                    }
                }
            }
            else -> {
                val show = value
                val bitmap = payload as Bitmap?
                VideoClassFragment.handleCapturedBitmap(instance as VideoClassFragment, show, bitmap)
            }
        }
    }
}

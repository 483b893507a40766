/*
 * Reports the call as established to each registered callback, using the session id read from the
 * manager's call info at run time rather than when the runnable is built, and then broadcasts that
 * a call is in progress.
 */
package ai.velmerel.kit.call

import android.content.Intent
import android.os.Bundle

import com.velmerel.base.App

internal class CallEstablishedRunnable(private val manager: CallManager) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            callback.onCallEstablished(manager.callInfo.sessionId)
        }
        val intent = Intent("ai.velmerel.sdk.debug.handler.RemoteService.operation")
        val b = Bundle()
        b.putBoolean("isCalling", true)
        intent.putExtra("data", b)
        App.getAppContext().sendBroadcast(intent)
    }
}

/*
 * When run, goes through each callback registered on the manager and reports the signal's session
 * as accepted and then established, and afterwards broadcasts an intent whose data bundle sets
 * isCalling to true.
 */
package ai.velmerel.kit.call

import android.content.Intent
import android.os.Bundle

import com.velmerel.base.App

internal class AcceptRunnable(private val manager: CallManager, private val signal: CallSignal) : Runnable {

    override fun run() {
        val callbacks = manager.callManagerCallbacks
        for (callback in callbacks) {
            // Each callback gets onAccept before onCallEstablished, so it sees the accept first.
            callback.onAccept(signal.sessionID, signal.to)
            callback.onCallEstablished(signal.sessionID)
        }

        val intent = Intent("ai.velmerel.sdk.debug.handler.RemoteService.operation")
        val b = Bundle()
        b.putBoolean("isCalling", true)
        intent.putExtra("data", b)
        App.getAppContext().sendBroadcast(intent)
    }
}

/*
 * Timer task that re-checks a MediaUdpSocket's TURN registration, counting runs and cancelling
 * itself once the count exceeds 10.
 */
package ai.velmerel.sdk.sdwan.transport.relay.impl

import java.util.TimerTask

class TurnCheckTask(private val socket: MediaUdpSocket) : TimerTask() {
    override fun run() {
        socket.let {
            it.retryCount++
            if (it.retryCount > 10) {
                // This last run still calls checkTurnRegister below after cancelling.
                cancel()
                it.timer = null
            }
            it.checkTurnRegister()
        }
    }
}

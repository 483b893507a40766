/*
 * Routes incoming push messages to the call manager: both a clicked notification and a received
 * transfer message go to the same handler, with the message passed on even when it is null.
 */
package ai.velmerel.kit.call

import com.velmerel.push3.IPush3Receive
import com.velmerel.push3.Push3Message

internal class Push3Listener(private val callManager: CallManager) : IPush3Receive {

    override fun onNotificationClicked(message: Push3Message?) {
        callManager.handlerPush3Message(message)
    }

    override fun onTransferMessageReceived(message: Push3Message?) {
        callManager.handlerPush3Message(message)
    }

}

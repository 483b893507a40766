/*
 * Calls checkNacks on the given DataQueueIn when run; type 0 and every other taskType make the
 * same call.
 */
package unnamed

import ai.velmerel.sdk.sdwan.transport.fec.DataQueueIn

class DataQueueInRunnable(private val dataQInBuffer: DataQueueIn, private val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> dataQInBuffer.checkNacks()
            else -> dataQInBuffer.checkNacks()
        }
    }
}

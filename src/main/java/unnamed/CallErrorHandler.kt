/*
 * Passes a YCKException to the handleError method of an optional CallManager.CallHandler. Every
 * kind value reaches the same call, including values outside 0 to 5. A null handler turns the call
 * into a no-op.
 */
package unnamed

import ai.velmerel.kit.YCKException
import ai.velmerel.kit.call.CallManager

class CallErrorHandler(private val handler: CallManager.CallHandler?, private val kind: Int
) : (YCKException) -> Unit {
    /**
     * kind only chooses which private branch runs, and every value other than 0 to 5 falls to op6.
     */
    override fun invoke(e: YCKException) = when (kind) {
        0 -> op0(e)
        1 -> op1(e)
        2 -> op2(e)
        3 -> op3(e)
        4 -> op4(e)
        5 -> op5(e)
        else -> op6(e)
    }

    private fun op0(e: YCKException) {
        handler?.handleError(e)
    }

    private fun op1(e: YCKException) {
        handler?.handleError(e)
    }

    private fun op2(e: YCKException) {
        handler?.handleError(e)
    }

    private fun op3(e: YCKException) {
        handler?.handleError(e)
    }

    private fun op4(e: YCKException) {
        handler?.handleError(e)
    }

    private fun op5(e: YCKException) {
        handler?.handleError(e)
    }

    private fun op6(e: YCKException) {
        handler?.handleError(e)
    }
}

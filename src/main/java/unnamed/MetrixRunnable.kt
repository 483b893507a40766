package unnamed

import ai.velmerel.sdk.sdwan.metrix.Metrix

/**
 * Runnable that makes [Metrix] report its status.
 */
class MetrixRunnable(
    val metrix: Metrix,
    val kind: Int,
) : Runnable {
    override fun run() {
        // Every kind makes the same reportStatus call.
        when (kind) {
            0 -> metrix.reportStatus()

            else -> metrix.reportStatus()
        }
    }
}

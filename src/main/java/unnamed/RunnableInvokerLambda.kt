/*
 * Adapts a Runnable to a zero-argument Kotlin function; every mode value runs the receiver once
 * and returns Unit.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class RunnableInvokerLambda(
    private val `receiver`: Runnable,
    private val mode: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        when (this.mode) {
            0 -> {
                receiver.run()
            }
            else -> {
                receiver.run()
            }
        }
    }
}

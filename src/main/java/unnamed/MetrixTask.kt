package unnamed

import ai.velmerel.kit.live.utils.Metrix

class MetrixTask(private val owner: Metrix, private val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Type 0 sets running under the owner's lock before ticking; every other type
                // only ticks.
                synchronized(owner) {
                    owner.running = true
                }
                owner.tick()
            }

            else -> owner.tick()
        }
    }

}

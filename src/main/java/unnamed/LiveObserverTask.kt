package unnamed

import ai.velmerel.kit.live.NeuLive

// mode 0 attaches live to the current activity's lifecycle; any other mode detaches it and clears the activity
class LiveObserverTask(val live: NeuLive, val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                NeuLive.currentActivity?.lifecycle?.addObserver(live)
            }
            else -> {
                // Removal must precede clearing currentActivity, or the observer could no longer
                // be detached from that lifecycle.
                NeuLive.currentActivity?.lifecycle?.removeObserver(live)
                NeuLive.currentActivity = null
            }
        }
    }

}

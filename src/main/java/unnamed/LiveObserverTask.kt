package unnamed

import ai.velmerel.kit.live.NeuLive

// mode 0 attaches live to the current activity's lifecycle; any other mode detaches it and clears the activity
class LiveObserverTask(val live: NeuLive, val mode: Int) : Runnable {
    // Taken when the task is made, since startPushStream sets the next activity before the task runs.
    private val activity = NeuLive.currentActivity

    override fun run() {
        when(mode) {
            0 -> {
                activity?.lifecycle?.addObserver(live)
            }
            else -> {
                // Removal must precede clearing currentActivity, or the observer could no longer
                // be detached from that lifecycle.
                activity?.lifecycle?.removeObserver(live)
                if (NeuLive.currentActivity === activity) NeuLive.currentActivity = null
            }
        }
    }

}

package ai.velmerel.kit.monitor.callback

/**
 * Callback for Memory State
 *
 * */

interface OnMemoryChangeCallback {
    /**
     * Receives memory usage, the total it is measured against, and the derived percentage.
     */
    fun onMemoryChange(usage: Int, total: Int, percent: Int)
}

/*
 * Declares a listener that receives memory usage, total and percent values.
 */
package com.velmerel.monitor.callback

interface OnMemoryChangeCallback {
    fun onMemoryChange(usage: Int, total: Int, percent: Int)
}

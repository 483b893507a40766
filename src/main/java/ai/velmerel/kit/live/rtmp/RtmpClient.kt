/*
 * Base for stream clients: subclasses implement start and stop and report results through
 * onConnected or onConnectFailed, which set isRunning, log, and forward to the optional listener.
 * Overrides must call super, otherwise isRunning and the listener are skipped.
 */
package ai.velmerel.kit.live.rtmp

import ai.velmerel.sdk.utils.logD

import androidx.annotation.CallSuper

import java.io.IOException

abstract class RtmpClient(
    val room: String
) {
    var isRunning = false
    var onConnectListener: OnConnectListener? = null

    @CallSuper
    open fun onConnectFailed(code: Int, msg: String) {
        isRunning = false
        logD(this, "onConnectFailed:%d  %s", code, msg)
        onConnectListener?.onConnectFailed(this, code, msg)
    }

    @CallSuper
    @Throws(IOException::class, InterruptedException::class)
    open fun onConnected() {
        isRunning = true
        logD(this, "onConnected:%s", room)
        onConnectListener?.onConnected(this)
    }

    abstract fun start()
    abstract fun stop()
}

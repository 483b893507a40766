/*
 * Callbacks that RtmpClient uses to report a successful or failed connection.
 */
package ai.velmerel.kit.live.rtmp

import java.io.IOException

interface OnConnectListener {

    @Throws(IOException::class, InterruptedException::class)
    fun onConnected(rtmpClient: RtmpClient)

    fun onConnectFailed(rtmpClient: RtmpClient, code: Int, msg: String)

}

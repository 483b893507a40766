package unnamed

import ai.velmerel.kit.live.NeuLive
import ai.velmerel.kit.live.codec.LiveRecorderFactory
import ai.velmerel.kit.live.rtmp.OnConnectListener
import ai.velmerel.kit.live.rtmp.RtmpClient
import android.content.Context
import android.media.AudioManager
import com.velmerel.base.App

/**
 * Creators of NeuLive's lazily built parts: the recorder factory, the audio manager and the
 * listener of the RTMP connection, which reports "connected" (state 3) or "failed" (state 5) to
 * the live state listeners.
 */
object Factories {
    @JvmField
    val liveRecorderFactoryProvider: () -> LiveRecorderFactory = { LiveRecorderFactory() }

    @JvmField
    val audioManagerFactory: () -> AudioManager = {
        App.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    @JvmField
    val rtmpListenerFactory: () -> OnConnectListener = {
        object : OnConnectListener {
            override fun onConnected(rtmpClient: RtmpClient) {
                NeuLive.updateLiveState(3, "connect rtmp server success")
            }

            override fun onConnectFailed(rtmpClient: RtmpClient, code: Int, msg: String) {
                NeuLive.updateLiveState(5, "connect rtmp server failed, code: $code, $msg")
            }
        }
    }
}

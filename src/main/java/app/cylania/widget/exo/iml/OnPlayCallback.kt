/*
 * Control surface a player implementation exposes: create the player from a URL and an
 * ExoScenario, optionally bound to a NeuMedia3PlayerView, prepare a MediaSource, then drive start,
 * pause, resume, seek, stop and destroy. All members are abstract.
 */
package app.cylania.widget.exo.iml

import android.content.Context
import androidx.media3.exoplayer.source.MediaSource
import app.cylania.widget.exo.base.NeuMedia3PlayerView

/***
 *    desc   : 播放控制回调
 */
interface OnPlayCallback {
    fun prepare(mediaSource: MediaSource)
    /**
     * Returns Int, unlike the Long position in INeuMedia3Config.
     */
    fun currentPosition(): Int
    fun onPausePlayer()
    fun onResumePlayer()
    fun onStopPlayer()
    fun onStartPlayer()
    fun onDestroyPlayer()
    fun onPlayer()
    fun seekTo(positionMs: Long)
    fun seekTo(positionMs: Int)
    fun playWhenReady(isPlayWhenReady: Boolean)
    fun onCreatePlayer(context: Context?, urlStr: String, exoScenario: ExoScenario)
    /**
     * isSupportSwitchDomain defaults to false when callers omit it.
     */
    fun onCreatePlayer(context: Context?, playerView: NeuMedia3PlayerView?, urlStr: String, exoScenario: ExoScenario,isSupportSwitchDomain: Boolean = false)

    /**
     * 停止播放视频流即断流
     * @param reset boolean  true完全释放
     */
    fun onStopPlayer(reset: Boolean)
}

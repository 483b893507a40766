/*
 * Pauses a fragment's video players. Type 0 pauses every player whose window in the given group
 * has data and is hidden, and other types pause the single player stored under that id.
 */
package unnamed

import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.view.AudioVideoPlayer

class VideoPlayerPauseTask(val fragment:VideoClassFragment,val windowGroupId:Long,val type:Int):Runnable{
    override fun run() {
        when (type) {
            0 -> {
                fragment.audioVideoPlayerMap.forEach { (windowId: Long, player: AudioVideoPlayer) ->
                    val windowTransmitData = fragment.getDataTransformWindowDataByGroupId(windowGroupId)
                    val data = windowTransmitData?.getWindowDataByWId(windowId)
                    // Players with no window data keep playing.
                    if (data != null && !data.isVisible) {
                        player.pause()
                    }
                }
            }
            else ->{
                val player = fragment.audioVideoPlayerMap[windowGroupId]
                player?.pause()
            }
        }
    }
}

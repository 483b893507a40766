package unnamed

import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.view.calssVideo.SeatEvent
import io.reactivex.rxjava3.functions.Consumer

/**
 * Seat placeholder events of the video tiles go to the classroom's seat icon layer.
 */
class SeatEventHandler(private val activity: VideoAroundClassActivity) : Consumer<SeatEvent> {
    override fun accept(event: SeatEvent) {
        activity.binding.svlIconLayout.seatEvent(event)
    }
}

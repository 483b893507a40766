/*
 * Passes a video control request and user id to ClassPresenter.controlVideo, with the result
 * callback.
 */
package unnamed

import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.ControlVideoType

suspend fun ControlVideoContinuation(
  presenter: ClassPresenter,
  request: ControlVideoType,
  uid: Long,
  onResult: (Boolean) -> Unit
) {
  presenter.controlVideo(request, uid, onResult)
}

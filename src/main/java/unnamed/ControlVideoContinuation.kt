package unnamed

import app.cylania.videoclass.presenter.ClassPresenter

suspend fun ControlVideoContinuation(
  presenter: ClassPresenter,
  request: Any?,
  uid: Long,
  onResult: (Any?) -> Unit
) {
  // Passes the request, uid and result callback straight to the presenter.
  presenter.controlVideo(request, uid, onResult)
}

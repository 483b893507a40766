package unnamed

import app.cylania.videoclass.activity.VideoAroundClassActivity

/**
 * Kind 4: posted to the class container of VideoAroundClassActivity; once the container is laid
 * out, the classroom layout is computed from its size.
 */
class PostRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        (target as VideoAroundClassActivity).refreshClassInfo(true, false)
    }
}

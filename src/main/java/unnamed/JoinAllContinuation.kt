package unnamed

import kotlinx.coroutines.Job

// joins the jobs one after another
public suspend fun Array<out Job>.joinAll() {
    // An empty array returns at once, and finished jobs return immediately from join.
    var i = 0
    while (i < size) {
        val job: Job = get(i)
        job.join()
        i++
    }
}

package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

class AwaitAll(val deferreds: Array<Deferred<Any?>>) {
  // Updated through [notCompletedCountUpdater], which looks the field up by name.
  @Volatile
  private var `notCompletedCount$volatile`: Int = deferreds.size

  /**
   * Registers a completion node on every deferred and suspends the caller; the registrations are
   * disposed when the caller is cancelled.
   */
  suspend fun await(): Any? = suspendCancellableCoroutine { impl ->
    val nodes = Array(deferreds.size) { i ->
      val job: Job = deferreds[i]
      // Starts lazy deferreds, which would otherwise never complete.
      job.start()
      val node = HandleNode(this@AwaitAll, impl)
      node.handle = job.invokeOnCompletion(node)
      node
    }
    // The disposer is attached only after every node is registered, so it holds all handles.
    val handlers = DisposeHandlersOnCancel(nodes)
    for (node in nodes) {
      HandleNode.disposerUpdater.set(node, handlers)
    }
    // If the caller was already resumed during registration, the handles are released now rather
    // than on cancellation.
    if (impl.isCompleted) {
      handlers.disposeAll()
    } else {
      impl.invokeOnCancellation(handlers)
    }
  }

  companion object {
    @JvmField
    val notCompletedCountUpdater: AtomicIntegerFieldUpdater<AwaitAll> =
      AtomicIntegerFieldUpdater.newUpdater(
        AwaitAll::class.java,
        "notCompletedCount\$volatile"
      )
  }
}

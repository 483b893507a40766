/*
 * Emits a single null value into the given ChangedOnceCollector.
 */
package unnamed

suspend fun EmitContinuation3(collector: ChangedOnceCollector) {
  collector.emit(null)
}

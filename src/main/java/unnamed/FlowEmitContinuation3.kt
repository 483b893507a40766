/*
 * Calls emit(null) on the wrapped FlowCollector1 and returns its result.
 */
package unnamed

class FlowEmitContinuation3(private val collector: FlowCollector1) {
	suspend operator fun invoke(): Any? =
		collector.emit(null)
}

/*
 * Emits a single null through the emitter, suspending until emit returns.
 */
package unnamed

internal suspend fun ChannelFlowEmitter2.emitNull() {
    emit(null)
}

/*
 * Connects a ChannelFlow to a collector: inside the given scope it starts the flow's producer and
 * forwards each element the channel receives to the collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * ChannelFlowEmitter
 *
 *
 * 在给定作用域中由 ChannelFlow 生成通道，并将通道中的全部元素发射给收集器。
 *
 * @property collector  被捕获的 FlowCollector 实例
 * @property flow       被捕获的 ChannelFlow 实例
 */
@OptIn(InternalCoroutinesApi::class)
class ChannelFlowEmitter(
    val collector: FlowCollector<Any?>,
    val flow: ChannelFlow<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
           val channel = flow.produceImpl(scope)
           // emitAll consumes the channel, so the channel is cancelled once emission ends or
           // fails.
           collector.emitAll(channel)
    }
}

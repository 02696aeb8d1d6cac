/*
 * Flow driven by a producer lambda sending into a ProducerChannel, passed to ChannelFlowBase with
 * empty context, -2 and SUSPEND.
 */
package app.flow

import kotlinx.coroutines.channels.BufferOverflow as OverflowPolicy
import app.channels.ProducerChannel
import kotlin.coroutines.EmptyCoroutineContext

internal class ProducerFlow<T>(val producer: suspend (ProducerChannel<in T>) -> Unit): ChannelFlowBase<T>(producer, EmptyCoroutineContext, -2, OverflowPolicy.SUSPEND)

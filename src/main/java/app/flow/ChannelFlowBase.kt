package app.flow

import app.channels.ProducerChannel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

/**
 * A flow fed by [block] through a channel: [context] is added to the collector's, [capacity] is the
 * channel buffer (-2 = the default buffer) and [onBufferOverflow] says what a full buffer does.
 */
internal abstract class ChannelFlowBase<T>(
    val block: suspend (ProducerChannel<in T>) -> Unit,
    val context: CoroutineContext,
    val capacity: Int,
    val onBufferOverflow: BufferOverflow
) : ValueSource<T>

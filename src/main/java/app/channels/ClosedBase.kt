/*
 * Abstract lock-free linked-list node that close markers such as Closed extend.
 */
package app.channels

import kotlinx.coroutines.internal.LockFreeLinkedListNode as e_2

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal abstract class ClosedBase():
    e_2()

package app.channels

/**
 * Open so it can be extended; declares no members itself.
 */
internal open class BufferedChannel<E>: ChannelBase<E>() {

}

package app.channels

/**
 * Left abstract so it can be extended; declares no members itself.
 */
internal abstract class BufferedChannel<E>: ChannelBase<E>() {

}

/*
 * Abstract channel layer over AbstractChannel that adds no members.
 */
package app.channels

internal abstract class ChannelBase<E>: AbstractChannel<E>() {

}

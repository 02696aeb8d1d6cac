/*
 * Exception for a closed channel, with a default message when none is given.
 */
package app.channels

public class ClosedChannelException: IllegalStateException {

    constructor(message: String): super(message)

    constructor(): super("Channel was closed")

}

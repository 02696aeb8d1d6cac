/*
 * A SwipeScrollable that also reports an integer state.
 */
package app.swipe.listener

interface SwipeTarget : SwipeScrollable {

    val state: Int

}

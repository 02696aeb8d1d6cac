/*
 * Reports whether the content can still scroll up or down.
 */
package app.ui

interface ScrollStateProvider {
    fun canScrollUp(): Boolean

    fun canScrollDown(): Boolean
}

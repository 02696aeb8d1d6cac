/*
 * A view that can be refreshed and tagged with a time string.
 */
package app.ui

interface RefreshableView {
    fun setRefreshTimeTag(timeTag: String?)

    fun refresh()
}

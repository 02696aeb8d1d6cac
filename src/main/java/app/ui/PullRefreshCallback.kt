/*
 * Callbacks marking the start and end of a pull and of a refresh.
 */
package app.ui

interface PullRefreshCallback {
    fun onPullStart()

    fun onPullEnd()

    fun onRefreshStart()

    fun onRefreshEnd()
}

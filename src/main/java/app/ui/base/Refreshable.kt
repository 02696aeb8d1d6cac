/*
 * Takes one flag switching a refreshing state on or off.
 */
package app.ui.base

interface Refreshable {
    fun setRefreshing(active: Boolean)
}

/*
 * Callbacks for when an auto-load view asks for more items and when loading finishes.
 */
package app.ui

interface OnAutoLoadListener {
    fun onLoadMore(autoLoadView: AutoLoadView?)

    fun onLoadFinished(autoLoadView: AutoLoadView?)
}

package app.ui

/**
 * setAutoState takes a raw Int state, and OnAutoStateListener receives the same kind of value.
 */
interface AutoLoadView {
    val hasMore: Boolean

    fun setOnAutoLoadListener(listener: OnAutoLoadListener?)

    fun setAutoState(state: Int)

    fun setAutoLoadView(view: LoadingDialog?)

    /** Hears a view of type [V] scroll: each move by (dx, dy) and each change of scroll state. */
    interface OnItemChangeListener<V : AutoLoadView> {
        fun onScrolled(view: AutoLoadView, dx: Int, dy: Int)

        fun onScrollStateChanged(view: AutoLoadView, newState: Int)
    }

    interface OnAutoStateListener {
        fun onStateChanged(newState: Int)
    }

    interface OnLoadingDialogListener {
        fun onDialogReady(dialog: LoadingDialog?)
    }
}

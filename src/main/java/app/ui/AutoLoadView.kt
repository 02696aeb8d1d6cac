package app.ui

/**
 * setAutoState takes a raw Int state, and OnAutoStateListener receives the same kind of value.
 */
interface AutoLoadView {
    val hasMore: Boolean

    fun setOnAutoLoadListener(listener: OnAutoLoadListener?)

    fun setAutoState(state: Int)

    fun setAutoLoadView(view: LoadingDialog?)

    interface OnItemChangeListener<V : AutoLoadView> {
        fun onItemsInserted(view: V, start: Int, count: Int)

        fun onItemRemoved(view: V, position: Int)
    }

    interface OnAutoStateListener {
        fun onStateChanged(newState: Int)
    }

    interface OnLoadingDialogListener {
        fun onDialogReady(dialog: LoadingDialog?)
    }
}

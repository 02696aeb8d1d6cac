package app.ui.base

/**
 * Supplies the view and presenter; BasePresenter reads presenter once and then caches it.
 */
interface MvpBinder<V : PublishTaskView, P : Presenter<V>> {
    val view: V

    val presenter: P
    fun detachView()
}

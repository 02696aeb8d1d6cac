package app.ui.base

/**
 * Supplies the view and creates the presenter; BasePresenter asks for the presenter once and then
 * caches it.
 */
interface MvpBinder<V : PublishTaskView, P : Presenter<*>> {
    fun getMvpView(): V

    /** A new presenter, or null for a page without one. */
    fun getPresenter(): P?

    fun detachView()
}

/*
 * Receives its view on attach and a retaining flag, which unbind sets false.
 */
package app.ui.base

interface Presenter<V : PublishTaskView> {
    fun attachView(publishTaskView: V)

    fun setRetaining(retain: Boolean)
}
